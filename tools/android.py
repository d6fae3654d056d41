#!/usr/bin/env python3
"""The Android steps of a module's Maven build (generate-sources), with Debian's aapt 1.

1. Sources: <module>/sources.txt names what the module compiles, a folder or file per
   line: `path` under the shared src/main/java, `root:path` under another root of the
   repository (e.g. `stubs/sdk:io/didomi`); `!path` leaves one out. They are linked into
   target/src, so that both compilers see only those.
2. AARs (copied by maven-dependency-plugin into target/aars and target/aars-test):
   their classes go into target/classes (test-only ones into target/test-classes).
3. Resources: each AAR's res/ is rewritten for aapt 1, the module's res/ gets a
   values/public.xml pinning the ids of its committed R class (<module>/r-class.txt
   names it), aapt links all into target/resources.ap_, and R classes are written for
   every AAR package and for each package of <module>/r-packages.txt
   (`package res-folder`: the symbols that folder defines; `package *`: all of them).
4. Robolectric: target/test-classes/com/android/tools/test_config.properties.
5. Stub servers: the build picks a free port on this machine (or $STUBS_PORT), puts its URL in
   place of `${stubs.url}` in the module's res/values and assets (the hosts of the program's
   settings), and writes it to target/test-classes/stubs.properties, where the stub servers
   (stubs/servers) read the port to listen on.
Usage: python3 tools/android.py <module> <package>
"""
import glob, os, re, shutil, socket, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
module, package = os.path.abspath(sys.argv[1]), sys.argv[2]
top = os.path.dirname(module)
target = os.path.join(module, "target")
java_root = os.path.join(top, "src", "main", "java")


def lines(path):
    if not os.path.exists(path):
        return []
    return [l.split("#")[0].strip() for l in open(path) if l.split("#")[0].strip()]


def stubs_url():
    port = os.environ.get("STUBS_PORT")
    if not port:
        with socket.socket() as s:
            s.bind(("localhost", 0))
            port = str(s.getsockname()[1])
    folder = os.path.join(target, "test-classes")
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "stubs.properties"), "w").write(f"stubs.port={port}\n")
    return f"http://localhost:{port}"


def copy_with_settings(src, dest, url):
    """A copy of a res/ or assets/ folder with the stub servers' URL in its text files."""
    shutil.rmtree(dest, ignore_errors=True)
    if os.path.isdir(src):
        shutil.copytree(src, dest)
    for folder, _, files in os.walk(dest):
        for f in files:
            if f.endswith((".xml", ".json", ".js", ".txt")):
                path = os.path.join(folder, f)
                text = open(path, encoding="utf-8").read()
                if "${stubs.url}" in text:
                    open(path, "w", encoding="utf-8").write(text.replace("${stubs.url}", url))


def link_sources():
    out = os.path.join(target, "src")
    shutil.rmtree(out, ignore_errors=True)
    wanted, left_out = [], set()
    for entry in lines(os.path.join(module, "sources.txt")):
        (left_out.add if entry.startswith("!") else wanted.append)(entry.lstrip("!"))
    for entry in wanted:
        root, _, path = entry.rpartition(":")
        root = os.path.join(top, root) if root else java_root
        full = os.path.join(root, path)
        files = [full] if os.path.isfile(full) else [os.path.join(d, f) for d, _, fs in os.walk(full) for f in fs]
        if not os.path.exists(full):
            sys.exit(f"sources.txt: {entry} does not exist")
        for f in files:
            rel = os.path.relpath(f, root)
            if not f.endswith((".kt", ".java")) or any(rel == x or rel.startswith(x.rstrip("/") + "/") for x in left_out):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            if not os.path.exists(dest):
                os.symlink(f, dest)


