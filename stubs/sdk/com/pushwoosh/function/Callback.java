// Stand-in for the Pushwoosh SDK 5.x API (not served; Maven Central has only the older 4.x API): only what the older version calls.
package com.pushwoosh.function;

public interface Callback<T, E extends Exception> {
    void process(Result<T, E> result);
}
