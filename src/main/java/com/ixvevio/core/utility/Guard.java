/*
 * Checks arguments and throws when a check fails; as is the only method that returns null instead.
 * isTrue, notNull and argumentIsNotNan throw IllegalArgumentException, while the type checks and
 * argumentIsRealNumber throw UnsupportedOperationException.
 */
package com.ixvevio.core.utility;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Guard {
    public static void isTrue(boolean args, String errorMessage) {
        if(!args) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void notNull(Object arg, String errorMessage) {
        if(arg == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static <T> T instanceOf(Object arg, Class<T> type) {
        // The default message's %s is filled with the type's simple name, as in "Expected instance
        // of String".
        return instanceOf(arg,type, "Expected instance of %s");
    }

    public static <T> T instanceOf(Object arg, Class<T> type, String errorMessage) {
        // isInstance is false for null, so a null argument also fails here and gets the same
        // message as a wrong type.
        if(!type.isInstance(arg)) {
            String msg = String.format(errorMessage, type.getSimpleName());
            throw new UnsupportedOperationException(msg);
        }

        return type.cast(arg);
    }

    @NonNull
    public static <T> T instanceOfAndNotNull(Object arg, Class<T> type) {
        // The null check runs first so a null argument gets its own "non null" message before the
        // type check.
        if(arg == null) {
            throw new UnsupportedOperationException(String.format("Expected non null instance of %s", type.getSimpleName()));
        }

        return Guard.instanceOf(arg, type);
    }

    @Nullable
    public static <T> T as(Object arg, Class<T> type) {
        // Gives null for both a null argument and a wrong type, so callers cannot tell the two
        // apart.
        return type.isInstance(arg) ? type.cast(arg) : null;
    }

    public static void argumentIsRealNumber(double doubleValue) {
        if(!DoubleUtil.isRealNumber(doubleValue)) {
            throw new UnsupportedOperationException(String.format("Value %s is not a real number", Double.toString(doubleValue)));
        }
    }

    public static void argumentIsNotNan(double unboxedValue) {
        if (Double.isNaN(unboxedValue)) {
            throw new IllegalArgumentException("Value is Double.NaN");
        }
    }
}
