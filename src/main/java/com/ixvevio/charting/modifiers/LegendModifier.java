package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IRenderableSeriesArea;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.charting.visuals.legend.SeriesInfoLegendAdapter;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.StackedSeriesCollectionBase;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.ListUtil;

import java.util.List;

/**
 * Modifier is responsible for displaying chart legend.
 * <p>
 * By default the chart legend is automatically placed inside a placeholder added to the chart surface. The user can
 * move/remove the legend if needed. If user wants to add the chart legend to custom place he should use the chart
 * legend constructor which doesn't place the legend automatically.
 * 
 * @see IxveVioLegend
 * @see SeriesInfoLegendAdapter
 */
public class LegendModifier extends ChartModifierBase {

    /**
     * One shared params object is applied to every placeholder this modifier creates, so a
     * position set before an orientation change carries over to the new placeholder.
     */
    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Not final because setOrientation swaps in a freshly inflated placeholder; the legend view
     * always lives inside whichever one is current when auto placement is on.
     */
    private FrameLayout legendPlaceholder;
    private final boolean autoPlacement;

    private final IxveVioLegend legend;
    private final SeriesInfoLegendAdapter legendAdapter;

    /**
     * Remembered separately so attachTo and updateLegendVisibility can decide whether the
     * placeholder belongs in the series area.
     */
    private boolean legendVisible = true;
    private SourceMode sourceMode = SourceMode.AllVisibleSeries;

