/*
 * Groups several stacked renderable series into one collection that itself behaves as a single
 * renderable series on a surface. When members are added or removed through the observable
 * collection, they are attached to or detached from a shared service container, and the
 * collection's visibility and selection listeners are moved onto or off them, all inside a
 * suspended update of the parent surface. Rendering work fans out to the members in index order:
 * updateRenderPassData, update, onDraw and the hit tests. Subclasses then recompute the stacked
 * values in updateStackedRenderPassDataValues and finish in internalUpdate. Per-series members
 * such as stroke style, opacity, point marker, data series and palette provider throw
 * UnsupportedOperationException.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.MultiReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

import java.util.ArrayList;
import java.util.List;

public abstract class StackedSeriesCollectionBase<T extends IStackedRenderableSeries> extends ObservableCollection<T> implements IIxveVioSurfaceProvider, IRenderableSeries
{
    protected static final String TAG = "StackedSeriesCollection";
    protected static final String OPERATION_NOT_SUPPORTED_MESSAGE = "This operation is not supported in StackedSeriesCollectionBase and inheritors";

    /**
     * Writes the result of isLicenseValid into the collection's isLicensed flag; a parameter that
     * is not a StackedSeriesCollectionBase is ignored and nothing is written.
     */
    private static final class LicenseValidator extends Credentials implements ILicenseProvider
    {
        @Override
        public void validate(final Object parameter)
        {
            if (parameter instanceof StackedSeriesCollectionBase)
            {
                ((StackedSeriesCollectionBase) parameter).isLicensed = this.isLicenseValid();
            }
        }
    }

    /**
     * One callback instance, built around this collection, is handed to all five SmartProperty
     * fields below, so they share the same invalidation target.
     */
    protected final InvalidateElementCallback invalidateElementCallback = new InvalidateElementCallback(this);
    /**
     * Starts as ResamplingMode.Auto; setResamplingMode writes this property and also pushes the
     * value to each current member.
     */
    protected final SmartProperty<ResamplingMode> resamplingModeProperty =
            new SmartProperty<>(invalidateElementCallback, ResamplingMode.Auto);
    /**
     * Both axis ids start as AxisBase.DEFAULT_AXIS_ID and live only on the collection; their
     * setters do not forward the id to members.
     */
    protected final SmartProperty<String> xAxisIdProperty =
            new SmartProperty<>(invalidateElementCallback, AxisBase.DEFAULT_AXIS_ID);
    protected final SmartProperty<String> yAxisIdProperty =
            new SmartProperty<>(invalidateElementCallback, AxisBase.DEFAULT_AXIS_ID);
    protected final SmartPropertyBoolean isVisibleProperty = new SmartPropertyBoolean(invalidateElementCallback, true);
    protected final SmartPropertyBoolean isSelectedProperty = new SmartPropertyBoolean(invalidateElementCallback, false);

    /**
     * Filled in by updateRenderPassData after the members have been updated, so both stay null
     * until the first render pass.
     */
    private IAxis xAxis;
    private IAxis yAxis;

    private ISeriesInfoProvider seriesInfoProvider;

    /**
     * Taken from the parent services in attachTo and cleared in detach. While it is null,
     * getContext returns null, invalidateElement does nothing and membership changes are skipped
     * by the observer.
     */
    private IIxveVioSurface parentSurface;
    private boolean isLicensed;

    /**
     * A ProjectionCollection maps each member through the function below to its
     * getDataSeriesLock(), and the MultiReadWriteLock is built over that projection of this
     * collection.
     */
    private final MultiReadWriteLock dataSeriesLock = new MultiReadWriteLock(
            new ProjectionCollection<>(this, new Func1<T, IReadWriteLock>()
            {
                @Override
                public IReadWriteLock func(T o)
                {
                    return dataSeriesLockOf(o);
                }

                public IReadWriteLock dataSeriesLockOf(final T renderableSeries)
                {
                    return renderableSeries.getDataSeriesLock();
                }
            }));

    /**
     * Built the same way as dataSeriesLock, but from each member's getRenderPassDataLock();
     * getRenderPassDataLock returns this composite.
     */
    private final MultiReadWriteLock renderPassDataLock = new MultiReadWriteLock(
            new ProjectionCollection<>(this, new Func1<T, IReadWriteLock>()
            {
                @Override
                public IReadWriteLock func(T o)
                {
                    return renderPassDataLockOf(o);
                }

                public IReadWriteLock renderPassDataLockOf(final T renderableSeries)
                {
                    return renderableSeries.getRenderPassDataLock();
                }
            }));

    /**
     * Registers this collection as its IRenderableSeries service. Members attach to this container
     * rather than to the parent's, and attachTo links it to the parent services.
     */
    private final AttachableServiceContainer serviceContainer = new AttachableServiceContainer();

    /**
     * Guarded by synchronizing on each list itself. Every listener here is also added to each
     * member present at registration time and to each member added later while attached.
     */
    private final ArrayList<RenderableSeriesChangeListener> visibleChangeListeners = new ArrayList<>();
    private final ArrayList<RenderableSeriesChangeListener> selectedChangeListeners = new ArrayList<>();

    /**
     * The service is registered before the observer exists, and the info provider goes through
     * setSeriesInfoProvider so it is attached. The observer is installed last, so only later
     * membership changes are wired through it.
     */
    protected StackedSeriesCollectionBase(final ISeriesInfoProvider seriesInfoProvider)
    {
        this.serviceContainer.registerService(IRenderableSeries.class, this);
        this.setSeriesInfoProvider(seriesInfoProvider);
        this.addObserver(new ICollectionObserver<T>()
        {
            @Override
            public void onCollectionChanged(final ObservableCollection<T> collection, final CollectionChangedEventArgs<T> args) throws Exception
            {
                final List<T> oldItems = args.getOldItems();
                final List<T> newItems = args.getNewItems();

                // When there is no parent surface, the whole change is skipped: old members are
                // neither detached nor unhooked, and new ones are neither attached nor given
                // listeners.
                IIxveVioSurface parentSurface = StackedSeriesCollectionBase.this.getParentSurface();
                if (parentSurface != null)
                {
                    // Try-with-resources closes the suspender even if a member throws. The
                    // invalidateElement call at the end of this block still runs while the surface
                    // is suspended.
                    try (IUpdateSuspender ignored = parentSurface.suspendUpdates())
                    {
                        // Removed members are handled before added ones, so for a replacement the
                        // old member loses this collection's listeners and is detached before the
                        // new member is attached.
                        for (IRenderableSeries series : oldItems)
                        {
                            synchronized (StackedSeriesCollectionBase.this.visibleChangeListeners)
                            {
                                for (int i = 0, size = StackedSeriesCollectionBase.this.visibleChangeListeners.size(); i < size; i++)
                                {
                                    series.removeIsVisibleChangeListener(StackedSeriesCollectionBase.this.visibleChangeListeners.get(i));
                                }
                            }

                            synchronized (StackedSeriesCollectionBase.this.selectedChangeListeners)
                            {
                                for (int i = 0, size = StackedSeriesCollectionBase.this.selectedChangeListeners.size(); i < size; i++)
                                {
                                    series.removeIsSelectedChangeListener(StackedSeriesCollectionBase.this.selectedChangeListeners.get(i));
                                }
                            }

                            series.detach();
                        }

                        for (IRenderableSeries series : newItems)
                        {
                            // New members join this collection's own service container, which
                            // resolves IRenderableSeries to the collection rather than to the
                            // member.
                            series.attachTo(StackedSeriesCollectionBase.this.serviceContainer);

                            synchronized (StackedSeriesCollectionBase.this.visibleChangeListeners)
                            {
                                for (int i = 0, size = StackedSeriesCollectionBase.this.visibleChangeListeners.size(); i < size; i++)
                                {
                                    series.addIsVisibleChangeListener(StackedSeriesCollectionBase.this.visibleChangeListeners.get(i));
                                }
                            }

                            synchronized (StackedSeriesCollectionBase.this.selectedChangeListeners)
                            {
                                for (int i = 0, size = StackedSeriesCollectionBase.this.selectedChangeListeners.size(); i < size; i++)
                                {
                                    series.addIsSelectedChangeListener(StackedSeriesCollectionBase.this.selectedChangeListeners.get(i));
                                }
                            }
                        }

                        // Requests a redraw once per change notification, however many members
                        // were added or removed.
                        StackedSeriesCollectionBase.this.invalidateElement();
                    }
                }
            }
        });

        // Runs after the container, info provider and observer are set up, so isLicensed is
        // decided on a fully constructed collection.
        new LicenseValidator().validate(this);
    }

    @Override
    public int getSeriesColor()
    {
        // Uses the colour of the member at index 0, or -1 when the collection is empty.
        return this.size() > 0 ? this.get(0).getSeriesColor() : -1;
    }

    @Override
    public PenStyle getStrokeStyle()
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setStrokeStyle(PenStyle strokeStyle)
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public float getOpacity()
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setOpacity(float opacity)
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setSelectedSeriesStyle(ISeriesStyle selectedSeriesStyle)
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public ISeriesStyle getSelectedSeriesStyle()
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public IPointMarker getPointMarker()
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setPointMarker(IPointMarker pointMarker)
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public IDataSeries getDataSeries()
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setDataSeries(IDataSeries dataSeries)
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public final ISeriesRenderPassData getCurrentRenderPassData()
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public boolean hasDataSeries()
    {
        // Logical AND over all members starting from true, so an empty collection reports true.
        // The &= operator does not short-circuit, so every member's hasDataSeries is called even
        // after one returns false.
        boolean hasDataSeries = true;

        for (int i = 0, size = this.size(); i < size; i++)
        {
            hasDataSeries &= this.get(i).hasDataSeries();
        }

        return hasDataSeries;
    }

    @Override
    public ResamplingMode getResamplingMode()
    {
        return this.resamplingModeProperty.getValue();
    }

    @Override
    public void setResamplingMode(ResamplingMode value)
    {
        // The loop covers only the members present now.
        this.resamplingModeProperty.setStrongValue(value);

        for (int i = 0, size = this.size(); i < size; i++)
        {
            this.get(i).setResamplingMode(value);
        }
    }

    @Override
    public String getXAxisId()
    {
        return this.xAxisIdProperty.getValue();
    }

    @Override
    public void setXAxisId(final String value)
    {
        this.xAxisIdProperty.setStrongValue(value);
    }

    @Override
    public String getYAxisId()
    {
        return this.yAxisIdProperty.getValue();
    }

    @Override
    public void setYAxisId(final String value)
    {
        this.yAxisIdProperty.setStrongValue(value);
    }

    @Override
    public IAxis getXAxis()
    {
        return this.xAxis;
    }

    @Override
    public IAxis getYAxis()
    {
        return this.yAxis;
    }

    @Override
    public boolean getIsVisible()
    {
        return this.isVisibleProperty.getValue();
    }

    @Override
    public void setIsVisible(final boolean value)
    {
        this.isVisibleProperty.setStrongValue(value);
    }

    @Override
    public boolean getIsSelected()
    {
        return this.isSelectedProperty.getValue();
    }

    @Override
    public void setIsSelected(final boolean value)
    {
        this.isSelectedProperty.setStrongValue(value);
    }

    /**
     * Updating and drawing both depend only on the collection's own visibility flag, not on the
     * members' flags.
     */
    @Override
    public boolean isValidForUpdate()
    {
        return this.getIsVisible();
    }

    @Override
    public boolean isValidForDrawing()
    {
        return this.isValidForUpdate();
    }

    /**
     * Called from updateRenderPassData only when at least one member reported that its stacked
     * values need an update and at least one member has valid render pass data.
     */
    protected abstract void updateStackedRenderPassDataValues(final IAxis xAxis, final IAxis yAxis);

    /**
     * Called at the end of update, after every member's update has run.
     */
    protected abstract void internalUpdate(final IAssetManager2D assetManager, final RenderPassState renderPassState);

    @Override
    public void hitTest(@NonNull final HitTestInfo hitTestResult, final float x, final float y)
    {
        // Delegates with a default hit radius of 10.0F.
        this.hitTest(hitTestResult, x, y, 10.0F);
    }

    @Override
    public void hitTest(@NonNull final HitTestInfo hitTestResult, final float x, final float y, final float hitTestRadius)
    {
        // Members are tested in index order and the first hit ends the loop. For example, if
        // members 0 and 2 both contain the point, member 0 is reported and member 2 is never
        // tested.
        for (int i = 0, size = this.size(); i < size; i++)
        {
            final IStackedRenderableSeries series = this.get(i);
            series.hitTest(hitTestResult, x, y, hitTestRadius);

            if (hitTestResult.isHit)
            {
                // nested collections already report the inner series that was hit
                if (!(series instanceof StackedSeriesCollectionBase))
                {
                    // For a plain member the collection reports that member itself as the hit
                    // series.
                    hitTestResult.hitRenderableSeries = series;
                }
                break;
            }
        }
    }

    @Override
    public void verticalSliceHitTest(@NonNull final HitTestInfo hitTestResult, final float x, final float y)
    {
        // Same first-hit-wins rule as hitTest, using each member's vertical slice test and no
        // radius.
        for (int i = 0, size = this.size(); i < size; i++)
        {
            final IStackedRenderableSeries series = this.get(i);
            series.verticalSliceHitTest(hitTestResult, x, y);

            if (hitTestResult.isHit)
            {
                if (!(series instanceof StackedSeriesCollectionBase))
                {
                    hitTestResult.hitRenderableSeries = series;
                }
                break;
            }
        }
    }

    @Override
    public ISeriesInfoProvider getSeriesInfoProvider()
    {
        return this.seriesInfoProvider;
    }

    @Override
    public void setSeriesInfoProvider(final ISeriesInfoProvider seriesInfoProvider)
    {
        // The comparison is by reference, so setting the same provider again is a no-op. Otherwise
        // the old provider is detached before the field changes and the new one is attached
        // afterwards, followed by a redraw request.
        if (this.seriesInfoProvider != seriesInfoProvider)
        {
            SeriesInfoProviderAttacher.detach(this, this.seriesInfoProvider);
            this.seriesInfoProvider = seriesInfoProvider;
            SeriesInfoProviderAttacher.attach(this, this.seriesInfoProvider);

            this.invalidateElement();
        }
    }

    @Override
    public final IRenderPassDataTransformation getRenderPassDataTransformation()
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public final void setRenderPassDataTransformation(IRenderPassDataTransformation value)
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public IPaletteProvider getPaletteProvider()
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setPaletteProvider(IPaletteProvider paletteProvider)
    {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public final void addIsVisibleChangeListener(final RenderableSeriesChangeListener listener)
    {
        // A null listener is rejected by Guard. A listener that is already registered is ignored,
        // so members never receive it twice from this collection.
        Guard.notNull(listener, "listener");

        synchronized (this.visibleChangeListeners)
        {
            if (!this.visibleChangeListeners.contains(listener))
            {
                this.visibleChangeListeners.add(listener);

                for (int i = 0, size = this.size(); i < size; i++)
                {
                    this.get(i).addIsVisibleChangeListener(listener);
                }
            }
        }
    }

    @Override
    public final void removeIsVisibleChangeListener(final RenderableSeriesChangeListener listener)
    {
        // There is no null check here. The listener is removed from every member even if this
        // collection never held it.
        synchronized (this.visibleChangeListeners)
        {
            this.visibleChangeListeners.remove(listener);

            for (int i = 0, size = this.size(); i < size; i++)
            {
                this.get(i).removeIsVisibleChangeListener(listener);
            }
        }
    }

    @Override
    public final void addIsSelectedChangeListener(final RenderableSeriesChangeListener listener)
    {
        // Same rules as addIsVisibleChangeListener, applied to the selection listener list.
        Guard.notNull(listener, "listener");

        synchronized (this.selectedChangeListeners)
        {
            if (!this.selectedChangeListeners.contains(listener))
            {
                this.selectedChangeListeners.add(listener);

                for (int i = 0, size = this.size(); i < size; i++)
                {
                    this.get(i).addIsSelectedChangeListener(listener);
                }
            }
        }
    }

    @Override
    public final void removeIsSelectedChangeListener(final RenderableSeriesChangeListener listener)
    {
        synchronized (this.selectedChangeListeners)
        {
            this.selectedChangeListeners.remove(listener);

            for (int i = 0, size = this.size(); i < size; i++)
            {
                this.get(i).removeIsSelectedChangeListener(listener);
            }
        }
    }

    @Override
    public void updateRenderPassData(final IAxis xAxis, final IAxis yAxis, final RenderPassState renderPassState)
    {
        // Both flags are ORed over all members: one member needing an update and one member having
        // valid data is enough.
        boolean hasValidRenderPassData = false;
        boolean isUpdateRequired = false;

        // Unlike the other loops, size() is read on every iteration here.
        for (int i = 0; i < this.size(); i++)
        {
            final IStackedRenderableSeries series = this.get(i);
            // Each member is asked whether its stacked data needs an update before its own
            // updateRenderPassData runs. Example: with required flags false, true, false and valid
            // flags true, false, false, both ORs are true and updateStackedRenderPassDataValues
            // runs once.
            isUpdateRequired |= series.isUpdateOfStackedRenderPassDataRequired(xAxis.getCurrentCoordinateCalculator(),
                    yAxis.getCurrentCoordinateCalculator(),
                    renderPassState.getViewportSize());

            series.updateRenderPassData(xAxis, yAxis, renderPassState);
            hasValidRenderPassData |= series.hasValidRenderPassData();
        }

        if (isUpdateRequired && hasValidRenderPassData)
        {
            this.updateStackedRenderPassDataValues(xAxis, yAxis);
        }

        // The axes are stored only after the members and stacked values are updated, so getXAxis
        // and getYAxis report the axes of the last completed pass.
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services)
    {
        // The container is linked to the parent services before the members attach, so services
        // they look up through it can fall through to the parent. The parent surface is resolved
        // from those same services.
        this.serviceContainer.attachTo(services);
        this.parentSurface = services.getService(IIxveVioSurface.class);

        for (int i = 0, size = this.size(); i < size; i++)
        {
            this.get(i).attachTo(this.serviceContainer);
        }

        // The info provider is attached after the members; detach reverses this order, starting
        // with the provider.
        SeriesInfoProviderAttacher.attach(this, seriesInfoProvider);
    }

    @Override
    public void detach()
    {
        SeriesInfoProviderAttacher.detach(this, this.seriesInfoProvider);

        for (int i = 0, size = this.size(); i < size; i++)
        {
            this.get(i).detach();
        }

        this.parentSurface = null;
        // The container is unlinked last, after the members have detached from it.
        this.serviceContainer.detach();
    }

    @Override
    public final boolean isAttached()
    {
        return this.serviceContainer.isAttached();
    }

    @Override
    public final Context getContext()
    {
        return this.parentSurface != null ? this.parentSurface.getContext() : null;
    }

    @Override
    public final IIxveVioSurface getParentSurface()
    {
        return this.parentSurface;
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager)
    {
        for (int i = 0, size = this.size(); i < size; i++)
        {
            this.get(i).onDraw(renderContext, assetManager);
        }
    }

    @Override
    public void onRenderSurfaceChanged()
    {
        for (int i = 0, size = this.size(); i < size; i++)
        {
            this.get(i).onRenderSurfaceChanged();
        }
    }

    @Override
    public final IReadWriteLock getRenderPassDataLock()
    {
        return this.renderPassDataLock;
    }

    @Override
    public final IReadWriteLock getDataSeriesLock()
    {
        return this.dataSeriesLock;
    }

    @Override
    public void invalidateElement()
    {
        // While this collection is suspended, the request is only logged and dropped;
        // resumeUpdates issues a fresh invalidateElement afterwards.
        if (this.getIsSuspended())
        {
            IxveVioDebugLogger.instance().writeLine(TAG, "IsSuspended=true. Ignoring InvalidateElement() call");
        }
        else
        {
            if (this.parentSurface != null)
            {
                this.parentSurface.invalidateElement();
            }
        }
    }

    @Override
    public final IServiceContainer getServices()
    {
        return this.serviceContainer;
    }

    @Override
    public final boolean getIsSuspended()
    {
        // Suspension state is tracked by UpdateSuspender for this instance, not by a field of the
        // collection.
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final IUpdateSuspender suspendUpdates()
    {
        return new UpdateSuspender(this);
    }

    /**
     * No-op: the collection keeps no suspend count of its own.
     */
    @Override
    public void decrementSuspend()
    {

    }

    /**
     * A single redraw request is issued when the suspender is resumed.
     */
    @Override
    public void resumeUpdates(final IUpdateSuspender suspender)
    {
        this.invalidateElement();
    }

    /**
     * Themes are neither applied to the collection nor forwarded to its members.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {

    }

    @Override
    public void update(IAssetManager2D assetManager, RenderPassState renderPassState)
    {
        // Every member updates first, in index order, so internalUpdate sees the members' freshly
        // updated state.
        for (int i = 0, size = this.size(); i < size; i++)
        {
            this.get(i).update(assetManager, renderPassState);
        }

        this.internalUpdate(assetManager, renderPassState);
    }
}
