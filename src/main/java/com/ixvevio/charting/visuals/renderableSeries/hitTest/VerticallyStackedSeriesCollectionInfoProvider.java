/*
 * Picks the tooltip for a vertically stacked collection according to the modifier class that asks
 * for it.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.StackedSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.VerticallyStackedSeriesRolloverTooltip;

public class VerticallyStackedSeriesCollectionInfoProvider extends StackedSeriesCollectionInfoProviderBase {
    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, StackedSeriesInfo series, Class<?> modifierType) {
        // Classes are compared by identity, so a subclass of CursorModifier or RolloverModifier
        // falls through to the default StackedSeriesTooltip.
        if (modifierType == CursorModifier.class) {
            // The cursor gets the same rollover tooltip, wrapped in CursorTooltipWrapper.
            return new CursorTooltipWrapper(new VerticallyStackedSeriesRolloverTooltip(series));
        }

        if (modifierType == RolloverModifier.class) {
            return new VerticallyStackedSeriesRolloverTooltip(series);
        }

        // Any other modifier, including the default TooltipModifier, gets a plain
        // StackedSeriesTooltip.
        return new StackedSeriesTooltip(series);
    }
}
