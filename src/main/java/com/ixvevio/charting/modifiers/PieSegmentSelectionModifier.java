/*
 * Toggles the selection of pie segments when the chart is touched. attachTo binds a projection
 * that maps each renderable series of the surface to its series-info object. On each master touch
 * down or move, every series is hit-tested at the touch point, and the first series that reports a
 * hit decides which segment changes. If nothing is hit, all selections are cleared. A configured
 * selected style is pushed to selected segments when the style changes or when segments are added
 * to a selected-segments collection. The slave handlers and clearAll do nothing.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.charting.model.PieSegmentCollection;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.charting.visuals.renderableSeries.IStyle;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieSeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.ListUtil;

import java.util.List;

/**
 *         <p/>
 *         Provides selection of {@link com.ixvevio.charting.visuals.renderableSeries.IPieSegment} objects.
 *         </p>
 *         <p/>
 *         <ul>
 *         <li>To make a {@link com.ixvevio.charting.visuals.renderableSeries.IPieSegment} object selected, touch any
 *         {@link com.ixvevio.charting.visuals.renderableSeries.IPieSegment} object.</li>
 *         <li>To make a {@link IPieSegment} object unselected, touch it again.
 *         <li>To unselect all selected
 *         {@link IPieSegment} objects, touch an empty area.
 *         </li>
 *         </p>
 *         <p/>
 *         <p>Developers can apply a {@link com.ixvevio.charting.visuals.renderableSeries.IStyle} to selected segments using
 *         {@link PieSegmentSelectionModifier#setSelectedSegmentStyle(IStyle )}.</p>
 *         <p/>
 */
public class PieSegmentSelectionModifier extends PieChartMasterSlaveTouchModifierBase {

    /**
     * Gets each series' info from its own info provider, so the projection holds one info object
     * per renderable series of the bound source.
     */
    private static final Func1<IPieRenderableSeries, PieSeriesInfo> seriesInfoFunc = new Func1<IPieRenderableSeries, PieSeriesInfo>() {
        @Override
        public PieSeriesInfo func(IPieRenderableSeries series) {
            return series.getSeriesInfoProvider().getSeriesInfo();
        }
    };

    /**
     * One hit-test result is shared across all series; each hit test overwrites it, so it is read
     * only right after it is filled.
     */
    private final PieHitTestInfo hitTestInfo = new PieHitTestInfo();

    /**
     * Bound to the surface's series in attachTo, rebound when the series change drastically, and
     * unbound in detach.
     */
    private final ProjectionCollection<PieSeriesInfo, IPieRenderableSeries> seriesInfoProjection = new ProjectionCollection<PieSeriesInfo, IPieRenderableSeries>(seriesInfoFunc);

