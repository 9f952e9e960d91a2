/*
 * Binds one pie segment to a legend row and keeps the row's checkbox and the segment's selection
 * in step in both directions. A checkbox click sets the segment's selection, and a
 * selection-change listener on the segment sets the checkbox back. The row remembers the segment
 * and listener it registered, so a later bind can detach them before it attaches to the new
 * segment.
 */
package com.ixvevio.charting.visuals.legend;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;

import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.charting.visuals.renderableSeries.PieSegmentChangeListener;

public class DefaultPieLegendItem extends DefaultLegendItemBase {

    private IPieSegment boundSegment;
    private PieSegmentChangeListener selectionListener;

    protected DefaultPieLegendItem(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindSeriesInfo(Object item, IxveVioLegend legend) {
        final IPieSegment pieSegment = (IPieSegment) item;

        name.setText(pieSegment.getTitle());

        checkBox.setChecked(pieSegment.getIsSelected());
        checkBox.setVisibility(legend.getShowCheckboxes() ? View.VISIBLE : View.GONE);
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click writes the checked state to the segment, and the listener registered
                // below then sets the checkbox to that same value.
                pieSegment.setIsSelected(((CheckBox) v).isChecked());
            }
        });

        // The listener from the previous bind is removed, so a rebound row only listens to its
        // current segment.
        if (boundSegment != null && selectionListener != null) {
            boundSegment.removeIsSelectedChangeListener(selectionListener);
        }
        boundSegment = pieSegment;
        selectionListener = new PieSegmentChangeListener() {
            @Override
            public void onPieSegmentChanged(IPieSegment segment) {
                checkBox.setChecked(segment.getIsSelected());
            }
        };
        pieSegment.addIsSelectedChangeListener(selectionListener);

        // The marker color comes from the segment's fill style rather than from a separate series
        // color.
        pointMarker.setColor(pieSegment.getFillStyle().getColor());
        pointMarker.setVisibility(legend.getShowSeriesMarkers() ? View.VISIBLE : View.GONE);

        ThemeManager.applyTheme(this, legend.getTheme(), legend.getContext());
    }
}
