// Stand-in for the Gigya Android SDK 3.x (not served): only what the older version calls.
// The session the server handed out at login (sessionInfo of the answer).
package com.gigya.socialize.android;

public class GSSession {

    private final String token;
    private final String secret;

    public GSSession(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public boolean isValid() {
        return token != null && secret != null;
    }
}
