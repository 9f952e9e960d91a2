/*
 * Holds the measured text and the style of one label for layout. Labels come only from create,
 * which takes an object from the shared pool and sets all four fields. They go back to the pool in
 * batches through release. The size getters add the style margins to the measured text size.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.utility.objectPooling.ObjectPool;

import java.util.List;

/**
 * One measured tick label: its text, text size and the gravity and margins of the label style.
 * Labels are pooled, so create and release reuse them from frame to frame.
 */
final class TickLabel implements ICleanable {
    /**
     * One pool is shared by all labels. Its factory can call the private constructor because it
     * lives inside this class.
     */
    private static final ObjectPool<TickLabel> POOL = new ObjectPool<>(new Factory<TickLabel>() {
        @Override
        public TickLabel create() {
            return new TickLabel();
        }
    });

    private CharSequence text;
    private float textWidth;
    private float textHeight;
    private AxisTickLabelStyle style;

    /**
     * The constructor is private, so only the pool factory makes labels.
     */
    private TickLabel() {
    }

    /**
     * Every field is overwritten here, so a reused label keeps nothing from its last use.
     */
    static TickLabel create(CharSequence text, float textWidth, float textHeight, AxisTickLabelStyle style) {
        final TickLabel tickLabel = POOL.get();
        tickLabel.text = text;
        tickLabel.textWidth = textWidth;
        tickLabel.textHeight = textHeight;
        tickLabel.style = style;
        return tickLabel;
    }

    /**
     * Returns every label of the list to the pool and empties the list.
     */
    static void release(List<TickLabel> tickLabels) {
        // The size is read once, so the list must not change while the loop runs.
        for (int i = 0, size = tickLabels.size(); i < size; i++) {
            POOL.put(tickLabels.get(i));
        }
        // Emptying the list stops the caller from reaching labels that the pool may hand out
        // again.
        tickLabels.clear();
    }

    @Override
    public void clear() {
        // Drops the text and style references so a pooled label does not keep old objects alive.
        text = null;
        style = null;
        textWidth = 0;
        textHeight = 0;
    }

    CharSequence getText() {
        return text;
    }

    float getTextWidth() {
        return textWidth;
    }

    float getTextHeight() {
        return textHeight;
    }

    /**
     * The style getters need a label that came from create with a non-null style. After clear,
     * style is null and these calls throw a NullPointerException.
     */
    int getGravity() {
        return style.gravity;
    }

    int getLeftMargin() {
        return style.leftMargin;
    }

    int getTopMargin() {
        return style.topMargin;
    }

    int getRightMargin() {
        return style.rightMargin;
    }

    int getBottomMargin() {
        return style.bottomMargin;
    }

    /**
     * The text width with the left and right margins.
     */
    float getWidth() {
        // For example, text 40 wide with a left margin of 4 and a right margin of 6 gives 50.
        return textWidth + style.leftMargin + style.rightMargin;
    }

    /**
     * The text height with the top and bottom margins.
     */
    float getHeight() {
        return textHeight + style.topMargin + style.bottomMargin;
    }
}
