/*
 * Single accessor for an Android Context.
 */
package com.ixvevio.core.framework;

import android.content.Context;

/**
 * An object that gives access to an Android {@link Context}.
 */
public interface IContextProvider {
    Context getContext();
}
