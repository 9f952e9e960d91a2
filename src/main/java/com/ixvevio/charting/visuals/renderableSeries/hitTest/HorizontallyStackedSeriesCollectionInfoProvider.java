/*
 * Chooses the tooltip for stacked series info by the hit-test modifier that asks for it. The
 * cursor gets a horizontally stacked rollover tooltip inside a cursor wrapper, the rollover
 * modifier gets that tooltip bare, and any other key gets a plain stacked tooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.HorizontallyStackedSeriesRolloverTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.StackedSeriesTooltip;

public class HorizontallyStackedSeriesCollectionInfoProvider extends StackedSeriesCollectionInfoProviderBase {
    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, StackedSeriesInfo seriesInfo, Class<?> hitTestModifierKey) {
        // Keys are matched by identity, so subclasses of either modifier take the last branch.
        if (hitTestModifierKey == CursorModifier.class) {
            return new CursorTooltipWrapper(new HorizontallyStackedSeriesRolloverTooltip(seriesInfo));
        }

        if (hitTestModifierKey == RolloverModifier.class) {
            return new HorizontallyStackedSeriesRolloverTooltip(seriesInfo);
        }

        return new StackedSeriesTooltip(seriesInfo);
    }
}
