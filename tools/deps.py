#!/usr/bin/env python3
"""Writes the flat dependency list of a module's pom.xml.

Maven can't resolve AndroidX transitively (exact version ranges between siblings,
AAR modules named without <type>), so each module lists every artifact it needs,
each with all transitive dependencies excluded. This resolves the closure of the
roots given in <module>/deps.txt (Gradle module metadata first, the POM else;
highest version wins; `pin` lines fix a version) and rewrites the block between
the <!-- deps:begin --> and <!-- deps:end --> markers of <module>/pom.xml. A POM that imports a
BOM the registry doesn't serve gets a copy without that import in <module>/poms (see patch_poms).

deps.txt lines: `main g:a:v`, `test g:a:v`, `pin g:a:v`, `skip g:a`.
Usage: python3 tools/deps.py app
"""
import json, os, re, shutil, sys, urllib.request, xml.etree.ElementTree as ET

REPOS = ["https://repo.maven.apache.org/maven2", "https://maven.google.com"]
CACHE = os.path.expanduser("~/.cache/deps-py")
NS = "{http://maven.apache.org/POM/4.0.0}"


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        return open(local, "rb").read() or None
    data = None
    for repo in REPOS:
        try:
            data = urllib.request.urlopen(f"{repo}/{path}", timeout=60).read()
            break
        except Exception:
            pass
    os.makedirs(os.path.dirname(local), exist_ok=True)
    open(local, "wb").write(data or b"")
    return data


def exists(path):
    for repo in REPOS:
        try:
            urllib.request.urlopen(urllib.request.Request(f"{repo}/{path}", method="HEAD"), timeout=60)
            return True
        except Exception:
            pass
    return False


def vkey(v):
    return [(0, int(p), "") if p.isdigit() else (-1, 0, p) for p in re.split(r"[.\-]", v)]


