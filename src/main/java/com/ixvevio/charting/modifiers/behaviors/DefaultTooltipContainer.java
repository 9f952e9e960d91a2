package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.ixvevio.charting.themes.IThemeProvider;

/**
 * The root of the default tooltip container layouts, which the tooltip behaviors inflate: a
 * vertical list of series tooltips on the background the layout gives it, or else on the theme's
 * axis tooltip background.
 */
public class DefaultTooltipContainer extends TooltipContainerBase {

    public DefaultTooltipContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return The colour of a plain colour or solid shape background, otherwise transparent.
     */
    @Override
    public int getTooltipContainerBackgroundColor() {
        final Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        final ColorStateList fill = background instanceof GradientDrawable ? ((GradientDrawable) background).getColor() : null;
        return fill != null ? fill.getDefaultColor() : Color.TRANSPARENT;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // A background set in the layout is kept.
        if (getBackground() == null) {
            setBackgroundResource(themeProvider.getAxisTooltipBackground());
        }
    }
}
