/*
 * Shared base for pie and donut series: it keeps observable settings, tracks a collection of
 * segments plus the subset that is selected, and turns them into cached angle data that subclasses
 * draw. Setting changes and segment changes mark that render pass data dirty and ask the parent
 * surface to redraw. onDraw rebuilds the data under its write lock only when it is dirty, then
 * hands it to internalDraw, while hitTest reads the same data under the read lock.
 * updateLayoutPassData supplies the centre and outer radius that a rebuild copies in. Attaching to
 * a surface wires the animator, info provider and hit provider through the series' service
 * container.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.model.PieChartModifierCollection;
import com.ixvevio.charting.model.PieSegmentCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.PieChartLayoutState;
import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieDonutRenderPassDataBase;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultPieChartSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieChartHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.seriesAnimators.ISeriesAnimator;
import com.ixvevio.charting.visuals.renderableSeries.seriesAnimators.PieDonutSeriesSweepAnimator;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class PieDonutRenderableSeriesBase implements IPieRenderableSeries {
    /**
     * Full turn in degrees; divided by the summed segment values to get degreesPerValue, and used
     * by the drawing manager to wrap sweep angles.
     */
    public static final int DEGREE_IN_CIRCLE = 360;

    protected final InvalidateElementCallback invalidateElementListener;
    protected final InvalidateLayoutCallback invalidateLayoutListener;

    /**
     * Starts true; a change notifies the visibility listeners before requesting a redraw, and a
     * hidden series fails isValidForUpdate so onDraw skips it.
     */
    protected final SmartPropertyBoolean isVisibleProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            notifyIsVisibleListeners();
            invalidateElement();
        }
    }, true);
    /**
     * Starts false and follows segment selection through segmentIsSelectedListener and
     * detachSegment; a change notifies the selection listeners before requesting a redraw.
     */
    protected final SmartPropertyBoolean isSelectedProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            notifyIsSelectedListeners();
            invalidateElement();
        }
    }, false);
    protected final SmartPropertyBoolean drawLabelsProperty;
    protected final SmartPropertyFloat startAngleProperty;
    protected final SmartPropertyFloat heightProperty;
    protected final SmartPropertyFloat selectedSegmentOffsetProperty;
    protected final SmartProperty<SizingMode> heightSizingModeProperty;
    protected final SmartPropertyFloat segmentSpacingProperty;
    protected final SmartPropertyFloat scaleProperty;
    protected final SmartProperty<String> seriesNameProperty;

    /**
     * Segments currently selected, kept in step with segmentsCollection by attachSegment,
     * detachSegment and segmentIsSelectedListener, and observed so chart modifiers see selection
     * changes.
     */
    private final PieSegmentCollection selectedSegments = new PieSegmentCollection();
    /**
     * This series' own container: the constructor registers the series in it, tryAttachTo hands it
     * to helpers, and its attachment state is what isAttached reports.
     */
    private final AttachableServiceContainer services = new AttachableServiceContainer();
    private final ArrayList<PieRenderableSeriesChangeListener> isVisibleListeners = new ArrayList<PieRenderableSeriesChangeListener>();
    private final ArrayList<PieRenderableSeriesChangeListener> isSelectedListeners = new ArrayList<PieRenderableSeriesChangeListener>();
    /**
     * Removed segments are detached before added ones are attached, so a segment that appears in
     * both lists ends up attached. Any add or removal can shift the angles of every later segment,
     * so the whole render pass data is marked stale.
     */
    private final ICollectionObserver<IPieSegment> segmentsObserver = new ICollectionObserver<IPieSegment>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IPieSegment> sender,
                CollectionChangedEventArgs<IPieSegment> e) throws Exception {

            final List<IPieSegment> oldItems = e.getOldItems();
            final List<IPieSegment> newItems = e.getNewItems();

            int size = oldItems.size();
            for (int i = 0; i < size; i++) {
                final IPieSegment segment = oldItems.get(i);
                detachSegment(segment);
            }

            size = newItems.size();
            for (int i = 0; i < size; i++) {
                final IPieSegment segment = newItems.get(i);
                attachSegment(segment);
            }

            renderPassDataDirty = true;
            invalidateElement();
        }
    };

    /**
     * The series counts as selected if any segment already in selectedSegments is still selected
     * or the changed one now is; only then is the changed segment added to or removed from the
     * set. Example: when the only selected segment is deselected, the set still holds it but its
     * getIsSelected is now false, so any() gives false and the series becomes unselected. The data
     * is marked dirty as well.
     */
    private final PieSegmentChangeListener segmentIsSelectedListener = new PieSegmentChangeListener() {
        @Override
        public void onPieSegmentChanged(IPieSegment segment) {

            setIsSelected(ListUtil.any(selectedSegments, isSegmentSelectedPredicate) || segment.getIsSelected());

            if (segment.getIsSelected()) {
                selectedSegments.add(segment);
            } else {
                selectedSegments.remove(segment);
            }

            renderPassDataDirty = true;
            invalidateElement();
        }
    };

    /**
     * Any other reported segment change marks the whole render pass data for rebuilding, since one
     * segment's value affects the angles of all others.
     */
    private final PieSegmentChangeListener segmentChangeListener = new PieSegmentChangeListener() {
        @Override
        public void onPieSegmentChanged(IPieSegment segment) {
            renderPassDataDirty = true;
            invalidateElement();
        }
    };

    private final Predicate<IPieSegment> isSegmentSelectedPredicate = new Predicate<IPieSegment>() {
        @Override
        public boolean select(IPieSegment pieSegment) {
            return pieSegment.getIsSelected();
        }
    };

    /**
     * Forwards selected-segment changes to the surface's chart modifiers; does nothing while no
     * surface is attached or when there are no modifiers.
     */
    private final ICollectionObserver<IPieSegment> selectedSegmentsObserver = new ICollectionObserver<IPieSegment>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IPieSegment> sender,
                                        CollectionChangedEventArgs<IPieSegment> e) throws Exception {
            PieChartModifierCollection modifiers = parentSurface != null ? parentSurface.getChartModifiers() : null;

            if (modifiers != null && !modifiers.isEmpty()) {
                modifiers.onSelectedSegmentsCollectionChanged(e);
            }
        }
    };

    private ISeriesAnimator seriesAnimator;
    private ISciPieChartSurface parentSurface;
    private IPieSeriesInfoProvider seriesInfoProvider;
    private PieSegmentCollection segmentsCollection;

    /**
     * Supplied by the subclass; attached and detached along with the series and given hitTest
     * results to fill.
     */
    private final IPieChartHitProvider hitProvider;
    /**
     * Layout results written by updateLayoutPassData and copied into the render pass data on the
     * next rebuild.
     */
    protected final PointF center = new PointF();
    protected float outerRadius;

	/**
	 * One instance for the series' whole lifetime: it is rebuilt in place under its write lock and
	 * read by hitTest under its read lock.
	 */
	private final IPieDonutRenderPassData currentRenderPassData;

    /**
     * Set by every change that affects angles or geometry and cleared after a successful rebuild;
     * volatile, so a write from one thread is visible to the thread that draws.
     */
    private volatile boolean renderPassDataDirty;
    /**
     * Result of the license check made in the constructor and again on each attachTo; onDraw draws
     * nothing while it is false.
     */
    private boolean isLicensed;

    /**
     * The default segment collection, info provider and animator are installed before the series
     * is attached, so the tryAttachTo calls inside their setters do nothing yet; attachTo attaches
     * them later.
     */
    protected PieDonutRenderableSeriesBase(@NonNull IPieDonutRenderPassData currentRenderPassData, IPieChartHitProvider hitProvider) {
		this.invalidateElementListener = new InvalidateElementCallback(this);
		this.invalidateLayoutListener = new InvalidateLayoutCallback(this);

		// Shared by start angle, segment spacing and scale, all of which feed the angle
		// computation, so a change marks the data dirty before requesting a redraw.
		final SmartPropertyFloat.IPropertyChangeListener renderPassDataListener = new SmartPropertyFloat.IPropertyChangeListener() {
			@Override
			public void onPropertyChanged(float oldValue, float newValue) {
				renderPassDataDirty = true;
				invalidateElement();
			}
		};

		// Label drawing and series name change no angles, so they use the element callback without
		// marking the data dirty, while height, selected offset and sizing mode use the layout
		// callback.
		this.drawLabelsProperty = new SmartPropertyBoolean(invalidateElementListener, true);
		this.startAngleProperty = new SmartPropertyFloat(renderPassDataListener, 0.f);
		this.heightProperty = new SmartPropertyFloat(invalidateLayoutListener, 1.f);
		// Default 10 is the distance PieDrawingManager translates a selected segment along its
		// middle angle.
		this.selectedSegmentOffsetProperty = new SmartPropertyFloat(invalidateLayoutListener, 10.f);
		this.heightSizingModeProperty = new SmartProperty<SizingMode>(invalidateLayoutListener, SizingMode.Relative);
		// Default 5 is copied into the render pass data and used by the drawing manager to inset
		// each segment.
		this.segmentSpacingProperty = new SmartPropertyFloat(renderPassDataListener, 5.f);
        this.scaleProperty = new SmartPropertyFloat(renderPassDataListener, 1.f);
		this.seriesNameProperty = new SmartProperty<String>(invalidateElementListener);

		this.currentRenderPassData = currentRenderPassData;
        this.hitProvider = hitProvider;

        services.registerService(IPieRenderableSeries.class, this);

        setSegmentsCollection(new PieSegmentCollection());
        setSeriesInfoProvider(new DefaultPieChartSeriesInfoProvider());
        setSeriesAnimator(new PieDonutSeriesSweepAnimator());

        selectedSegments.addObserver(selectedSegmentsObserver);

        new LicenseValidator().validate(this);
    }

    @Override
    public final boolean getIsVisible() {
        return isVisibleProperty.getValue();
    }

    @Override
    public final void setIsVisible(boolean isVisible) {
        isVisibleProperty.setStrongValue(isVisible);
    }

    @Override
    public final boolean getIsSelected() {
        return isSelectedProperty.getValue();
    }

    @Override
    public final void setIsSelected(boolean isSelected) {
        isSelectedProperty.setStrongValue(isSelected);
    }

    @Override
    public final boolean getDrawLabels() {
        return drawLabelsProperty.getValue();
    }

    @Override
    public final void setDrawLabels(boolean value) {
        drawLabelsProperty.setStrongValue(value);
    }

	@Override
    public final float getStartAngle() {
        return startAngleProperty.getValue();
    }

	@Override
    public final void setStartAngle(float value) {
        startAngleProperty.setStrongValue(value);
    }

    @Override
    public final float getHeight() {
        return heightProperty.getValue();
    }

    @Override
    public final void setHeight(float value) {
        heightProperty.setStrongValue(value);
    }

    @Override
    public final float getSelectedSegmentOffset() {
        return selectedSegmentOffsetProperty.getValue();
    }

    @Override
    public final void setSelectedSegmentOffset(float value) {
        selectedSegmentOffsetProperty.setStrongValue(value);
    }

    @Override
    public final SizingMode getHeightSizingMode() {
        return heightSizingModeProperty.getValue();
    }

    @Override
    public final void setHeightSizingMode(SizingMode sizingMode) {
        heightSizingModeProperty.setStrongValue(sizingMode);
    }

    @Override
    public final float getSegmentSpacing() {
        return segmentSpacingProperty.getValue();
    }

    @Override
    public final void setSegmentSpacing(float value) {
        segmentSpacingProperty.setStrongValue(value);
    }

    @Override
    public final float getScale() {
        return scaleProperty.getValue();
    }

    @Override
    public final void setScale(float scale) {
        scaleProperty.setStrongValue(scale);
    }

    @Override
    public final String getSeriesName() {
        return seriesNameProperty.getValue();
    }

    @Override
    public final void setSeriesName(final String value) {
        seriesNameProperty.setStrongValue(value);
    }

	@Override
    public final PieSegmentCollection getSegmentsCollection() {
        return segmentsCollection;
    }

    @Override
    public final PieSegmentCollection getSelectedSegmentsCollection() {
        return selectedSegments;
    }

    /**
     * Swapping collections detaches every old segment, which also clears them from the selected
     * set, and stops observing the old collection before the new one is adopted. Null is allowed:
     * hasSegments then returns false and drawing is skipped. Setting the same instance again does
     * nothing.
     */
    public final void setSegmentsCollection(PieSegmentCollection pieSegmentCollection) {
        if (segmentsCollection != pieSegmentCollection) {
            if (segmentsCollection != null) {
                int size = segmentsCollection.size();
                for (int i = 0; i < size; i++) {
                    detachSegment(segmentsCollection.get(i));
                }

                segmentsCollection.removeObserver(segmentsObserver);
            }

            segmentsCollection = pieSegmentCollection;
            renderPassDataDirty = true;

            if (segmentsCollection != null) {
                segmentsCollection.addObserver(segmentsObserver);

                int size = segmentsCollection.size();
                for (int i = 0; i < size; i++) {
                    attachSegment(segmentsCollection.get(i));
                }
            }

            invalidateElement();
        }
    }

    @Override
    public final boolean hasSegments() {
        return segmentsCollection != null && segmentsCollection.size() > 0;
    }

	@Override
    public final IPieSeriesInfoProvider getSeriesInfoProvider() {
        return seriesInfoProvider;
    }

	/**
	 * The old provider is detached and the new one attached only while the series itself is
	 * attached; null is accepted and simply leaves nothing attached.
	 */
	@Override
    public final void setSeriesInfoProvider(IPieSeriesInfoProvider seriesInfoProvider) {
        if (this.seriesInfoProvider != seriesInfoProvider) {
            tryDetachFrom(this, this.seriesInfoProvider);
            this.seriesInfoProvider = seriesInfoProvider;
            tryAttachTo(this, this.seriesInfoProvider);

            invalidateElement();
        }
    }

    protected final ISeriesAnimator getSeriesAnimator() {
        return seriesAnimator;
    }

    /**
     * Unlike the info provider, a null animator is rejected by Guard, and animate calls it without
     * checking for null.
     */
    protected final void setSeriesAnimator(@NonNull ISeriesAnimator seriesAnimator) {
        Guard.notNull(seriesAnimator, "SeriesAnimator should not be null.");
        if (this.seriesAnimator != seriesAnimator) {
            tryDetachFrom(this, this.seriesAnimator);
            this.seriesAnimator = seriesAnimator;
            tryAttachTo(this, this.seriesAnimator);

            invalidateElement();
        }
    }

    /**
     * Requests made while no surface is attached are dropped.
     */
    @Override
    public void invalidateElement() {
        if (parentSurface != null)
            parentSurface.invalidateElement();
    }

    @Override
    public void invalidateLayout() {
        if (parentSurface != null)
            parentSurface.invalidateLayout();
    }

    @Override
    public final IServiceContainer getServices() {
        return services;
    }

    @Override
    public final Context getContext() {
        return parentSurface != null ? parentSurface.getContext() : null;
    }

    @Override
    public final ISciPieChartSurface getParentSurface() {
        return parentSurface;
    }

	@Override
	public final IPieDonutRenderPassData getCurrentRenderPassData() {
        return currentRenderPassData;
    }

    /**
     * The series container must be attached before the tryAttachTo calls, because tryAttachTo does
     * nothing until isAttached is true. The surface looked up from the given container is used for
     * its theme without a null check, so that container must provide an ISciPieChartSurface.
     * Cached render data is disposed last.
     */
    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        new LicenseValidator().validate(this);
        this.services.attachTo(services);

        parentSurface = services.getService(ISciPieChartSurface.class);

        IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());
        if (themeProvider != null) {
            applyThemeProvider(themeProvider);
        }

        tryAttachTo(this, seriesAnimator);
        tryAttachTo(this, seriesInfoProvider);
        tryAttachTo(this, hitProvider);

        disposeCachedData();
    }

    /**
     * Reverses attachTo: helpers are detached while the series still reports attached, because
     * tryDetachFrom checks isAttached, and the container is detached only afterwards.
     */
    @Override
    public void detach() {
        tryDetachFrom(this, hitProvider);
        tryDetachFrom(this, seriesInfoProvider);
        tryDetachFrom(this, seriesAnimator);

        parentSurface = null;

        this.services.detach();

        disposeCachedData();
    }

	/**
	 * Called on every attach and detach; subclasses can override it to release more cached state.
	 */
	protected void disposeCachedData() {
		this.currentRenderPassData.dispose();
	}

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    /**
     * Returns without effect when no segment collection is set; otherwise each segment present now
     * applies the theme itself.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        if (segmentsCollection == null) return;
        int size = segmentsCollection.size();
        for (int i = 0; i < size; i++) {
            segmentsCollection.get(i).applyThemeProvider(themeProvider);
        }
    }

    /**
     * Adds this series' radius to the running outer radius held in the shared layout state and
     * keeps the total as its own outer radius. The data is marked dirty so the next draw copies
     * the new centre and radius.
     */
    @Override
    public void updateLayoutPassData(PieChartLayoutState pieChartLayoutState) {
        center.set(pieChartLayoutState.center);
        float size = getHeight();

        // With Relative sizing, height 1 and 100 pixels per relative unit the radius grows by 100;
        // with any other mode the height itself is added.
        pieChartLayoutState.outerRadius += getHeightSizingMode() == SizingMode.Relative ? size
                * pieChartLayoutState.pixelPerRelativeUnit : size;

        outerRadius = pieChartLayoutState.outerRadius;
        // The render pass data holds the centre and radius, so it is rebuilt for the new layout.
        renderPassDataDirty = true;
    }

	/**
	 * Stale data is rebuilt before the validity check, so the check sees fresh data. Drawing is
	 * skipped when the series is hidden or empty, the data is invalid, or the license check
	 * failed.
	 */
	@Override
    public final void onDraw(final Canvas canvas) {

        updateRenderPassData();

        if (!isValidForDrawing() || !isLicenseValid()) {
            return;
        }

        internalDraw(canvas, currentRenderPassData);
    }

    @Override
    public void animate(long duration) {
        animate(duration, new LinearInterpolator());
    }

    /**
     * Any running animation is cancelled before the new one starts.
     */
    @Override
    public void animate(long duration, TimeInterpolator interpolator) {
        getSeriesAnimator().cancelAnimation();
        getSeriesAnimator().animate(duration, interpolator);
    }

    @Override
    public boolean isValidForUpdate() {
        return hasSegments() && getIsVisible();
    }

    @Override
    public boolean isValidForDrawing() {
        return currentRenderPassData.isValid() && isValidForUpdate();
    }

    protected abstract void internalDraw(Canvas canvas, IPieDonutRenderPassData renderPassDataToDraw);

    private boolean isLicenseValid() {
        return isLicensed;
    }

    /**
     * The lists are cleared, refilled between onBeginDataUpdate and onEndDataUpdate, all inside
     * the write lock, so hitTest under the read lock never sees a half-built set. The dirty flag
     * is cleared only after unlocking; if the update throws, it stays set and the next draw tries
     * again.
     */
    private void updateRenderPassData() {

        if (!isUpdateOfRenderPassDataRequired() || getSegmentsCollection() == null) {
            return;
        }

		final IReadWriteLock lock = currentRenderPassData.getLock();
        lock.writeLock();

        try {
			this.currentRenderPassData.clear();
			this.currentRenderPassData.onBeginDataUpdate();

            internalUpdateRenderPassData(currentRenderPassData);

			this.currentRenderPassData.onEndDataUpdate();
        } finally {
            lock.writeUnlock();
        }

        renderPassDataDirty = false;
    }

    protected boolean isUpdateOfRenderPassDataRequired() {
        return renderPassDataDirty;
    }

    /**
     * Sums all values, converts the total into degrees per unit value, then lays segments end to
     * end from the start angle. Example: values 1, 1 and 2 give 360 / 4 = 90 degrees per value, so
     * with start angle 0 and scale 1 the segments start at 0, 90 and 180 with sweeps 90, 90 and
     * 180. Scale multiplies every sweep, so 0.5 gives sweeps 45, 45 and 90. The cast requires the
     * data to be a PieDonutRenderPassDataBase.
     */
    protected void internalUpdateRenderPassData(IPieDonutRenderPassData renderPassDataToUpdate) {
		final PieDonutRenderPassDataBase pieDonutRenderPassDataToUpdate = (PieDonutRenderPassDataBase) renderPassDataToUpdate;
        final PieSegmentCollection segments = getSegmentsCollection();

        double value = 0d;
        for (int i = 0; i < segments.size(); i++) {
            value += segments.get(i).getValue();
        }

        // When all values are zero, this double division yields positive infinity, and each sweep
        // below then becomes NaN.
        pieDonutRenderPassDataToUpdate.degreesPerValue = (float) (DEGREE_IN_CIRCLE / value);
        pieDonutRenderPassDataToUpdate.startAngle = getStartAngle();
        pieDonutRenderPassDataToUpdate.center.set(center);
        pieDonutRenderPassDataToUpdate.outerRadius = outerRadius;
		pieDonutRenderPassDataToUpdate.segmentSpacing = getSegmentSpacing();

        float currentAngle = pieDonutRenderPassDataToUpdate.startAngle;

        int size = segments.size();
        for (int i = 0; i < size; i++) {
            IPieSegment segment = segments.get(i);
            float segmentStart = currentAngle;
            float segmentAngle = (float) (segment.getValue() * pieDonutRenderPassDataToUpdate.degreesPerValue) * getScale();

            // Appends rather than sets, relying on clear() in updateRenderPassData to empty the
            // lists first.
            pieDonutRenderPassDataToUpdate.segmentsStartAngles.add(segmentStart);
            pieDonutRenderPassDataToUpdate.segmentsAngles.add(segmentAngle);

            currentAngle += segmentAngle;
        }
    }

    /**
     * The result is cleared first, so callers get an empty result when there are no segments or
     * the data is not valid; otherwise the hit provider fills it while the read lock holds off a
     * concurrent rebuild.
     */
    @Override
    public final void hitTest(@NonNull PieHitTestInfo hitTestResult, float x, float y) {
        Guard.notNull(hitTestResult, "hitTestResult");

        hitTestResult.clear();

        if (!hasSegments()) {
            return;
        }

		final IReadWriteLock lock = currentRenderPassData.getLock();
        lock.readLock();

        try {
            if (!currentRenderPassData.isValid()) {
                return;
            }

            hitProvider.update(hitTestResult, x, y);
        } finally {
            lock.readUnlock();
        }
    }

    /**
     * A listener already present is not added again, so it is called once per change however often
     * it is added; null is rejected.
     */
    @Override
    public final void addIsVisibleChangeListener(PieRenderableSeriesChangeListener listener) {
        Guard.notNull(listener, "listener");

        synchronized (isVisibleListeners) {
            if (!isVisibleListeners.contains(listener)) {
                isVisibleListeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    @Override
    public final void removeIsVisibleChangeListener(PieRenderableSeriesChangeListener listener) {
        synchronized (isVisibleListeners) {
            isVisibleListeners.remove(listener);
        }
    }

    @Override
    public final void addIsSelectedChangeListener(PieRenderableSeriesChangeListener listener) {
        Guard.notNull(listener, "listener");

        synchronized (isSelectedListeners) {
            if (!isSelectedListeners.contains(listener)) {
                isSelectedListeners.add(listener);
            }
        }
    }

    @Override
    public final void removeIsSelectedChangeListener(PieRenderableSeriesChangeListener listener) {
        synchronized (isSelectedListeners) {
            isSelectedListeners.remove(listener);
        }
    }

    /**
     * Listeners run on the thread that changed the property, while the list's monitor is held, so
     * other threads cannot change the list during notification.
     */
    private void notifyIsSelectedListeners() {
        synchronized (isSelectedListeners) {
            notifyListeners(isSelectedListeners, this);
        }
    }

    private void notifyIsVisibleListeners() {
        synchronized (isVisibleListeners) {
            notifyListeners(isVisibleListeners, this);
        }
    }

    private static void notifyListeners(ArrayList<PieRenderableSeriesChangeListener> listeners,
                                        IPieRenderableSeries pieRenderableSeries) {
        for (int i = 0, size = listeners.size(); i < size; i++) {
            PieRenderableSeriesChangeListener listener = listeners.get(i);
            listener.onRenderableSeriesChanged(pieRenderableSeries);
        }
    }

    /**
     * Both listeners are removed; only if the segment was in the selected set is it dropped and
     * the series selection recomputed from the selected segments that remain.
     */
    private void detachSegment(IPieSegment segment) {
        segment.removeIsSelectedChangeListener(segmentIsSelectedListener);
        segment.removeChangeListener(segmentChangeListener);

        if (selectedSegments.contains(segment)) {
            selectedSegments.remove(segment);
            setIsSelected(ListUtil.any(selectedSegments, isSegmentSelectedPredicate));
        }
    }

    /**
     * Removing before adding keeps a segment from holding the same listener twice when it is
     * attached again. A segment that is already selected joins the selected set without changing
     * the series' own selection flag.
     */
    private void attachSegment(IPieSegment segment) {
        segment.removeIsSelectedChangeListener(segmentIsSelectedListener);
        segment.addIsSelectedChangeListener(segmentIsSelectedListener);

        segment.removeChangeListener(segmentChangeListener);
        segment.addChangeListener(segmentChangeListener);

        if (segment.getIsSelected() && !selectedSegments.contains(segment)) {
            selectedSegments.add(segment);
        }
    }

    /**
     * Does nothing until the series itself is attached, skips null and skips a helper already
     * attached, so setters can call it at any time.
     */
    protected static void tryAttachTo(IPieRenderableSeries series, IAttachable attachable) {
        if (series.isAttached() && attachable != null && !attachable.isAttached()) {
            attachable.attachTo(series.getServices());
        }
    }

    /**
     * Same checks as tryAttachTo: only a non-null helper that is currently attached is detached,
     * and only while the series is attached.
     */
    protected static void tryDetachFrom(IPieRenderableSeries series, IAttachable attachable) {
        if (series.isAttached() && attachable != null && attachable.isAttached()) {
            attachable.detach();
        }
    }

    /**
     * Writes the license result into the series it is given; any other object is ignored.
     */
    private static final class LicenseValidator extends Credentials implements ILicenseProvider {
        @Override
        public void validate(Object context) {
            if (context instanceof PieDonutRenderableSeriesBase) {
                ((PieDonutRenderableSeriesBase) context).isLicensed = isLicenseValid();
            }
        }
    }
}