def base(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"


def pick_variants(variants):
    """Runtime library variants, best first: Android's, the JVM's, any other; release before debug."""
    def score(var):
        at = var.get("attributes", {})
        if at.get("org.gradle.category") != "library" or at.get("org.gradle.usage") != "java-runtime":
            return -1
        platform = {"androidJvm": 4, "jvm": 2}.get(at.get("org.jetbrains.kotlin.platform.type"), 0)
        return 0 if "debug" in var["name"].lower() else platform + 1
    return sorted((v for v in variants if score(v) >= 0), key=score, reverse=True)


def pom_props(g, a, v, depth=0):
    """(properties, managed versions, packaging, dependencies) of a POM with its parents."""
    data = fetch(base(g, a, v) + ".pom")
    if not data:
        return {}, {}, "jar", []
    root = ET.fromstring(re.sub(rb'xmlns="[^"]+"', b'xmlns="http://maven.apache.org/POM/4.0.0"', data, count=1))
    t = lambda e, n: (e.findtext(NS + n) or "").strip() if e is not None else ""
    props, managed = {}, {}
    parent = root.find(NS + "parent")
    if parent is not None and depth < 8:
        props, managed, _, _ = pom_props(t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version"), depth + 1)
    props = dict(props)
    props.update({"project.version": v, "project.groupId": g, "version": v, "pom.version": v})
    for p in root.find(NS + "properties") or []:
        props[p.tag.replace(NS, "")] = (p.text or "").strip()
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
    managed = dict(managed)
    dm = root.find(NS + "dependencyManagement")
    for d in (dm.find(NS + "dependencies") if dm is not None else None) or []:
        dg, da, dv = sub(t(d, "groupId")), sub(t(d, "artifactId")), sub(t(d, "version"))
        if t(d, "scope") == "import":
            managed.update(pom_props(dg, da, dv, depth + 1)[1])
        else:
            managed[(dg, da)] = dv
    deps = []
    for d in root.find(NS + "dependencies") or []:
        if t(d, "scope") in ("test", "provided", "system") or t(d, "optional") == "true":
            continue
        dg, da = sub(t(d, "groupId")), sub(t(d, "artifactId"))
        deps.append((dg, da, sub(t(d, "version")) or managed.get((dg, da), "")))
    return props, managed, sub(t(root, "packaging")) or "jar", deps


def describe(g, a, v):
    """(coordinates of the files, type, dependencies) of one artifact version."""
    data = fetch(base(g, a, v) + ".module")
    if data:
        for var in pick_variants(json.loads(data).get("variants", [])):
            if "available-at" in var:
                at = var["available-at"]
                if not fetch(base(at["group"], at["module"], at["version"]) + ".pom"):
                    continue
                return describe(at["group"], at["module"], at["version"])
            files = [f["url"] for f in var.get("files", [])]
            kind = "aar" if any(u.endswith(".aar") for u in files) else ("jar" if files else "pom")
            deps = []
            for d in var.get("dependencies", []):
                if d.get("attributes", {}).get("org.gradle.category") == "platform":
                    continue
                ver = d.get("version", {})
                dv = ver.get("strictly") or ver.get("requires") or ver.get("prefer") or ""
                deps.append((d["group"], d["module"], dv.strip("[]")))
            return (g, a, v), kind, deps
    _, _, packaging, deps = pom_props(g, a, v)
    kind = "aar" if packaging == "aar" else ("pom" if packaging == "pom" else "jar")
    if kind == "jar" and not exists(base(g, a, v) + ".jar") and exists(base(g, a, v) + ".aar"):
        kind = "aar"
    return (g, a, v), kind, [(dg, da, dv.strip("[]").split(",")[0]) for dg, da, dv in deps]


def resolve(roots, pins, skips):
    want = {}
    for g, a, v in roots:
        want[(g, a)] = v
    want.update(pins)
    while True:
        seen, out, changed, stack = set(), {}, False, list(roots)
        while stack:
            g, a, _ = stack.pop()
            if (g, a) in seen or (g, a) in skips:
                continue
            seen.add((g, a))
            (fg, fa, fv), kind, deps = describe(g, a, want[(g, a)])
            if (fg, fa) != (g, a):
                if (fg, fa) in pins:
                    fv = pins[(fg, fa)]
                elif (fg, fa) in want and vkey(want[(fg, fa)]) > vkey(fv):
                    fv = want[(fg, fa)]
                (fg, fa, fv), kind, deps = describe(fg, fa, fv)
            if kind != "pom":
                out[(fg, fa)] = (fv, kind)
            for dg, da, dv in deps:
                if (dg, da) in skips or not dv:
                    continue
                if (dg, da) not in pins and ((dg, da) not in want or vkey(dv) > vkey(want[(dg, da)])):
                    want[(dg, da)] = dv
                    changed = True
                stack.append((dg, da, dv))
        if not changed:
            return out


def patch_poms(module, items):
    """Maven reads each dependency's POM even with every transitive one excluded, and fails on a
    POM importing a BOM that the registry doesn't serve. For those, a copy without the import goes
    to <module>/poms, a file repository that the module's pom.xml names before Central."""
    out = os.path.join(module, "poms")
    shutil.rmtree(out, ignore_errors=True)
    field = lambda n, s: (re.search(rf"<{n}>\s*([^<]*?)\s*</{n}>", s) or [None, ""])[1]
    unserved = lambda m: "" if "${" not in m.group(0) and not fetch(
        base(field("groupId", m.group(0)), field("artifactId", m.group(0)), field("version", m.group(0))) + ".pom") else m.group(0)
    for (g, a), (v, _) in items:
        data = (fetch(base(g, a, v) + ".pom") or b"").decode()
        patched = re.sub(r"<dependency>(?:(?!</dependency>).)*?<scope>import</scope>(?:(?!</dependency>).)*</dependency>",
                         unserved, data, flags=re.S)
        if patched != data:
            os.makedirs(os.path.dirname(os.path.join(out, base(g, a, v))), exist_ok=True)
            open(os.path.join(out, base(g, a, v) + ".pom"), "w").write(patched)


def main(module):
    spec = {"main": [], "test": [], "pin": {}, "skip": set()}
    for line in open(os.path.join(module, "deps.txt")):
        line = line.split("#")[0].split()
        if not line:
            continue
        kind, coord = line
        parts = coord.split(":")
        if kind == "skip":
            spec["skip"].add(tuple(parts[:2]))
        elif kind == "pin":
            spec["pin"][tuple(parts[:2])] = parts[2]
        else:
            spec[kind].append(tuple(parts))
    main_set = resolve(spec["main"], spec["pin"], spec["skip"])
    test_set = resolve(spec["main"] + spec["test"], spec["pin"], spec["skip"])
    lines = []
    for scope, items in (("compile", main_set), ("test", {k: v for k, v in test_set.items() if k not in main_set})):
        for (g, a), (v, kind) in sorted(items.items()):
            type_ = f"<type>{kind}</type>" if kind != "jar" else ""
            sc = "<scope>test</scope>" if scope == "test" else ""
            lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{type_}{sc}"
                         f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    patch_poms(module, {**main_set, **test_set}.items())
    pom = os.path.join(module, "pom.xml")
    text = open(pom).read()
    text = re.sub(r"(<!-- deps:begin -->\n).*?(\s*<!-- deps:end -->)", lambda m: m.group(1) + "\n".join(lines) + m.group(2), text, flags=re.S)
    open(pom, "w").write(text)
    print(f"{len(main_set)} main, {len(lines) - len(main_set)} test-only artifacts written to {pom}")


if __name__ == "__main__":
    main(sys.argv[1])
