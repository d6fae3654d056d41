// Stand-in for the Pushwoosh SDK 5.x API (not served; Maven Central has only the older 4.x API): only what the older version calls.
package com.pushwoosh.exception;

public class PushwooshException extends Exception {

    public PushwooshException(String message) {
        super(message);
    }
}
