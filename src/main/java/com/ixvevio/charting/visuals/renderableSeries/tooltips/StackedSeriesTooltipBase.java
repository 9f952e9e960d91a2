/*
 * Groups the tooltips of a set of stacked series. A projection collection keeps one child tooltip
 * per series, each created by the subclass's func. Children are attached to an internal service
 * container, and that container is attached and detached along with this object. update refreshes
 * the stacked info and then each child, clearing any child whose series is missing or hidden.
 * Positioning, drawing, placement and color methods are left to subclasses.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.support.annotation.NonNull;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;

public abstract class StackedSeriesTooltipBase implements ISeriesTooltip, Func1<IStackedRenderableSeries, ISeriesTooltip> {

    /**
     * Holds one child tooltip per stacked series, in the order of the series collection.
     */
    protected final ProjectionCollection<ISeriesTooltip, IStackedRenderableSeries> tooltips;
    /**
     * The children are attached to this container. Its own attachment follows attachTo and detach
     * on this object.
     */
    private final AttachableServiceContainer serviceContainer = new AttachableServiceContainer();
    private final StackedSeriesInfo seriesInfo;

    protected StackedSeriesTooltipBase(final StackedSeriesInfo seriesInfo) {
        this.seriesInfo = seriesInfo;

        // The series list is passed as an ObservableCollection through a raw cast. This object
        // serves as the func that maps each series to its tooltip.
        tooltips = new ProjectionCollection<>((ObservableCollection)this.seriesInfo.renderableSeries, this);

        // Keeps attachment in step with later changes: removed children are detached and added
        // children are attached.
        tooltips.addObserver(new ICollectionObserver<ISeriesTooltip>() {
            @Override
            public void onCollectionChanged(ObservableCollection<ISeriesTooltip> sender, CollectionChangedEventArgs<ISeriesTooltip> e) throws Exception {
                for (final ISeriesTooltip tooltip : e.getOldItems()) {
                    tooltip.detach();
                }

                for (final ISeriesTooltip tooltip : e.getNewItems()) {
                    tooltip.attachTo(serviceContainer);
                }
            }
        });

        // Children created before the observer was added get no change event, so they are attached
        // here.
        for (int i = 0, count = tooltips.size(); i < count; i++) {
            tooltips.get(i).attachTo(serviceContainer);
        }
    }

    @Override
    public SeriesInfo getSeriesInfo() {
        return seriesInfo;
    }

    @Override
    public IRenderableSeries getRenderableSeries() {
        return seriesInfo.getRenderableSeries();
    }

    @Override
    public abstract ISeriesTooltip func(IStackedRenderableSeries value);

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        for (int i = 0, count = tooltips.size(); i < count; i++) {
            tooltips.get(i).applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void attachTo(@NonNull final IServiceContainer services) {
        serviceContainer.attachTo(services);
    }

    @Override
    public void detach() {
        serviceContainer.detach();
    }

    @Override
    public final boolean isAttached() {
        return serviceContainer.isAttached();
    }

    @Override
    public void update(final HitTestInfo rtEntity, final boolean isHit) {
        seriesInfo.update(rtEntity, isHit);

        for (int i = 0, count = tooltips.size(); i < count; i++) {
            final ISeriesTooltip tooltip = tooltips.get(i);
            final IRenderableSeries rSeries = tooltip.getRenderableSeries();

            // A null or hidden series has its child cleared instead, so that child keeps no data
            // from an earlier hit.
            if (rSeries != null && rSeries.getIsVisible()) {
                tooltip.update(rtEntity, isHit);
            } else {
                tooltip.clear();
            }
        }
    }

    @Override
    public boolean containsHitRenderableSeries(final IRenderableSeries rSeries) {
        // Returns true when the given series is in the stack, as judged by the list's contains.
        return seriesInfo.renderableSeries.contains(rSeries);
    }

    @Override
    public void clear() {
        seriesInfo.clear();
    }
}
