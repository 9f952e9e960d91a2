/*
 * Base for tooltip containers: a LinearViewContainer that stacks its children vertically with a
 * small padding, and every constructor applies the same defaults.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.ixvevio.charting.visuals.layout.LinearViewContainer;

public abstract class TooltipContainerBase extends LinearViewContainer implements ITooltipContainer
{
    public TooltipContainerBase(Context context)
    {
        super(context);
        applyDefaults(context);
    }

    public TooltipContainerBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyDefaults(context);
    }

    public TooltipContainerBase(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        applyDefaults(context);
    }

    private void applyDefaults(Context context)
    {
        setOrientation(LinearLayout.VERTICAL);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 4 dp is converted to pixels with the display metrics and rounded; at density 2.0 this
        // gives 8 px on every side.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics));
        setPadding(padding, padding, padding, padding);
    }
}
