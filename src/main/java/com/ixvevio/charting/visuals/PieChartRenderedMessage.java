/*
 * A logged message that can expose a Canvas. The field is package-visible with no setter, so only
 * code in this package can fill it, and it stays null until then.
 */
package com.ixvevio.charting.visuals;

import android.graphics.Canvas;

import com.ixvevio.core.utility.messaging.LoggedMessageBase;

public class PieChartRenderedMessage extends LoggedMessageBase{

    Canvas canvas;

    protected PieChartRenderedMessage(Object sender) {
        super(sender);
    }

    public final Canvas getCanvas() {
        return canvas;
    }
}
