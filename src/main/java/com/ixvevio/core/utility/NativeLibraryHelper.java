/*
 * Loads a native library through System.loadLibrary at most once per name. A name is recorded only
 * after its load returns, so a load that throws UnsatisfiedLinkError is attempted again on the
 * next call.
 */
package com.ixvevio.core.utility;

import java.util.ArrayList;

public final class NativeLibraryHelper {

    private static final ArrayList<String> loadedLibraries = new ArrayList<>();

    public static void tryLoadLibrary(String libName) throws UnsatisfiedLinkError {
        if (loadedLibraries.contains(libName))
            return;
        System.loadLibrary(libName);
        loadedLibraries.add(libName);
    }
}
