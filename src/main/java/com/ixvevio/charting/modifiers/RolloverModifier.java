package com.ixvevio.charting.modifiers;

import android.graphics.Paint;

import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehavior;
import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase;
import com.ixvevio.charting.modifiers.behaviors.RolloverBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.observable.ObservableCollection;

/**
 *         <p/>
 *         <p/>
 *         Provides rollover modifier functionality for IxveVio
 */
public class RolloverModifier extends TooltipModifierWithAxisLabelsBase {

    private final Paint verticalLinePaint = new Paint();

    private boolean drawVerticalLine = true;

    protected RolloverModifier(RolloverBehavior<?> tooltipBehavior, AxisTooltipsBehaviorBase<?> axisTooltipBehavior) {
        super(tooltipBehavior, axisTooltipBehavior);
    }

    public RolloverModifier() {
        // Both behaviors are created with this class as their owner type.
        this(new RolloverBehavior<>(RolloverModifier.class), new AxisTooltipsBehavior(RolloverModifier.class));
    }

    /**
     * Gets the {@link Paint} used to render the vertical tooltip line
     */
    public final Paint getVerticalLinePaint() {
        return verticalLinePaint;
    }

    /**
     * Returns true if vertical line is drawn when Rollover modifier activated; false otherwise
     */
    public final boolean getDrawVerticalLine() {
        return drawVerticalLine;
    }

    /**
     * Set to true to draw vertical line when Rollover modifier activated; false otherwise
     */
    public final void setDrawVerticalLine(boolean value) {
        if (drawVerticalLine != value) {
            drawVerticalLine = value;
        }
    }

    @Override
    public void applyThemeProvider(IThemeProvider provider) {
        super.applyThemeProvider(provider);

        // The vertical line paint is set up from the theme every time a theme provider is applied,
        // replacing earlier paint settings.
        provider.getRolloverLineStyle().initPaint(verticalLinePaint);
    }

    @Override
    protected ObservableCollection<IAxis> getYAxesWithOverlays() {
        // Returning null here means no Y axes with overlays are supplied for axis labels.
        return null;
    }
}
