/*
 * Stands in for the accounts API of the sign-in service the older version uses (Gigya, reached
 * through the SDK stand-in at the API domain of the settings: POST /accounts.<method>, form
 * parameters, JSON answers). It is not rebuilt: it knows the accounts the test or the start
 * command gave it, lets them sign in with their password, and keeps what registration and
 * profile updates send. Errors carry Gigya's codes.
 */
package be.elletec.stubs.legacy;

import be.elletec.stubs.StubServer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Accounts {

    public static final class Account {
        public final String uid, email, password;
        /** The profile and data objects, as JSON. */
        public volatile String profile, data = "{}";

        public Account(String uid, String email, String password, String firstName, String lastName) {
            this.uid = uid;
            this.email = email;
            this.password = password;
            this.profile = "{\"email\":" + Xml.quote(email) + ",\"firstName\":" + Xml.quote(firstName)
                    + ",\"lastName\":" + Xml.quote(lastName) + "}";
        }
    }

    private final Map<String, Account> byUid = new ConcurrentHashMap<>();

    public Accounts(StubServer server) {
        server.route("POST", "/accounts\\.(\\w+)", request -> {
            Map<String, String> form = form(request.body);
            switch (request.group(1)) {
                case "login":
                    Account account = find(form.get("loginID"));
                    if (account == null || !account.password.equals(form.get("password"))) {
                        return error(403042, "Invalid LoginID");
                    }
                    return answer(account, true);
                case "initRegistration":
                    // The real accounts.register needs the regToken handed out here, but the
                    // register case below never reads it, so any token or none is accepted.
                    return StubServer.Response.json("{\"errorCode\":0,\"regToken\":\"reg-" + byUid.size() + "\"}");
                case "register":
                    if (find(form.get("email")) != null) return error(400009, "Validation error");
                    Account created = add(new Account("uid-" + (byUid.size() + 1), form.get("email"), form.get("password"), null, null));
                    if (form.get("profile") != null) created.profile = form.get("profile");
                    if (form.get("data") != null) created.data = form.get("data");
                    return answer(created, true);
                case "getAccountInfo":
                case "setAccountInfo":
                    // The real getAccountInfo only reads, but here both getAccountInfo and
                    // setAccountInfo apply any profile and data fields sent before answering.
                    Account known = form.get("UID") == null ? null : byUid.get(form.get("UID"));
                    if (known == null) return error(403005, "Unauthorized user");
                    if (form.get("profile") != null) known.profile = merge(known.profile, form.get("profile"));
                    if (form.get("data") != null) known.data = merge(known.data, form.get("data"));
                    return answer(known, false);
                case "logout":
                    return StubServer.Response.json("{\"errorCode\":0}");
                default:
                    return error(400096, "Not supported");
            }
        });
    }

    public Account add(Account account) {
        byUid.put(account.uid, account);
        return account;
    }

    public Account get(String uid) {
        return byUid.get(uid);
    }

    private Account find(String email) {
        for (Account account : byUid.values()) {
            if (account.email != null && account.email.equalsIgnoreCase(email)) return account;
        }
        return null;
    }

    private static StubServer.Response answer(Account account, boolean withSession) {
        // The real service computes UIDSignature from the UID and timestamp with the site's
        // secret, but here it is a fixed string, as is sessionSecret.
        return StubServer.Response.json("{\"errorCode\":0,\"UID\":" + Xml.quote(account.uid)
                + ",\"UIDSignature\":\"signature\",\"signatureTimestamp\":\"" + System.currentTimeMillis() / 1000
                + "\",\"loginProvider\":\"site\",\"profile\":" + account.profile + ",\"data\":" + account.data
                + (withSession ? ",\"sessionInfo\":{\"sessionToken\":\"token-" + account.uid
                + "\",\"sessionSecret\":\"secret\"}" : "") + "}");
    }

    private static StubServer.Response error(int code, String message) {
        return StubServer.Response.json("{\"errorCode\":" + code + ",\"errorMessage\":" + Xml.quote(message) + "}");
    }

    /** A shallow merge of two JSON objects: the update's members replace the stored ones. */
    private static String merge(String stored, String update) {
        String inner = update.trim().substring(1, update.trim().length() - 1).trim();
        if (inner.isEmpty()) return stored;
        String base = stored.trim().substring(0, stored.trim().length() - 1).trim();
        return base + (base.endsWith("{") ? "" : ",") + inner + "}";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