    private IStyle<IPieSegment> selectedSegmentStyle;

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);

        // Binding here makes the touch handlers hit-test the series the surface currently holds.
        seriesInfoProjection.setSourceCollection(getParentSurface().getRenderableSeries());
    }

    @Override
    public void detach() {
        // Drops the link to the surface's series before the base class detaches.
        seriesInfoProjection.setSourceCollection(null);

        super.detach();
    }

    /**
     * <p>Gets the {@link com.ixvevio.charting.visuals.renderableSeries.IStyle} applied to selected segments.</p>
     * <p/>
     * <p>The style is applied to a selected {@link IPieSegment} only if its selected segment style
     * is null and the given {@link com.ixvevio.charting.visuals.renderableSeries.IStyle} is compatible
     * with the segment type.</p>
     */
    public final IStyle<IPieSegment> getSelectedSegmentStyle() {
        return selectedSegmentStyle;
    }

    /**
     * Setting the same reference again does nothing. A new style goes only to segments that have
     * no selected style of their own (see trySetStyle), so segments that already hold an earlier
     * style keep it.
     */
    public final void setSelectedSegmentStyle(IStyle<IPieSegment> value) {
        if (selectedSegmentStyle != value) {
            selectedSegmentStyle = value;
            applySelectedSegmentStyle();
        }
    }

    /**
     * Walks the selected segments of every selected series, and does nothing when there is no
     * parent surface.
     */
    private void applySelectedSegmentStyle() {
        ISciPieChartSurface parentSurface = getParentSurface();
        if (parentSurface != null) {
            PieRenderableSeriesCollection selectedSeries = parentSurface.getSelectedRenderableSeries();
            for (IPieRenderableSeries series : selectedSeries) {
                for (IPieSegment selectedSegment : series.getSelectedSegmentsCollection()) {
                    trySetStyle(selectedSegment);
                }
            }
        }
    }

    protected void trySetStyle(IPieSegment selectedSegment) {
        if (selectedSegmentStyle != null) {
            // Applicable only when the segment's runtime class is the style's styleable type or a
            // subtype of it.
            boolean styleIsApplicable = selectedSegmentStyle.getStyleableObjectType().isAssignableFrom(selectedSegment.getClass());
            // An existing per-segment selected style is never overwritten.
            if (selectedSegment.getSelectedSegmentStyle() == null && styleIsApplicable) {
                selectedSegment.setSelectedSegmentStyle(selectedSegmentStyle);
            }
        }
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF touchPoint) {
        // Refreshes every info with the hit result at this point before isHit is read below.
        updateSeriesInfos(seriesInfoProjection, touchPoint.x, touchPoint.y);

        for (PieSeriesInfo si : seriesInfoProjection) {

            // Only the first series that reports a hit is handled; the return skips the rest and
            // the empty-area clearing.
            if (si.isHit) {
                IPieSegment segment = si.renderableSeries.getSegmentsCollection().get(si.segmentIndex);

                boolean isSelected = segment.getIsSelected();

                // Touching an unselected segment first clears every selected series and its
                // segments, then selects that segment. Touching an already selected segment skips
                // the clearing and only unselects it, so other selections survive.
                if (!isSelected) {
                    deselectAll();
                }

                segment.setIsSelected(!isSelected);
                return;
            }
        }

        // Reached only when no series reported a hit, that is, a touch on an empty area.
        deselectIfAnySelected();
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF touchPoint) {

    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF touchPoint) {
        updateSeriesInfos(seriesInfoProjection, touchPoint.x, touchPoint.y);

        for (PieSeriesInfo si : seriesInfoProjection) {

            if (si.isHit) {
                IPieSegment segment = si.renderableSeries.getSegmentsCollection().get(si.segmentIndex);

                // A drag only ever selects. Moving onto a selected segment changes nothing, while
                // moving onto an unselected one makes it the sole selection.
                if (!segment.getIsSelected()) {
                    deselectAll();
                    segment.setIsSelected(true);
                }

                return;
            }
        }

        deselectIfAnySelected();
    }


    private void deselectIfAnySelected() {
        // Checks the surface's selected series, not its segments, so deselectAll runs only when
        // some series is selected.
        final PieRenderableSeriesCollection selectedSeries = getParentSurface().getSelectedRenderableSeries();
        if (!ListUtil.isNullOrEmpty(selectedSeries)) {
            deselectAll();
        }
    }

    /**
     * The default hit test: each series tests itself at (x, y) and writes into the shared hit-test
     * info.
     */
    protected void updateSeriesInfos(List<PieSeriesInfo> seriesInfos, final float x, final float y) {
        updateSeriesInfos(seriesInfos, new Action2<IPieRenderableSeries, PieHitTestInfo>() {
            @Override
            public void execute(IPieRenderableSeries renderableSeries, PieHitTestInfo hitTestInfo) {
                renderableSeries.hitTest(hitTestInfo, x, y);
            }
        });
    }

    /**
     * The action must fill the PieHitTestInfo it is given. Each info is cleared first, so a series
     * that is null or has no segments ends up cleared rather than keeping a hit from an earlier
     * touch.
     */
    protected final void updateSeriesInfos(List<PieSeriesInfo> seriesInfos, final Action2<IPieRenderableSeries, PieHitTestInfo> hitTestTestMethod) {
        if (!seriesInfos.isEmpty()) {
            final PieHitTestInfo htInfo = hitTestInfo;
            final int size = seriesInfos.size();

            for (int i = 0; i < size; i++) {
                final PieSeriesInfo seriesInfo = seriesInfos.get(i);
                seriesInfo.clear();

                final IPieRenderableSeries rSeries = seriesInfo.getRenderableSeries();
                if (isSeriesValid(rSeries)) {
                    hitTestTestMethod.execute(rSeries, htInfo);
                    // A hit counts only when the result is not empty and isHit is set; only then
                    // is it copied into the series info.
                    if (isHitPointValid(htInfo)) {
                        seriesInfo.update(htInfo);
                    } else {
                        seriesInfo.clear();
                    }
                }
            }
        }
    }

    protected boolean isSeriesValid(IPieRenderableSeries rs) {
        return (rs != null) && rs.hasSegments();
    }

    protected boolean isHitPointValid(PieHitTestInfo hitTestInfo) {
        return !hitTestInfo.isEmpty() && hitTestInfo.isHit;
    }

    /**
     * Each selected series is marked unselected and every one of its segments is unselected too,
     * not only the selected ones.
     */
    protected void deselectAll() {
        PieRenderableSeriesCollection selectedRenderableSeries = getParentSurface().getSelectedRenderableSeries();
        if (!selectedRenderableSeries.isEmpty()) {
            int size = selectedRenderableSeries.size();
            for (int i = 0; i < size; i++) {
                IPieRenderableSeries renderableSeries = selectedRenderableSeries.get(i);
                renderableSeries.setIsSelected(false);
                clearSegmentSelection(renderableSeries);
            }
        }
    }

    private void clearSegmentSelection(IPieRenderableSeries renderableSeries) {
        PieSegmentCollection segments = renderableSeries.getSegmentsCollection();
        if (!segments.isEmpty()) {
            int size = segments.size();
            for (int i = 0; i < size; i++) {
                IPieSegment segment = segments.get(i);
                segment.setIsSelected(false);
            }
        }
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF touchPoint) {

    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF touchPoint) {

    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF touchPoint) {

    }

    @Override
    protected void clearAll() {

    }

    @Override
    public void onPieRenderableSeriesDrasticallyChanged(ISciPieChartSurface surface) {
        super.onPieRenderableSeriesDrasticallyChanged(surface);

        // The series collection was replaced, so the projection is rebound to it to keep one info
        // object per current series.
        seriesInfoProjection.setSourceCollection(surface.getRenderableSeries());
    }

    @Override
    public void onSelectedSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args) {
        super.onSelectedSegmentsCollectionChanged(args);

        // Only additions trigger restyling, and the style is then reapplied to all selected
        // segments, not just the added ones.
        if (!ListUtil.isNullOrEmpty(args.getNewItems())) {
            applySelectedSegmentStyle();
        }
    }
}
