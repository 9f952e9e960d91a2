/*
 * Shows a legend for the segments of one pie series and places it on the parent surface. The
 * legend view sits inside a placeholder FrameLayout, inflated from a horizontal or a vertical
 * layout, and that placeholder is what gets added to or removed from the parent surface as attach
 * state and showLegend change. The legend's adapter is pointed at the source series' segment
 * collection, and every segment event re-runs updateLegend to refresh it. With auto placement, the
 * legend is put into the current placeholder on the UI thread and positioned through one shared
 * LayoutParams object.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvevio.charting.R;
import com.ixvevio.charting.model.PieSegmentCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.legend.PieSegmentsLegendAdapter;
import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.Dispatcher;

public class PieChartLegendModifier extends PieChartModifierBase {
    private final IxveVioLegend legend;
    private final PieSegmentsLegendAdapter legendAdapter;
    /**
     * Under auto placement this one instance is handed to the legend and to each new placeholder,
     * so setLegendPosition can move them by mutating it in place.
     */
    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

    private IPieRenderableSeries sourceSeries;
    private boolean showLegend = true;
    private final boolean useAutoPlacement;
    private FrameLayout placeholderView;

    public PieChartLegendModifier(@NonNull Context context) {
        // Builds its own legend and turns auto placement on, so the legend is put into the
        // placeholder without further calls.
        this(new IxveVioLegend(context), true);
    }

    public PieChartLegendModifier(@NonNull IxveVioLegend legend) {
        // A legend passed in without a flag is not put into the placeholder; the caller decides
        // where it lives.
        this(legend, false);
    }

    public PieChartLegendModifier(@NonNull IxveVioLegend legend, boolean useAutoPlacement) {
        // The placeholder is inflated from the legend's orientation at construction;
        // setOrientation inflates a new one later.
        this.placeholderView = createPlaceholderView(legend.getLegendOrientation(), legend.getContext());

        this.legend = legend;
        this.legendAdapter = new PieSegmentsLegendAdapter();
        this.useAutoPlacement = useAutoPlacement;

        legend.setAdapter(legendAdapter);

        if (useAutoPlacement) {
            legend.setLayoutParams(layoutParams);
            // Adding the view goes through the Dispatcher to the UI thread, because the
            // constructor may run on another thread.
            Dispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    placeholderView.addView(PieChartLegendModifier.this.legend);
                }
            });
        }
    }

    @NonNull
    private static FrameLayout createPlaceholderView(int orientation, @NonNull Context context) {
        // Inflated with a null root and no attach, so the placeholder has no parent until the
        // parent surface adds it. LinearLayout.HORIZONTAL picks the horizontal layout; any other
        // value picks the vertical one.
        return (FrameLayout)((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(orientation == LinearLayout.HORIZONTAL ? R.layout.horizontal_legend_placeholder_layout : R.layout.vertical_legend_placeholder_layout, null, false);
    }

    /**
     * The placeholder is swapped before the legend's orientation changes, and the data set is
     * refreshed last.
     */
    public final void setOrientation(int orientation) {
        replacePlaceholderView(createPlaceholderView(orientation, legend.getContext()));

        legend.setLegendOrientation(orientation);
        updateLegend();
    }

    private void replacePlaceholderView(@NonNull final FrameLayout newPlaceholder) {
        // The old placeholder is kept in a final local so that the posted runnable can take the
        // legend out of it after the field already points at the new one.
        final FrameLayout oldPlaceholder = placeholderView;
        this.placeholderView = newPlaceholder;

        if (useAutoPlacement) {
            newPlaceholder.setLayoutParams(layoutParams);
            Dispatcher.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    oldPlaceholder.removeView(legend);
                    newPlaceholder.addView(legend);
                }
            });
        }

        // Only an attached modifier touches the surface: the old placeholder always goes, and the
        // new one is added only while showLegend is true.
        if (isAttached()) {
            IViewContainer parentSurface = getParentSurface();
            if (parentSurface != null) {
                parentSurface.safeRemove(oldPlaceholder);
                if (showLegend) {
                    parentSurface.safeAdd(newPlaceholder);
                }
            }
        }
    }

    /**
     * Uses one margin on all four sides, so a margin of 10 gives (10, 10, 10, 10).
     */
    public void setLegendPosition(int gravity, int allMargin) {
        setLegendPosition(gravity, allMargin, allMargin, allMargin, allMargin);
    }

    public void setLegendPosition(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        layoutParams.gravity = gravity;
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        // The shared params were changed in place, so a layout request is what makes the new
        // gravity and margins take effect.
        legend.requestLayout();
    }

    /**
     * Only shows or hides the placeholder on the surface; the adapter's data set is left as it is.
     */
    public final void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
        updateSeriesVisibility();
    }

    public final void setShowCheckboxes(boolean showCheckboxes){
        legend.setShowCheckboxes(showCheckboxes);
    }

    public final void setShowSeriesMarkers(boolean showSeriesMarkers) {
        legend.setShowSeriesMarkers(showSeriesMarkers);
    }

    /**
     * The series must not be null, because its segment collection is read at once. The adapter
     * gets that collection even when the series has no segments or the modifier is detached;
     * updateLegend then sets it again if its checks pass.
     */
    public final void setSourceSeries(IPieRenderableSeries sourceSeries) {
        this.sourceSeries = sourceSeries;
        legendAdapter.setDataSet(sourceSeries.getSegmentsCollection());
        updateLegend();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        legend.setTheme(themeProvider.getThemeId());
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);

        IViewContainer parentSurface = getParentSurface();
        // The placeholder goes onto the surface only while showLegend is true; setShowLegend adds
        // it later otherwise.
        if (showLegend && parentSurface != null) {
            parentSurface.safeAdd(placeholderView);
        }

        // Runs after super.attachTo, so isAttached() is already true and the adapter can be
        // filled.
        updateLegend();
    }

    @Override
    public void detach() {
        // Empties the legend with a set of its own: the data set is the series' own segments,
        // which stay, and attachTo lists them again.
        legendAdapter.setDataSet(new PieSegmentCollection());

        IViewContainer parentSurface = getParentSurface();
        if (parentSurface != null) {
            parentSurface.safeRemove(placeholderView);
        }

        // The base detach clears the parent surface, so it runs last, after the placeholder has
        // been removed through that surface.
        super.detach();
    }

    private void updateSeriesVisibility() {
        IViewContainer parentSurface = getParentSurface();
        if (parentSurface != null) {
            if (showLegend) {
                parentSurface.safeAdd(placeholderView);
            } else {
                parentSurface.safeRemove(placeholderView);
            }
        }
    }

    @Override
    public void onSegmentCollectionDrasticallyChanged(IPieRenderableSeries series) {
        super.onSegmentCollectionDrasticallyChanged(series);
        // Segment add, remove and selection events all end here, refreshing the adapter by setting
        // its data set again.
        updateLegend();
    }

    @Override
    public void onSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args) {
        super.onSegmentsCollectionChanged(args);
        updateLegend();
    }

    @Override
    public void onSelectedSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args) {
        super.onSelectedSegmentsCollectionChanged(args);
        updateLegend();
    }

    public void updateLegend() {
        // When disabled, detached or without a valid series, the adapter keeps whatever data set
        // it had before.
        if (getIsEnabled() && isAttached() && isSeriesValid(sourceSeries)) {
            PieSegmentCollection segmentsCollection = sourceSeries.getSegmentsCollection();
            legendAdapter.setDataSet(segmentsCollection);
        }
    }

    /**
     * A null series or one without segments counts as invalid; subclasses can widen or narrow this
     * check.
     */
    protected boolean isSeriesValid(IPieRenderableSeries series) {
        return series != null && series.hasSegments();
    }
}
