// Stand-in for the Millennial Media SDK 6 (not served): only what the older version calls.
package com.millennialmedia;

public class MMException extends Exception {

    public MMException(String message) {
        super(message);
    }
}