def unpack_aars(folder, classes):
    aars = []
    for aar in sorted(glob.glob(os.path.join(target, folder, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(target, "aar", name)
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes)
        aars.append(dest)
    return aars


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+):", out))


def api_level(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def patch_aar_res(aar, known_attrs):
    """A copy of one AAR's res/ that aapt 1 links (see BUILD.md for each rewrite)."""
    src, dest = os.path.join(aar, "res"), os.path.join(aar, "res-aapt1")
    shutil.rmtree(dest, ignore_errors=True)
    if not os.path.isdir(src):
        return None
    files = {}
    for folder in os.listdir(src):
        if api_level(folder) >= 30:
            continue
        for f in os.listdir(os.path.join(src, folder)):
            files[os.path.join(folder, f)] = os.path.join(src, folder, f)
    if not files:
        return None
    texts = {rel: open(p, encoding="utf-8").read() for rel, p in files.items() if p.endswith(".xml")}
    macros = {}
    for rel, t in texts.items():
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
    unknown = lambda name: name.startswith("android:") and name[8:] not in known_attrs
    for rel, t in texts.items():
        t = re.sub(r"<!--.*?-->", "", t, flags=re.S)
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", t)
        t = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), t)
        if rel.startswith("values"):
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
            t = re.sub(r'\s*<item name="(android:\w+)"[^>]*>[^<]*</item>', lambda m: "" if unknown(m.group(1)) else m.group(0), t)

            def styleable(m):
                seen, out = set(), []
                for attr in re.findall(r"<attr\b[^>]*/>|<attr\b[^>]*>.*?</attr>", m.group(2), re.S):
                    name = re.search(r'name="([^"]+)"', attr).group(1)
                    if name in seen or unknown(name):
                        continue
                    seen.add(name)
                    if name.startswith("android:"):
                        attr = re.sub(r'\s+format="[^"]*"', "", attr)
                    out.append(attr)
                return m.group(1) + "\n    ".join(out) + m.group(3)
            t = re.sub(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", styleable, t, flags=re.S)
        else:
            t = t.replace('"@id/', '"@+id/')
            t = re.sub(r'\s(android:\w+)="[^"]*"', lambda m: "" if unknown(m.group(1)) else m.group(0), t)
        texts[rel] = t
    for rel, p in files.items():
        out = os.path.join(dest, rel)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if rel in texts:
            open(out, "w", encoding="utf-8").write(texts[rel])
        else:
            shutil.copy(p, out)
    return dest


def defined_symbols(res):
    """(type, name) of every resource a res/ folder defines."""
    found = set()
    for folder in os.listdir(res) if os.path.isdir(res) else []:
        kind = folder.split("-")[0]
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            text = open(path, encoding="utf-8", errors="replace").read() if f.endswith(".xml") else ""
            found.update(("id", i) for i in re.findall(r'"@\+id/(\w+)"', text))
            if kind != "values":
                found.add((kind, f.split(".")[0]))
                continue
            for tag, name in re.findall(r'<(string|color|dimen|bool|integer|style|plurals|array|string-array|integer-array|drawable|fraction)\s[^>]*?name="([^"]+)"', text):
                found.add(({"string-array": "array", "integer-array": "array"}.get(tag, tag), name.replace(".", "_")))
            for kind_, name in re.findall(r'<item\s[^>]*?type="(\w+)"[^>]*?name="([^"]+)"', text) + \
                    [(k, n) for n, k in re.findall(r'<item\s[^>]*?name="([^"]+)"[^>]*?type="(\w+)"', text)]:
                found.add((kind_, name))
            for tag in re.findall(r"<attr\b([^>]*)>", text):
                name = re.search(r'name="([\w:]+)"', tag).group(1)
                if not name.startswith("android:") and ("format=" in tag or not tag.rstrip().endswith("/")):
                    found.add(("attr", name))
            # aapt gives each enum and flag value an id too.
            found.update(("id", name) for name in re.findall(r'<(?:enum|flag)\s[^>]*?name="(\w+)"', text))
    return found


def committed_ids(r_java):
    ids, kind = {}, None
    for line in open(r_java):
        m = re.search(r"class (\w+) \{", line)
        if m and m.group(1) != "R":
            kind = m.group(1)
        m = re.search(r"int (\w+) = (0x[0-9a-f]+);", line)
        if m and kind not in (None, "styleable"):
            ids[(kind, m.group(1))] = m.group(2)
    return ids


def app_resources(other_res):
    """The module's res/ with a public.xml that pins the committed R's ids (of what it and
    the other res/ folders define)."""
    res = os.path.join(target, "res")
    copy_with_settings(os.path.join(module, "src", "main", "res"), res, STUBS_URL)
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    r_class = lines(os.path.join(module, "r-class.txt"))
    pins = []
    if r_class:
        ids, defined = committed_ids(os.path.join(java_root, r_class[0])), defined_symbols(res)
        for folder in other_res:
            defined |= defined_symbols(folder)
        pins = [f'  <public type="{k}" name="{n}" id="{v}"/>' for (k, n), v in sorted(ids.items()) if (k, n) in defined]
        # aapt 1 wants a pinned id declared in values, not only by a layout's @+id.
        pins += [f'  <item type="id" name="{n}"/>' for (k, n) in sorted(ids) if k == "id" and (k, n) in defined]
    open(os.path.join(res, "values", "public.xml"), "w").write(
        '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + "\n".join(pins) + "\n</resources>\n")
    return res


def parse_r_txt(path):
    """Symbols of an R.txt, and each styleable's ids with its (attribute, index) children."""
    symbols, styleables, current = {}, {}, None
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, name, value = parts[1], parts[2], parts[3].strip()
        if kind != "styleable":
            symbols[(kind, name)] = value
        elif value.startswith("{"):
            current = name
            styleables[name] = ([x.strip() for x in value.strip("{} ").split(",") if x.strip()], [])
        elif current and name.startswith(current + "_"):
            styleables[current][1].append((name[len(current) + 1:], int(value)))
    return symbols, styleables


def write_r(pkg, wanted, styleables, final):
    """R class of one package: `wanted` (type, name) pairs, ids from aapt's R.txt.

    Styleable arrays are rebuilt from their children, so that framework attributes
    aapt 1 doesn't know (dropped from the table) keep their ids and indexes."""
    by_kind = {}
    for kind, name in sorted(wanted):
        if (kind, name) in final:
            by_kind.setdefault(kind, []).append(f"public static final int {name} = {final[(kind, name)]};")
    for name, (ids, children) in sorted(styleables.items()):
        entries = []
        for attr, index in children:
            if attr.startswith("android_"):
                entries.append((int(ids[index], 16), attr))
            elif ("attr", attr) in final:
                entries.append((int(final[("attr", attr)], 16), attr))
        entries.sort()
        body = by_kind.setdefault("styleable", [])
        body.append(f"public static int[] {name} = {{ {', '.join(hex(i) for i, _ in entries)} }};")
        body += [f"public static final int {name}_{attr} = {n};" for n, (_, attr) in enumerate(entries)]
    out = os.path.join(target, "generated-sources", "r", *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n")
        for kind, body in sorted(by_kind.items()):
            f.write(f"  public static final class {kind} {{\n" + "".join(f"    {b}\n" for b in body) + "  }\n")
        f.write("}\n")


def link(aars):
    known = framework_attrs()
    res_dirs = [os.path.join(module, l.split()[1]) for l in lines(os.path.join(module, "r-packages.txt"))
                if l.split()[1] != "*"]
    packages = {}
    for aar in aars:
        patched = patch_aar_res(aar, known)
        if patched:
            res_dirs.append(patched)
        manifest = open(os.path.join(aar, "AndroidManifest.xml")).read()
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        r_txt = os.path.join(aar, "R.txt")
        if os.path.exists(r_txt) and os.path.getsize(r_txt):
            symbols, styleables = parse_r_txt(r_txt)
            packages.setdefault(pkg, ({}, {}))[0].update(symbols)
            packages[pkg][1].update(styleables)
    res_dirs.insert(0, app_resources(res_dirs))
    scratch = os.path.join(target, "aapt-scratch")
    shutil.rmtree(scratch, ignore_errors=True)
    os.makedirs(scratch)
    assets = os.path.join(target, "assets")
    copy_with_settings(os.path.join(module, "src", "main", "assets"), assets, STUBS_URL)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "--min-sdk-version", "24",
           "--target-sdk-version", "29", "-M", os.path.join(module, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-F", os.path.join(target, "resources.ap_"), "-J", scratch,
           "--custom-package", "aapt.scratch", "--output-text-symbols", target]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode:
        sys.exit("aapt failed:\n" + run.stderr[-20000:])
    final = parse_r_txt(os.path.join(target, "R.txt"))[0]
    for pkg, (symbols, styleables) in packages.items():
        write_r(pkg, set(symbols), styleables, final)
    for line in lines(os.path.join(module, "r-packages.txt")):
        pkg, folder = line.split()
        if folder == "*":
            write_r(pkg, set(final), parse_r_txt(os.path.join(target, "R.txt"))[1], final)
        else:
            write_r(pkg, defined_symbols(os.path.join(module, folder)), {}, final)
    check_committed_ids(final)


def check_committed_ids(final):
    """The committed R class must match the table: aapt honours public.xml, this makes sure."""
    r_class = lines(os.path.join(module, "r-class.txt"))
    if not r_class:
        return
    ids = committed_ids(os.path.join(java_root, r_class[0]))
    wrong = [f"{k}/{n}: {v} in R.java, {final[(k, n)]} in the table" for (k, n), v in sorted(ids.items())
             if (k, n) in final and final[(k, n)] != v]
    if wrong:
        sys.exit("resource ids differ from the committed R class:\n" + "\n".join(wrong))
    missing = [f"{k}/{n}" for (k, n) in sorted(ids) if (k, n) not in final]
    if missing:
        print(f"{len(missing)} of {len(ids)} resources of {r_class[0]} are not defined yet")


def robolectric_config():
    folder = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={module}/src/main/AndroidManifest.xml\n"
                f"android_merged_resources={target}/res\n"
                f"android_merged_assets={target}/assets\n"
                f"android_resource_apk={target}/resources.ap_\n"
                f"android_custom_package={package}\n")


if __name__ == "__main__":
    # AAR classes are unpacked afresh: files of an older version must not linger beside them.
    for folder in ("classes", "test-classes"):
        shutil.rmtree(os.path.join(target, folder), ignore_errors=True)
    STUBS_URL = stubs_url()
    link_sources()
    main_aars = unpack_aars("aars", os.path.join(target, "classes"))
    unpack_aars("aars-test", os.path.join(target, "test-classes"))
    link(main_aars)
    robolectric_config()
    # The next build copies the AARs it depends on then; an older version's must not be left here.
    for folder in ("aars", "aars-test"):
        shutil.rmtree(os.path.join(target, folder), ignore_errors=True)
