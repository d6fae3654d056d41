// Stand-in for the Ooyala Pulse SDK (not served): only what the older version calls.
package com.ooyala.pulse;

public class Error {

    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
