/*
 * Base for legend rows that keeps the row's view, fixed at construction, and returns it from a
 * final getItemView.
 */
package com.ixvevio.charting.visuals.legend;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class LegendItemBase implements ILegendItem {

    private final View itemView;

    protected LegendItemBase(@NonNull View itemView) {
        this.itemView = itemView;
    }

    @Override
    public final View getItemView() {
        return itemView;
    }
}
