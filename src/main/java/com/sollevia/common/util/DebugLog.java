package com.sollevia.common.util;

import android.util.Log;

/**
 * This class allows to log debug information on the console.
 * Logs are only printed when they have been enabled.
 */
public class DebugLog {

    private static final String DEFAULT_TAG = "COMMON_LIB";

    /**
     * Process-wide switch, off by default. Setting it affects every caller.
     */
    private static boolean sEnabled = false;

    private static final String MESSAGE_FORMAT = "%s.%s():%d | %s";

    /**
     * Set whether or not the logs are enabled.
     * Here is the way to use this class:
     * <p/>
     * <code>
     * if (BuildConfig.DEBUG){
     * DebugLog.setEnabled(true);
     * }
     * </code>
     *
     * @param enable true to enable logs, false to disable them
     */
    public static void setEnabled(final boolean enable) {
        sEnabled = enable;
    }

    /**
     * Indicates whether if the logs are enabled
     *
     * @return true if the logs are enabled, false otherwise
     */
    public static boolean isEnabled() {
        return sEnabled;
    }

    /**
     * Prints a log.
     * Note that this does nothing if DebugMode is not enable.
     *
     * @param priority the log priority
     * @param tag      the log tag
     * @param message  the message to print
     */
    private static void _log(final int priority, final String tag, final String message) {
        // Null messages are dropped even when logging is enabled.
        if (sEnabled && message != null) {
            Log.println(priority, tag, getMessage(message));
        }
    }

    /**
     * Prints a log.
     * Note that this does nothing if DebugMode is not enable.
     *
     * @param priority the log priority
     * @param message  the message to print
     */
    public static void log(final int priority, final String message) {
        _log(priority, DEFAULT_TAG, message);
    }

    /**
     * Prints a log.
     * Note that this does nothing if DebugMode is not enable.
     *
     * @param priority the log priority
     * @param tag      the log tag
     * @param message  the message to print
     */
    public static void log(final int priority, final String tag, final String message) {
        _log(priority, tag, message);
    }

    /**
     * Prints a debug log.
     * Note that this does nothing if DebugMode is not enable.
     *
     * @param message the message to print
     */
    public static void d(final String message) {
        _log(Log.DEBUG, DEFAULT_TAG, message);
    }

    /**
     * Prints a debug log.
     * Note that this does nothing if DebugMode is not enable.
     *
     * @param tag     the log tag
     * @param message the message to print
     */
    public static void d(final String tag, final String message) {
        _log(Log.DEBUG, tag, message);
    }

    /**
     * Prints an error log.
     * Note that this does nothing if DebugMode is not enable.
     *
     * @param message the message to print
     */
    public static void e(final String message) {
        _log(Log.ERROR, DEFAULT_TAG, message);
    }

    /**
     * Prints an error log.
     * Note that this does nothing if DebugMode is not enable.
     *
     * @param tag     the log tag
     * @param message the message to print
     */
    public static void e(final String tag, final String message) {
        _log(Log.ERROR, tag, message);
    }

    /**
     * Prints an information log.
     * Note that this does nothing if DebugMode is not enable.
     *
     * @param message the message to print
     */
    public static void i(final String message) {
        _log(Log.INFO, DEFAULT_TAG, message);
    }

    /**
     * Prints an information log.
     * Note that this does nothing if DebugMode is not enable.
     *
     * @param tag     the log tag
     * @param message the message to print
     */
    public static void i(final String tag, final String message) {
        _log(Log.INFO, tag, message);
    }

    /**
     * Get the message to <code>message</code>.
     * It returns something like:
     * <p/>
     * <code>
     * ClassName.methodName():line | message
     * </code>
     *
     * @param message the original message
     * @return the "completed" message
     */
    private static String getMessage(final String message) {
        // Frame 5 is the code that called a public log method. Below it sit the VM's stack
        // capture, Thread.getStackTrace, getMessage, _log and the public method. Adding or
        // removing a wrapper layer shifts this index.
        String className = Thread.currentThread().getStackTrace()[5].getClassName();
        // Produces, for example, "MainActivity.onCreate():42 | started". Text after the last dot
        // drops the package. A name without a dot is kept whole, and nested classes keep their "$"
        // part.
        return String.format(
                MESSAGE_FORMAT,
                className.substring(className.lastIndexOf(".") + 1),
                Thread.currentThread().getStackTrace()[5].getMethodName(),
                Thread.currentThread().getStackTrace()[5].getLineNumber(),
                message
        );
    }

    /**
     * Show the exception's stack trace on the console.
     * Note that this does nothing if DebugMode is not enable.
     *
     * @param e the exception to print the stack trace
     */
    public static void printStackTrace(final Exception e) {
        if (sEnabled && e != null) {
            // Goes to standard error, not to a log tag.
            e.printStackTrace();
        }
    }
}
