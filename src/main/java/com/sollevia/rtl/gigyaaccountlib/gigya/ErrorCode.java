/*
 * Holds two numeric error codes as public constants shared across the library.
 */
package com.sollevia.rtl.gigyaaccountlib.gigya;

public class ErrorCode {

    public static final int OPERATION_CANCELLED = 200001;
    public static final int PENDING_VERIFICATION = 206002;
}
