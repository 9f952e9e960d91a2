/*
 * Holds a newline constant and a null-or-empty check for strings.
 */
package com.ixvevio.core.utility;

public class StringUtil {

    public static final String NEW_LINE = "\n";

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
