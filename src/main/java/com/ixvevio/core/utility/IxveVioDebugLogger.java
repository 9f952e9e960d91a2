/*
 * Sends the library's debug lines, warnings, errors and caught exceptions to the Android log
 * through one shared instance. The three message methods take the tag from the caller. Formatting
 * is applied only when arguments are given. Caught exceptions always go under the fixed library
 * tag, together with their stack trace.
 */
package com.ixvevio.core.utility;

import android.util.Log;

/**
 * The library's logger: writes debug lines, warnings, errors and caught exceptions to the Android
 * log. Messages with arguments are formatted with {@link String#format(String, Object...)}.
 */
public final class IxveVioDebugLogger {
    /**
     * Only handleException uses this tag; the other methods log under the tag the caller passes
     * in.
     */
    private static final String TAG = "IxveVio";
    /**
     * Created eagerly when the class loads, and the private constructor stops any second instance.
     */
    private static final IxveVioDebugLogger INSTANCE = new IxveVioDebugLogger();

    private IxveVioDebugLogger() {
    }

    public static IxveVioDebugLogger instance() {
        return INSTANCE;
    }

    public void writeLine(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public void logWarning(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public void logError(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public void handleException(Throwable e) {
        // String.valueOf turns a null message into the text "null", so the exception is still
        // logged with its stack trace.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * A message without arguments is used as it is, so a '%' in it is not read as a format.
     */
    private static String format(String format, Object... args) {
        // For example, writeLine(tag, "100%") logs the text unchanged, while writeLine(tag,
        // "%d%%", 5) formats it to "5%".
        return args.length == 0 ? format : String.format(format, args);
    }
}
