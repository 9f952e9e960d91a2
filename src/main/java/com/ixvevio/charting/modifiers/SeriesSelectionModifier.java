/*
 * Selects a series when the user touches it. seriesInfos mirrors the parent surface's renderable
 * series as SeriesInfo objects through a projector, and is rebound on attach and whenever the
 * series collection changes drastically. On a master touch down or move, each series is hit tested
 * at the point under its data and render-pass read locks. The first series that is hit becomes the
 * only selection, and a touch on empty space clears the selection. Newly selected series get
 * selectedSeriesStyle when they have no selected style of their own and their type matches.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.ISeriesStyle;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.ListUtil;

import java.util.List;

public class SeriesSelectionModifier extends MasterSlaveTouchModifierBase {

    /**
     * Maps each renderable series to the SeriesInfo from its provider, so seriesInfos follows the
     * order of the source collection.
     */
    private static final Func1<IRenderableSeries, SeriesInfo> seriesInfoProjector = new Func1<IRenderableSeries, SeriesInfo>() {

        @Override
        public SeriesInfo func(IRenderableSeries x) {
            return toSeriesInfo(x);
        }

        public SeriesInfo toSeriesInfo(IRenderableSeries x) {
            return x.getSeriesInfoProvider().getSeriesInfo();
        }
    };

    /**
     * A single HitTestInfo is reused for every series and every touch; each series' result is
     * recorded before the next hit test overwrites it.
     */
    private final HitTestInfo hitTestInfo = new HitTestInfo();
    private final ProjectionCollection<SeriesInfo, IRenderableSeries> seriesInfos
            = new ProjectionCollection<SeriesInfo, IRenderableSeries>(seriesInfoProjector);
    private ISeriesStyle selectedSeriesStyle;

    @Override
    public void onRenderableSeriesDrasticallyChanged(IIxveVioSurface parentSurface) {
        super.onRenderableSeriesDrasticallyChanged(parentSurface);
        // The collection is rebound to the surface's current series, because a drastic change may
        // replace that collection.
        seriesInfos.setSourceCollection(parentSurface.getRenderableSeries());
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);
        seriesInfos.setSourceCollection(getParentSurface().getRenderableSeries());
    }

    @Override
    public void detach() {
        // The source collection is cleared so the projection no longer tracks the surface once
        // detached.
        seriesInfos.setSourceCollection(null);
        super.detach();
    }

    //
    // Public Properties
    //
    public final ISeriesStyle getSelectedSeriesStyle() {
        return selectedSeriesStyle;
    }

    public final void setSelectedSeriesStyle(ISeriesStyle value) {
        // Setting the same instance again does nothing.
        if (selectedSeriesStyle != value) {
            selectedSeriesStyle = value;
            // Only series that are already selected are styled now; series that already carry a
            // selected style keep it.
            updateSelectedStyles();
        }
    }

    //
    // Implementation
    //
    private void updateSelectedStyles() {
        IIxveVioSurface surface = getParentSurface();
        if (surface != null) {
            RenderableSeriesCollection selectedSeries = surface.getSelectedRenderableSeries();
            for (IRenderableSeries renderableSeries : selectedSeries) {
                trySetStyle(renderableSeries);
            }
        }
    }

    protected void trySetStyle(IRenderableSeries renderableSeries) {
        if (selectedSeriesStyle != null) {
            // The style applies to its declared type and to any subclass of it, checked against
            // the series' runtime class.
            boolean canAssignToType = selectedSeriesStyle.getStyleableObjectType().isAssignableFrom(renderableSeries.getClass());

            // Style not set so set it
            if (renderableSeries.getSelectedSeriesStyle() == null && canAssignToType) {
                renderableSeries.setSelectedSeriesStyle(selectedSeriesStyle);
            }
        }
    }

    //
    // Overrides
    //
    @Override
    protected void handleMasterTouchDownEvent(PointF point) {
        updateSeriesInfos(seriesInfos, point.x, point.y);
        // Series are checked in collection order, and the first hit wins; the method then returns,
        // so the empty-space branch below is skipped.
        for(SeriesInfo seriesInfo : seriesInfos) {
            if(seriesInfo.isHit) {
                deselectAllBut(seriesInfo.renderableSeries);
                return;
            }
        }

        // A touch that hits no series clears an existing selection.
        boolean hasSelectedSeries = !ListUtil.isNullOrEmpty(getParentSurface().getSelectedRenderableSeries());
        if(hasSelectedSeries) {
            deselectAll();
        }
    }

    protected void updateSeriesInfos(List<SeriesInfo> seriesInfos, final float x, final float y) {
        updateSeriesInfos(seriesInfos, new Action2<IRenderableSeries, HitTestInfo>() {
            @Override
            public void execute(IRenderableSeries renderableSeries, HitTestInfo hitTestInfo) {
                hitTestSeries(renderableSeries, hitTestInfo);
            }

            public void hitTestSeries(IRenderableSeries renderableSeries, HitTestInfo hitTestInfo) {
                // Hit tests each series at the touch point with a fixed radius of 10.
                renderableSeries.hitTest(hitTestInfo, x, y, 10.0f);
            }
        });
    }

    /**
     * Each SeriesInfo is cleared first, so a series that is skipped or missed carries no result
     * from an earlier touch; hitTestMethod decides how a series is hit tested.
     */
    protected final void updateSeriesInfos(List<SeriesInfo> seriesInfos, Action2<IRenderableSeries, HitTestInfo> hitTestMethod) {
        if (seriesInfos.isEmpty()) {
            return;
        }
        
        final int count = seriesInfos.size();
        for(int i = 0; i < count; i++) {
            SeriesInfo seriesInfo = seriesInfos.get(i);
            seriesInfo.clear();

            IRenderableSeries renderableSeries = seriesInfo.getRenderableSeries();
            if (!isSeriesValid(renderableSeries)) {
                continue;
            }

            final IReadWriteLock dataLock = renderableSeries.getDataSeriesLock();
            final IReadWriteLock renderableLock = renderableSeries.getRenderPassDataLock();
            // Both read locks are taken, data first and render-pass second, and the finally block
            // releases them in reverse order even if the hit test throws.
            dataLock.readLock();
            renderableLock.readLock();
            try {
                hitTestMethod.execute(renderableSeries, hitTestInfo);
                if (isHitPointValid(hitTestInfo)) {
                    seriesInfo.update(hitTestInfo, true);
                }
                else {
                    seriesInfo.clear();
                }
            }
            finally {
                renderableLock.readUnlock();
                dataLock.readUnlock();
            }
        }
    }

    protected boolean isSeriesValid(IRenderableSeries renderableSeries) {
        return renderableSeries != null && renderableSeries.hasDataSeries();
    }

    protected boolean isHitPointValid(HitTestInfo hitTestInfo) {
        return !hitTestInfo.isEmpty() && hitTestInfo.isHit;
    }

    protected void deselectAllBut(IRenderableSeries renderableSeries) {
        // Computed before deselectAll, which changes both values. For example, a tapped series
        // that is already selected makes the selected collection non-empty, so toggleSelection is
        // true: the series is deselected and then selected again, ending as the only selection.
        boolean toggleSelection = !(renderableSeries.getIsSelected() && getParentSurface().getSelectedRenderableSeries().isEmpty());
        deselectAll();
        if (toggleSelection) {
            toggleSelection(renderableSeries);
        }
    }

    private void toggleSelection(IRenderableSeries renderableSeries) {
        boolean isSelected = renderableSeries.getIsSelected();
        renderableSeries.setIsSelected(!isSelected);
    }

    protected void deselectAll() {
        RenderableSeriesCollection seriesCollection = getParentSurface().getSelectedRenderableSeries();
        if (!seriesCollection.isEmpty()) {
            // Each deselected series leaves this collection at once, so it is walked from the end.
            for (int i = seriesCollection.size() - 1; i >= 0; i--) {
                seriesCollection.get(i).setIsSelected(false);
            }
        }
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF value) {
        // A move repeats the touch-down logic, so the selection follows the finger across series.
        handleMasterTouchDownEvent(value);
    }

    /**
     * Touch up and slave events leave the selection as it is.
     */
    @Override
    protected void handleMasterTouchUpEvent(PointF value) {

    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF value) {

    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF value) {

    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF value) {

    }

    @Override
    protected void clearAll() {

    }

    @Override
    public void onSelectedSeriesCollectionChanged(
            CollectionChangedEventArgs<IRenderableSeries> e) {

        super.onSelectedSeriesCollectionChanged(e);
        // if new series were selected, set the selected style on them if required
        if (!ListUtil.isNullOrEmpty(e.getNewItems())) {
            updateSelectedStyles();
        }
    }
}
