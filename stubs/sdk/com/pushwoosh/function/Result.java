// Stand-in for the Pushwoosh SDK 5.x API (not served; Maven Central has only the older 4.x API): only what the older version calls.
package com.pushwoosh.function;

public class Result<T, E extends Exception> {

    private final T data;
    private final E exception;

    private Result(T data, E exception) {
        this.data = data;
        this.exception = exception;
    }

    public static <T, E extends Exception> Result<T, E> fromException(E exception) {
        return new Result<>(null, exception);
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public T getData() {
        return data;
    }

    public E getException() {
        return exception;
    }
}
