/*
 * Lets code read an element's size, padding, background and context through an interface, without
 * depending on the Android View class.
 */
package com.ixvevio.core.framework;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The members of an Android view that are read through an element's interface; a View subclass
 * implements them as they are.
 */
public interface IView {
    Context getContext();

    int getWidth();

    int getHeight();

    Drawable getBackground();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();
}
