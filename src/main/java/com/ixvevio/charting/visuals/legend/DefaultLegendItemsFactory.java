/*
 * Makes series legend rows: createLegendItem is final and always wraps the view from
 * createLegendItemView in a DefaultLegendItem, so subclasses can replace only the row layout.
 */
package com.ixvevio.charting.visuals.legend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.R;

public class DefaultLegendItemsFactory implements ILegendItemsFactory {

    @Override
    public final ILegendItem createLegendItem(ViewGroup parent) {
        final View itemView = createLegendItemView(parent);

        return new DefaultLegendItem(itemView);
    }

    protected View createLegendItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.legend_item, null);
    }
}
