/*
 * Holds the single Paint shared by every canvas pen and brush subclass.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Paint;

import com.ixvevio.core.framework.DisposableBase;

/**
 * Base of the canvas pens and brushes: the Paint their style sets up and they draw with.
 */
abstract class CanvasPaintBase extends DisposableBase {

    /**
     * Created once per object and changed in place by subclasses; it is never replaced.
     */
    protected final Paint paint = new Paint();
}