    /**
     * The placeholder is inflated even without auto placement, because attach, detach and
     * visibility changes always add or remove it from the series area.
     */
    public LegendModifier(@NonNull IxveVioLegend legend, @NonNull SeriesInfoLegendAdapter legendAdapter, boolean useAutoPlacement) {
        legendPlaceholder = inflatePlaceholder(legend.getLegendOrientation(), legend.getContext());
        this.legend = legend;
        this.legendAdapter = legendAdapter;
        this.autoPlacement = useAutoPlacement;

        this.legend.setAdapter(legendAdapter);

        if (useAutoPlacement) {
            legendPlaceholder.setLayoutParams(layoutParams);
            // Adding a child view must happen on the UI thread, and the constructor may run
            // elsewhere; runOnUiThread runs at once when already on that thread.
            Dispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    legendPlaceholder.addView(LegendModifier.this.legend);
                }
            });
        }
    }

    /**
     * Creates a new instance of Chart Legend Modifier.
     *
     * @param context
     *            The parent surface context
     * @see #LegendModifier(IxveVioLegend, SeriesInfoLegendAdapter, boolean)
     * @see #LegendModifier(IxveVioLegend)
     */
    public LegendModifier(@NonNull Context context) {
        this(new IxveVioLegend(context), new SeriesInfoLegendAdapter(), true);
    }

    /**
     * Creates a new instance of Chart Legend Modifier. The chart legend is not added automatically. It's up to user
     * to place the legend in the view hierarchy and position it.
     *
     * @param legend
     *            Custom chart legend
     * @see #LegendModifier(IxveVioLegend, SeriesInfoLegendAdapter, boolean)
     * @see #LegendModifier(Context)
     */
    public LegendModifier(@NonNull IxveVioLegend legend) {
        this(legend, new SeriesInfoLegendAdapter(), false);
    }

    @NonNull
    private static FrameLayout inflatePlaceholder(int orientation, @NonNull Context context) {
        // Inflated with no parent and attachToRoot false, so the root layout params from the XML
        // are not applied; auto placement replaces them with layoutParams.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any orientation other than LinearLayout.HORIZONTAL, including invalid values, selects
        // the vertical layout.
        int layoutId = orientation == LinearLayout.HORIZONTAL ? R.layout.horizontal_legend_placeholder_layout : R.layout.vertical_legend_placeholder_layout;
        return (FrameLayout) layoutInflater.inflate(layoutId, null, false);
    }

    /**
     * Sets the position of the legend and its margins
     *
     * @param gravity
     *            desired legend position
     * @param margin
     *            margin around legend
     * @see Gravity
     */
    public void setLegendPosition(int gravity, int margin) {
        setLegendPosition(gravity, margin, margin, margin, margin);
    }
    
    /**
     * Sets the position of the legend and its margins
     *
     * @param gravity
     *            desired legend position
     * @param leftMargin
     *            left margin
     * @param topMargin
     *            top margin
     * @param rightMargin
     *            right margin
     * @param bottomMargin
     *            bottom margin
     * @see Gravity
     */
    public void setLegendPosition(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Mutates the shared params in place, then requests layout so the change is picked up
        // without replacing the params object.
        layoutParams.gravity = gravity;
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        legend.requestLayout();
    }

    /**
     * Sets whether the legend content should be laid out horizontally or vertically.
     * The value determines the orientation of the legend.
     * 
     * @see #setOrientation(int)
     */
    public final void setOrientation(int orientation) {
        // The placeholder is swapped before the legend orientation changes and the data is
        // rebuilt, so the rebuilt items are laid out inside the container for the new orientation.
        replacePlaceholder(inflatePlaceholder(orientation, legend.getContext()));
        legend.setLegendOrientation(orientation);
        updateLegend();
    }

    /**
     * Moves the legend from the old placeholder to the new one and puts the new placeholder into
     * the series area in place of the old one.
     */
    private void replacePlaceholder(@NonNull final FrameLayout newPlaceholder) {
        final FrameLayout oldPlaceholder = legendPlaceholder;
        legendPlaceholder = newPlaceholder;

        if (autoPlacement) {
            newPlaceholder.setLayoutParams(layoutParams);
            // Posted rather than run inline, so the view move is queued behind pending UI work
            // even when called on the UI thread; the legend is removed from its old parent before
            // being added, because a view can have only one parent.
            Dispatcher.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    oldPlaceholder.removeView(legend);
                    newPlaceholder.addView(legend);
                }
            });
        }

        // While detached the placeholder is not in the series area, so only the field changes;
        // attachTo adds the current placeholder later.
        if (isAttached()) {
            IRenderableSeriesArea renderableSeriesArea = getRenderableSeriesArea();
            if (renderableSeriesArea != null) {
                renderableSeriesArea.safeRemove(oldPlaceholder);
                if (legendVisible) {
                    renderableSeriesArea.safeAdd(newPlaceholder);
                }
            }
        }
    }

    /**
     * Sets whether the Legend element is visible.
     * True means the Legend element is visible otherwise false.
     * 
     * @see #setShowLegend(boolean)
     */
    public final void setShowLegend(boolean showLegend) {
        legendVisible = showLegend;
        updateLegendVisibility();
    }

    /**
     * Sets whether the Legend element's checkboxes are visible.
     * True means the checkboxes are visible otherwise false.
     *
     * @see #setShowCheckboxes(boolean)
     */
    public final void setShowCheckboxes(boolean showCheckboxes) {
        legend.setShowCheckboxes(showCheckboxes);
    }

    /**
     * Sets whether the Legend element marker is visible.
     * True means the Legend element's marker is visible otherwise false.
     * 
     * @see #setShowSeriesMarkers(boolean)
     */
    public final void setShowSeriesMarkers(boolean showSeriesMarkers) {
        legend.setShowSeriesMarkers(showSeriesMarkers);
    }

    /**
     * Sets the mode indicating which series are shown in the legend.
     * 
     * @see SourceMode
     * @see #setSourceMode(SourceMode)
     */
    public final void setSourceMode(SourceMode sourceMode) {
        this.sourceMode = sourceMode;
        updateLegend();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // The legend view is not a modifier, so it has to be re-themed explicitly with the
        // provider's theme id.
        legend.setTheme(themeProvider.getThemeId());
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);
        IRenderableSeriesArea renderableSeriesArea = getRenderableSeriesArea();
        // A hidden legend is not added on attach; setShowLegend(true) adds it later through
        // updateLegendVisibility.
        if (legendVisible && renderableSeriesArea != null) {
            renderableSeriesArea.safeAdd(legendPlaceholder);
        }
        // Fills the legend right away with the surface's current series instead of waiting for the
        // first collection change.
        updateLegend();
    }

    @Override
    public void detach() {
        // Clearing the data set before removing the placeholder leaves no series infos pointing at
        // a surface this modifier no longer observes.
        legendAdapter.getDataSet().clear();

        IRenderableSeriesArea renderableSeriesArea = getRenderableSeriesArea();
        if (renderableSeriesArea != null) {
            renderableSeriesArea.safeRemove(legendPlaceholder);
        }

        // The base detach runs last, because the series area lookup above still needs the services
        // the modifier is attached with.
        super.detach();
    }

    private void updateLegendVisibility() {
        IRenderableSeriesArea renderableSeriesArea = getRenderableSeriesArea();
        // Before attach there is no area; the flag alone is stored and applied in attachTo.
        if (renderableSeriesArea != null) {
            if (legendVisible) {
                renderableSeriesArea.safeAdd(legendPlaceholder);
            } else {
                renderableSeriesArea.safeRemove(legendPlaceholder);
            }
        }
    }

    /**
     * Occurs after data-metrics of series are recalculated
     * 
     * @param message
     *            Information about last rendering cycle
     * @see #onRenderSurfaceRendered(com.ixvevio.charting.visuals.rendering.RenderedMessage)
     */
    @Override
    public void onRenderSurfaceRendered(RenderedMessage message) {
        super.onRenderSurfaceRendered(message);

        ObservableCollection<SeriesInfo> dataSet = legendAdapter.getDataSet();
        // Each render refreshes the existing infos in place and notifies once, rather than
        // rebuilding the list, so item views keep their identity between frames.
        for (int i = 0, size = dataSet.size(); i < size; i++) {
            dataSet.get(i).update();
        }

        legendAdapter.notifyDataSetUpdated();
    }

    /**
     * Occurs when a chart series is added/removed from the chart
     * 
     * @param data
     *            Current info about changing collection
     * @see #onRenderableSeriesCollectionChanged(com.ixvevio.core.observable.CollectionChangedEventArgs)
     */
    @Override
    public void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> data) {
        super.onRenderableSeriesCollectionChanged(data);

        updateLegend();
    }

    /**
     * Occurs when a surface collection of series was drastically changed
     * 
     * @param sender
     *            - The surface object
     * @see #onRenderableSeriesDrasticallyChanged(IIxveVioSurface)
     */
    @Override
    public void onRenderableSeriesDrasticallyChanged(IIxveVioSurface sender) {
        super.onRenderableSeriesDrasticallyChanged(sender);

        updateLegend();
    }

    /**
     * Occurs when the collection of selected series has changed
     *
     * @param data
     *            Current info about changing collection
     * @see #onSelectedSeriesCollectionChanged(com.ixvevio.core.observable.CollectionChangedEventArgs)
     */
    @Override
    public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> data) {
        super.onSelectedSeriesCollectionChanged(data);

        updateLegend();
    }

    /**
     * Updates legend with new data
     * 
     * @see #updateLegend()
     */
    public void updateLegend() {
        IIxveVioSurface ixveVioSurface = getParentSurface();

        // Skipped when disabled, detached, or before a render surface exists; the legend then
        // keeps its previous data until the next trigger.
        if (getIsEnabled() && isAttached() && ixveVioSurface != null && ixveVioSurface.getRenderSurface() != null) {
            ObservableCollection<SeriesInfo> seriesInfos = createSeriesInfos(ListUtil.where(ixveVioSurface.getRenderableSeries(), seriesFilter));
            legendAdapter.setDataSet(seriesInfos);
        }
    }

    /**
     * Held in a field so the same predicate is reused on every update; it reads sourceMode on each
     * call, so a mode change applies on the next updateLegend.
     */
    private final Predicate<IRenderableSeries> seriesFilter = new Predicate<IRenderableSeries>() {
        @Override
        public boolean select(IRenderableSeries renderableSeries) {
            return isSeriesValid(renderableSeries);
        }
    };

    private ObservableCollection<SeriesInfo> createSeriesInfos(List<IRenderableSeries> series) {
        ObservableCollection<SeriesInfo> seriesInfos = new ObservableCollection<SeriesInfo>();

        if (series != null) {
            for (int i = 0, size = series.size(); i < size; i++) {
                IRenderableSeries renderableSeries = series.get(i);
                SeriesInfo seriesInfo = renderableSeries.getSeriesInfoProvider().getSeriesInfo();
                // A stacked series contributes one legend entry per child series instead of one
                // entry for the group.
                if (seriesInfo instanceof StackedSeriesInfo) {
                    // Assumes the renderableSeries of a StackedSeriesInfo is a
                    // StackedSeriesCollectionBase; any other type would throw ClassCastException
                    // here.
                    StackedSeriesCollectionBase<IStackedRenderableSeries> childRenderableSeries = (StackedSeriesCollectionBase) ((StackedSeriesInfo) seriesInfo).renderableSeries;
                    for (int j = 0; j < childRenderableSeries.size(); j++) {
                        SeriesInfo childSeriesInfo = childRenderableSeries.get(j).getSeriesInfoProvider().getSeriesInfo();
                        // Refreshed before being added so a new entry shows current values before
                        // the next render.
                        childSeriesInfo.update();
                        seriesInfos.add(childSeriesInfo);
                    }
                } else {
                    seriesInfo.update();
                    seriesInfos.add(seriesInfo);
                }
            }
        }

        return seriesInfos;
    }

    /**
     * Indicates whether the series found in the modified chart surface is valid and can be added in the legend.
     * 
     * @param series
     *            the series found on the modified chart surface
     * @return true is if valid otherwise false
     */
    protected boolean isSeriesValid(IRenderableSeries series) {
        // Series without a data series are left out, so an empty series added to the surface shows
        // no legend entry until data is assigned.
        return series != null && matchesSourceMode(series) && series.hasDataSeries();
    }

    private boolean matchesSourceMode(IRenderableSeries series) {
        // Exactly one mode clause can hold; for example UnselectedSeries lists hidden series as
        // well, because visibility is only checked in AllVisibleSeries.
        return sourceMode == SourceMode.AllSeries 
                || (series.getIsVisible() && sourceMode == SourceMode.AllVisibleSeries)
                || (series.getIsSelected() && sourceMode == SourceMode.SelectedSeries)
                || (!series.getIsSelected() && sourceMode == SourceMode.UnselectedSeries);
    }
}
