/*
 * Wraps a typeface and size, and measures text with them.
 */
package com.ixvevio.drawing.common;

import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixvevio.core.framework.IDisposable;

/**
 * A font created by an {@link IAssetManager2D} from a {@link FontStyle}.
 */
public interface IFont extends IDisposable {

    float getTextSize();

    Typeface getTypeFace();

    /**
     * Writes the measured extent into bounds instead of returning a new rect.
     */
    void measureText(String text, Rect bounds);
}
