/*
 * Binds a data series to a pair of axes, converts it into render-pass data and draws it on a
 * parent surface, leaving the data-type check, the conversion and the drawing to subclasses.
 * Property setters and data-series change events all lead to invalidateElement, which asks the
 * parent surface to redraw unless updates are suspended. Data changes also set a volatile flag
 * that forces the next updateRenderPassData to rebuild. That method fills the render-pass data
 * under its write lock, while onDraw, hitTest and verticalSliceHitTest read it under its read
 * lock. attachTo wires the series into a surface's service container, applies the theme and
 * attaches providers; detach undoes this, and both discard the cached render-pass data.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IDataSeriesObserver;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPointMarkerPaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.data.numerics.pointresamplers.NativePointResamplerFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.ArrayList;
import java.util.Objects;

public abstract class BaseRenderableSeries implements IIxveVioSurfaceProvider, IRenderableSeries {

    /**
     * Log tag used when an invalidation is dropped because updates are suspended.
     */
    protected static final String TAG = "RenderableSeries";

    /**
     * Shared change callback handed to most of the smart properties below, so changing any of them
     * requests a redraw of this series.
     */
    protected final InvalidateElementCallback invalidateElementCallback = new InvalidateElementCallback(this);

    /**
     * Visibility defaults to true. A change notifies the visibility listeners first and then
     * requests a redraw. Visibility also gates isValidForUpdate, so after a series is hidden, the
     * next render-pass update clears its data instead of rebuilding it.
     */
    protected final SmartPropertyBoolean isVisibleProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {

        @Override
        public void onPropertyChanged(boolean initialValue, boolean newValue) {
            notifyChangeListeners(isVisibleChangeListeners);

            invalidateElement();
        }
    }, true);

    /**
     * Selection defaults to false. Listeners are notified on every change, but a redraw is
     * requested only when a selected style exists, because otherwise nothing visible changes.
     */
    protected final SmartPropertyBoolean isSelectedProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {

        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {

                final ISeriesStyle selectedSeriesStyle = getSelectedSeriesStyle();
                if (selectedSeriesStyle != null) {
                    // Becoming selected applies the style and becoming deselected discards it, so
                    // the style's changes are present only while the series is selected.
                    if (newValue) {
                        selectedSeriesStyle.applyStyle(BaseRenderableSeries.this);
                    } else {
                        selectedSeriesStyle.discardStyle(BaseRenderableSeries.this);
                    }
                    invalidateElement();
                }

            notifyChangeListeners(isSelectedChangeListeners);
        }
    }, false);

    /**
     * Passed to internalUpdateRenderPassData on each rebuild of the render-pass data; defaults to
     * Auto.
     */
    protected final SmartProperty<ResamplingMode> resamplingModeProperty = new SmartProperty<ResamplingMode>(invalidateElementCallback, ResamplingMode.Auto);

    protected final SmartProperty<LineDrawMode> drawNaNAsProperty = new SmartProperty<LineDrawMode>(invalidateElementCallback, LineDrawMode.Gaps);

    /**
     * Baseline in data units, defaulting to 0; getYZeroCoord turns it into a pixel coordinate.
     */
    protected final SmartPropertyDouble zeroLineYProperty = new SmartPropertyDouble(invalidateElementCallback, 0);

    /**
     * getSeriesColor derives the series colour from this pen.
     */
    protected final SmartProperty<PenStyle> strokeStyleProperty = new SmartProperty<PenStyle>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);

    /**
     * Defaults to fully opaque (1); drawPointMarkers passes it into the marker drawing context.
     */
    protected final SmartPropertyFloat opacityProperty = new SmartPropertyFloat(invalidateElementCallback, 1);

    /**
     * Both ids default to AxisBase.DEFAULT_AXIS_ID. Changing an id only requests a redraw; the
     * bound axes themselves are replaced by updateAxes during updateRenderPassData.
     */
    protected final SmartProperty<String> xAxisIdProperty = new SmartProperty<String>(invalidateElementCallback, AxisBase.DEFAULT_AXIS_ID);
    protected final SmartProperty<String> yAxisIdProperty = new SmartProperty<String>(invalidateElementCallback, AxisBase.DEFAULT_AXIS_ID);

    /**
     * When true, onDraw restricts drawing to the viewport rectangle computed by setClipRect.
     */
    protected final SmartPropertyBoolean clipToBoundsProperty = new SmartPropertyBoolean(invalidateElementCallback, false);

    /**
     * The observed data series; dataSeriesObserver is registered on it for as long as it is
     * assigned.
     */
    private IDataSeries dataSeries;

    private IPointMarker pointMarker;
    private IPaletteProvider paletteProvider;
    /**
     * Style that is applied while the series is selected and discarded when the series is
     * deselected or the style is replaced.
     */
    private ISeriesStyle selectedSeriesStyle;

    /**
     * Reused for every clipped draw; setClipRect overwrites all four edges each time.
     */
    private final Rect clipRect = new Rect();

    private ISeriesInfoProvider seriesInfoProvider;
    private IRenderPassDataTransformation renderPassDataTransformation;

    /**
     * Looked up from the services on attach and cleared on detach; while it is null, getContext
     * returns null and invalidateElement does nothing.
     */
    private IIxveVioSurface parentSurface;

    /**
     * This series' own container, which registers the series as IRenderableSeries and is chained
     * to the surface's services by attachTo; drawPointMarkers resolves ISeriesDrawingManager
     * through it.
     */
    private final AttachableServiceContainer serviceContainer;
    /**
     * Axes from the most recent render-pass update; updateAxes replaces them and sends
     * range-change notifications.
     */
    private IAxis xAxis;
    private IAxis yAxis;

    /**
     * Both listener lists are guarded by the instance monitor, and duplicate listeners are
     * rejected when added.
     */
    private final ArrayList<RenderableSeriesChangeListener> isVisibleChangeListeners = new ArrayList<RenderableSeriesChangeListener>();
    private final ArrayList<RenderableSeriesChangeListener> isSelectedChangeListeners = new ArrayList<RenderableSeriesChangeListener>();
    /**
     * Fixed for the lifetime of the series. Its read-write lock is held for reading while drawing
     * or hit testing and for writing while it is rebuilt.
     */
    private final ISeriesRenderPassData currentRenderPassData;
    private final IHitProvider hitProvider;
    private final INearestPointProvider nearestPointProvider;
    /**
     * Set by setDataSeries and by the data-series observer, and cleared by updateAxes after the
     * range notifications. It is volatile because it is read and written without a lock. While it
     * is true, isUpdateOfRenderPassDataRequired returns true.
     */
    private volatile boolean isDataChanged;

    /**
     * Set by LicenseValidator in the constructor and again on every attach; canDraw requires it.
     */
    private boolean isLicensed;

    @Override
    public final boolean getIsVisible() {
        return isVisibleProperty.getValue();
    }

    @Override
    public final void setIsVisible(boolean isVisible) {
        isVisibleProperty.setStrongValue(isVisible);
    }

    @Override
    public int getSeriesColor() {
        final PenStyle pen = getStrokeStyle();
        // Falls back to white when no stroke style is set.
        return pen != null ? pen.getColor() : Color.WHITE;
    }

    @Override
    public final PenStyle getStrokeStyle() {
        return strokeStyleProperty.getValue();
    }

    @Override
    public final void setStrokeStyle(PenStyle strokeStyle) {
        strokeStyleProperty.setStrongValue(strokeStyle);
    }

    @Override
    public final float getOpacity() {
        return opacityProperty.getValue();
    }

    @Override
    public final void setOpacity(float opacity) {
        opacityProperty.setStrongValue(opacity);
    }

    @Override
    public final ResamplingMode getResamplingMode() {
        return resamplingModeProperty.getValue();
    }

    @Override
    public void setResamplingMode(ResamplingMode resamplingMode) {
        resamplingModeProperty.setStrongValue(resamplingMode);
    }

    @Override
    public final IDataSeries getDataSeries() {
        return dataSeries;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void setDataSeries(IDataSeries dataSeries) {
        // Assigning the instance already held does nothing, so the observer is not added twice and
        // no redraw is requested.
        if (this.dataSeries != dataSeries) {

            // Null is always accepted and detaches the current series; any other value must pass
            // the subclass check. Because the check comes before any state changes, a rejected
            // series leaves the previous one fully in place.
            final boolean isValid = dataSeries == null || isOfValidType(dataSeries);

            if (!isValid)
                throw new UnsupportedOperationException(String.format("%s is not valid DataSeries type", dataSeries.getClass().getSimpleName()));

            // The observer moves from the old series to the new one, so only the current series
            // can mark the data as changed.
            if (this.dataSeries != null)
                this.dataSeries.removeObserver(dataSeriesObserver);

            this.dataSeries = dataSeries;

            // Forces the next updateRenderPassData to rebuild even when the viewport and the
            // calculators are unchanged.
            isDataChanged = true;

            if (this.dataSeries != null)
                this.dataSeries.addObserver(dataSeriesObserver);

            invalidateElement();
        }
    }

    @Override
    public final boolean hasDataSeries() {
        return dataSeries != null;
    }

    @Override
    public final IPointMarker getPointMarker() {
        return pointMarker;
    }

    @Override
    public final void setPointMarker(IPointMarker pointMarker) {
        // Swaps the marker only when the instance differs: the previous marker is detached from
        // this series, the new one is stored and attached, and a redraw is requested.
        if (this.pointMarker != pointMarker) {
            SeriesInfoProviderAttacher.detach(this, this.pointMarker);
            this.pointMarker = pointMarker;
            SeriesInfoProviderAttacher.attach(this, this.pointMarker);
            invalidateElement();
        }
    }

    @Override
    public final IPaletteProvider getPaletteProvider() {
        return paletteProvider;
    }

    @Override
    public final void setPaletteProvider(IPaletteProvider paletteProvider) {
        // Same detach, store, attach and invalidate swap as setPointMarker.
        if (this.paletteProvider != paletteProvider) {
            SeriesInfoProviderAttacher.detach(this, this.paletteProvider);
            this.paletteProvider = paletteProvider;
            SeriesInfoProviderAttacher.attach(this, this.paletteProvider);
            invalidateElement();
        }
    }

    @Override
    public final ISeriesInfoProvider getSeriesInfoProvider() {
        return seriesInfoProvider;
    }

    @Override
    public final void setSeriesInfoProvider(ISeriesInfoProvider seriesInfoProvider) {
        // Same swap pattern as setPointMarker, applied to the series info provider.
        if (this.seriesInfoProvider != seriesInfoProvider) {
            SeriesInfoProviderAttacher.detach(this, this.seriesInfoProvider);
            this.seriesInfoProvider = seriesInfoProvider;
            SeriesInfoProviderAttacher.attach(this, this.seriesInfoProvider);
            invalidateElement();
        }
    }

    @Override
    public final IRenderPassDataTransformation getRenderPassDataTransformation() {
        return renderPassDataTransformation;
    }

    @Override
    public final void setRenderPassDataTransformation(IRenderPassDataTransformation renderPassDataTransformation) {
        // Same swap pattern as setPointMarker, applied to the render-pass data transformation.
        if (this.renderPassDataTransformation != renderPassDataTransformation) {
            SeriesInfoProviderAttacher.detach(this, this.renderPassDataTransformation);
            this.renderPassDataTransformation = renderPassDataTransformation;
            SeriesInfoProviderAttacher.attach(this, this.renderPassDataTransformation);
            invalidateElement();
        }
    }

    @Override
    public final void setSelectedSeriesStyle(ISeriesStyle seriesStyle) {
        // When the series is selected, the old style is discarded before the new one is applied,
        // so the changes of both are never layered. For example, replacing style A with B while
        // selected calls A.discardStyle and then B.applyStyle; while unselected, only the
        // reference changes.
        if (selectedSeriesStyle != seriesStyle) {
            final boolean isSelected = isSelectedProperty.getValue();

            if (selectedSeriesStyle != null && isSelected) {
                selectedSeriesStyle.discardStyle(this);
            }

            selectedSeriesStyle = seriesStyle;

            if (selectedSeriesStyle != null && isSelected) {
                selectedSeriesStyle.applyStyle(this);
            }

            invalidateElement();
        }
    }

    @Override
    public final ISeriesStyle getSelectedSeriesStyle() {
        return selectedSeriesStyle;
    }

    @Override
    public final String getXAxisId() {
        return xAxisIdProperty.getValue();
    }

    @Override
    public final void setXAxisId(String xAxisId) {
        xAxisIdProperty.setStrongValue(xAxisId);
    }

    @Override
    public final String getYAxisId() {
        return yAxisIdProperty.getValue();
    }

    @Override
    public final void setYAxisId(String yAxisId) {
        yAxisIdProperty.setStrongValue(yAxisId);
    }

    @Override
    public final IAxis getXAxis() {
        return xAxis;
    }

    @Override
    public final IAxis getYAxis() {
        return yAxis;
    }

    @Override
    public final boolean getIsSelected() {
        return isSelectedProperty.getValue();
    }

    @Override
    public final void setIsSelected(boolean isSelected) {
        isSelectedProperty.setStrongValue(isSelected);
    }

    public final LineDrawMode getDrawNaNAs() {
        return drawNaNAsProperty.getValue();
    }

    public final void setDrawNaNAs(LineDrawMode drawNaNAs) {
        drawNaNAsProperty.setStrongValue(drawNaNAs);
    }

    public final double getZeroLineY() {
        return zeroLineYProperty.getValue();
    }

    public final void setZeroLineY(double zeroLineY) {
        zeroLineYProperty.setStrongValue(zeroLineY);
    }

    public final boolean getClipToBounds() {
        return clipToBoundsProperty.getValue();
    }

    public final void setClipToBounds(boolean clipToBounds) {
        clipToBoundsProperty.setStrongValue(clipToBounds);
    }

    /**
     * The render-pass data must not be null. The hit and nearest-point providers are kept for hit
     * testing and attached in attachTo. The license is checked here and checked again on every
     * attach.
     */
    protected BaseRenderableSeries(@NonNull ISeriesRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {

        this.currentRenderPassData = currentRenderPassData;

        this.hitProvider = hitProvider;
        this.nearestPointProvider = nearestPointProvider;

        serviceContainer = new AttachableServiceContainer();
        serviceContainer.registerService(IRenderableSeries.class, this);

        new LicenseValidator().validate(this);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {

        // The container is chained to the surface's services before the surface is looked up from
        // them.
        serviceContainer.attachTo(services);

        parentSurface = services.getService(IIxveVioSurface.class);

        new LicenseValidator().validate(this);

        // attachTo assumes the container supplies an IIxveVioSurface. A null surface would throw
        // here.
        final IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());

        // The theme is applied only when ThemeManager returns a provider for the surface's theme.
        // The base applyThemeProvider does nothing, so only subclasses that override it react.
        if (themeProvider != null) {
            applyThemeProvider(themeProvider);
        }

        // Attach new providers
        SeriesInfoProviderAttacher.attach(this, hitProvider);
        SeriesInfoProviderAttacher.attach(this, nearestPointProvider);
        SeriesInfoProviderAttacher.attach(this, paletteProvider);
        SeriesInfoProviderAttacher.attach(this, pointMarker);
        SeriesInfoProviderAttacher.attach(this, seriesInfoProvider);

        // Render-pass data cached from any earlier attachment is discarded.
        disposeCachedData();
    }

    /**
     * Subclasses may override this to release more cached state; the base implementation disposes
     * only the render-pass data.
     */
    protected void disposeCachedData() {
        currentRenderPassData.dispose();
    }

    @Override
    public void detach() {

        // Detach current providers
        SeriesInfoProviderAttacher.detach(this, paletteProvider);
        SeriesInfoProviderAttacher.detach(this, pointMarker);
        SeriesInfoProviderAttacher.detach(this, seriesInfoProvider);
        SeriesInfoProviderAttacher.detach(this, nearestPointProvider);
        SeriesInfoProviderAttacher.detach(this, hitProvider);

        // From here until the next attach, getContext returns null and invalidateElement no longer
        // reaches a surface.
        parentSurface = null;

        serviceContainer.detach();

        disposeCachedData();
    }

    @Override
    public void onRenderSurfaceChanged() {

        // Of all the attached providers, only the point marker is told about the render surface
        // change.
        if (pointMarker != null) {
            pointMarker.onRenderSurfaceChanged();
        }
    }

    @Override
    public final boolean isAttached() {
        return serviceContainer.isAttached();
    }

    @Override
    public final IServiceContainer getServices() {
        return serviceContainer;
    }

    @Override
    public final Context getContext() {
        return parentSurface != null ? parentSurface.getContext() : null;
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public final ISeriesRenderPassData getCurrentRenderPassData() {
        return currentRenderPassData;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    @Override
    public final void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {

        // The read lock is held for the whole draw so updateRenderPassData cannot rewrite the data
        // halfway through. It is released in finally even if drawing throws.
        final IReadWriteLock rpdLock = currentRenderPassData.getLock();
        rpdLock.readLock();
        try {
            // Drawing requires valid render-pass data, a visible series whose data series has
            // values, no active update suspension and a valid license.
            if (isValidForDrawing() && canDraw()) {
                if (renderPassDataTransformation != null) {
                    // The transformation runs each frame before any drawing.
                    renderPassDataTransformation.transform();
                }
                if (getClipToBounds()) {
                    // The save and restore pair keeps this series' clip from affecting whatever is
                    // drawn next. The restore sits in finally, so it also runs when internalDraw
                    // throws.
                    renderContext.save();
                    try {
                        setClipRect(clipRect);
                        renderContext.setClipRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
                        internalDraw(renderContext, assetManager, currentRenderPassData);
                    } finally {
                        renderContext.restore();
                    }
                } else {
                    internalDraw(renderContext, assetManager, currentRenderPassData);
                }
            }
        } finally {
            rpdLock.readUnlock();
        }
    }

    @Override
    public boolean isValidForUpdate() {
        // False when there is no data series, when the series has no values, or when the series is
        // hidden.
        return dataSeries != null && dataSeries.getHasValues() && getIsVisible();
    }

    @Override
    public boolean isValidForDrawing() {
        // Adds the render-pass data's own validity to the conditions of isValidForUpdate.
        return currentRenderPassData.isValid() && isValidForUpdate();
    }

    private boolean canDraw() {
        // True only when updates are not suspended and the license check passed.
        return !getIsSuspended() && isLicensed;
    }

    /**
     * Builds the pixel viewport rectangle from each calculator's offset and viewport dimension,
     * with the roles of the two calculators swapped for vertical charts. For example, in a
     * horizontal chart with an X offset of 10, an X dimension of 200, a Y offset of 5 and a Y
     * dimension of 100, the result is left 10, right 210, top 5 and bottom 105.
     */
    protected void setClipRect(Rect clipRect) {
        final ICoordinateCalculator xCalc = currentRenderPassData.getXCoordinateCalculator();
        final ICoordinateCalculator yCalc = currentRenderPassData.getYCoordinateCalculator();

        if (currentRenderPassData.isVerticalChart()) {
            clipRect.left = yCalc.getCoordinatesOffset();
            clipRect.right = clipRect.left + yCalc.getViewportDimension();
            clipRect.top = xCalc.getCoordinatesOffset();
            clipRect.bottom = clipRect.top + xCalc.getViewportDimension();
        } else {
            clipRect.left = xCalc.getCoordinatesOffset();
            clipRect.right = clipRect.left + xCalc.getViewportDimension();
            clipRect.top = yCalc.getCoordinatesOffset();
            clipRect.bottom = clipRect.top + yCalc.getViewportDimension();
        }
    }

    /**
     * Draws the point marker at each supplied coordinate pair through the ISeriesDrawingManager
     * from this series' services, using the current render-pass data. Nothing happens when no
     * marker is set.
     */
    protected final void drawPointMarkers(IRenderContext2D renderContext, IAssetManager2D assetManager, FloatValues xCoords, FloatValues yCoords) {
        final IPointMarker pointMarker = getPointMarker();

        if (pointMarker != null) {
            final IPaletteProvider paletteProvider = getPaletteProvider();

            final IDrawingContext drawingContext = DrawingContextProvider.getDrawingContext(assetManager, pointMarker, getOpacity());

            final PenStyle strokeStyle = pointMarker.getStrokeStyle();
            final BrushStyle fillStyle = pointMarker.getFillStyle();

            // Each point is drawn with the marker's fill and stroke styles as read at the start of
            // this call.
            final PointMarkerCallback pointMarkerDrawingCallback = new PointMarkerCallback(fillStyle, strokeStyle);

            final ISeriesDrawingManager seriesDrawingManager = getServices().getService(ISeriesDrawingManager.class);
            seriesDrawingManager.beginDraw(renderContext, currentRenderPassData);

            // When the palette provider also implements IPointMarkerPaletteProvider, the callback
            // is wrapped and the provider is passed to the iteration. Otherwise the marker's fixed
            // styles are used for every point.
            if (paletteProvider instanceof IPointMarkerPaletteProvider) {
                final IPointMarkerPaletteProvider pointMarkerPaletteProvider = (IPointMarkerPaletteProvider) paletteProvider;
                final PointMarkerPaletteCallbackWrapper wrapper = new PointMarkerPaletteCallbackWrapper(pointMarkerDrawingCallback);
                seriesDrawingManager.iteratePoints(drawingContext, wrapper, xCoords, yCoords, pointMarkerPaletteProvider);
            } else {
                seriesDrawingManager.iteratePoints(drawingContext, pointMarkerDrawingCallback, xCoords, yCoords);
            }

            // Closes the pass opened by beginDraw.
            seriesDrawingManager.endDraw();
        }
    }

    @Override
    public final void update(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // Skipped entirely while the render-pass data is invalid.
        if (currentRenderPassData.isValid()) {
            internalUpdate(assetManager, renderPassState);
        }
    }

    /**
     * The base implementation only refreshes the palette provider; subclasses can extend this.
     */
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState){
        if (paletteProvider != null) {
            paletteProvider.update();
        }
    }

    @Override
    public final void updateRenderPassData(IAxis xAxis, IAxis yAxis, RenderPassState renderPassState) {

        // The viewport size and both calculators are compared with what the render-pass data last
        // recorded, to decide whether a rebuild is needed.
        final Size size = renderPassState.getViewportSize();

        final ICoordinateCalculator xCoordinateCalculator = xAxis.getCurrentCoordinateCalculator();
        final ICoordinateCalculator yCoordinateCalculator = yAxis.getCurrentCoordinateCalculator();

        // This check runs without the lock. When it returns false, nothing below runs, including
        // updateAxes.
        final boolean isUpdateRequired = isUpdateOfRenderPassDataRequired(xCoordinateCalculator, yCoordinateCalculator, size);

        // Check basic conditions to invoke update without acquiring the lock
        if (isUpdateRequired) {

            final IReadWriteLock rpdLock = currentRenderPassData.getLock();
            // The series is read once into a local variable, so the validity check, the rebuild
            // and onEndDataUpdate all use the same instance.
            final IDataSeries dataSeries = getDataSeries();
            rpdLock.writeLock();
            try {
                // A rebuild needs a drawable series, calculators whose viewport dimension exceeds
                // one pixel, a viewport that is neither empty nor one pixel in size, and the
                // render-pass data's own approval. If any of these fails, the data is cleared.
                if (isValidForUpdate()
                        && isValidCalculator(xCoordinateCalculator)
                        && isValidCalculator(yCoordinateCalculator)
                        && isValidViewportSize(size)
                        && currentRenderPassData.isValidForUpdate(dataSeries, xCoordinateCalculator, yCoordinateCalculator)) {

                    try {
                        // onBeginDataUpdate records the calculators and size for the next
                        // isUpdateOfRenderPassDataRequired check. onEndDataUpdate passes on
                        // whether the series is sorted ascending and evenly spaced.
                        currentRenderPassData.onBeginDataUpdate(xCoordinateCalculator, yCoordinateCalculator, size);

                        internalUpdateRenderPassData(currentRenderPassData,
                                dataSeries,
                                getResamplingMode(),
                                NativePointResamplerFactory.instance());

                        currentRenderPassData.onEndDataUpdate(dataSeries.isDataSortedAscending(), dataSeries.isDataEvenlySpaced());
                    } catch (Exception e) {
                        // The exception is reported, not rethrown, and the render pass data is cleared
                        IxveVioDebugLogger.instance().handleException(e);
                        currentRenderPassData.clear();
                    }

                    // Runs after both a successful rebuild and a failed one, but not when the data
                    // was cleared because a precondition failed.
                    notifyTransformationChanged();
                } else {
                    currentRenderPassData.clear();
                }
            } finally {
                rpdLock.writeUnlock();
            }

            // Runs after the write lock is released, whether the data was rebuilt or cleared.
            updateAxes(xAxis, yAxis, renderPassState);
        }
    }

    protected boolean isUpdateOfRenderPassDataRequired(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator, Size size) {
        // The calculators are compared by reference, so a new calculator instance forces a rebuild
        // even if it holds the same values. The sizes are compared with Objects.equals, which
        // handles a null recorded size.
        return isDataChanged
                || !Objects.equals(currentRenderPassData.getViewportSize(), size)
                || (currentRenderPassData.getXCoordinateCalculator() != xCoordinateCalculator)
                || (currentRenderPassData.getYCoordinateCalculator() != yCoordinateCalculator);
    }

    private static boolean isValidViewportSize(Size size) {
        // Rejects both an empty viewport and a one-pixel viewport.
        return !size.isEmpty() && !size.isOnePixelSize();
    }

    private static boolean isValidCalculator(ICoordinateCalculator coordinateCalculator) {
        // A viewport dimension of 0 or 1 is rejected, as is a null calculator.
        return coordinateCalculator != null && coordinateCalculator.getViewportDimension() > 1;
    }

    private void notifyTransformationChanged() {
        if (renderPassDataTransformation != null) {
            renderPassDataTransformation.onRenderPassDataChanged();
        }
    }

    /**
     * When an axis changes, both the previous axis (null on the first update) and the new one
     * receive a range-changed notification.
     */
    private void updateAxes(IAxis xAxis, IAxis yAxis, RenderPassState renderPassState) {
        if (xAxis != this.xAxis) {
            renderPassState.notifyDataRangeChanged(this.xAxis);
            this.xAxis = xAxis;
            renderPassState.notifyDataRangeChanged(this.xAxis);
        }
        if (yAxis != this.yAxis) {
            renderPassState.notifyDataRangeChanged(this.yAxis);
            this.yAxis = yAxis;
            renderPassState.notifyDataRangeChanged(this.yAxis);
        }

        // A data change notifies both current axes again, so an axis that was just swapped in can
        // be notified twice in the same update. The flag is reset in finally, so it is cleared
        // even if a notification throws.
        if (isDataChanged) {
            try {
                renderPassState.notifyDataRangeChanged(this.xAxis);
                renderPassState.notifyDataRangeChanged(this.yAxis);
            } finally {
                isDataChanged = false;
            }
        }
    }

    /**
     * Fills the render-pass data from the data series using the given resampling mode and
     * resampler factory. It runs under the write lock, and any exception it throws is logged by
     * the caller, which then clears the data.
     */
    protected abstract void internalUpdateRenderPassData(ISeriesRenderPassData currentRenderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory factory) throws Exception;

    /**
     * Called under the render-pass data read lock, with clipping already set when clipToBounds is
     * on.
     */
    protected abstract void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData);

    /**
     * Converts the zero-line value from data units to a pixel coordinate; with the default of 0,
     * this is the pixel position of the value 0 on the Y axis.
     */
    protected float getYZeroCoord(ICoordinateCalculator yCoordinateCalculator) {
        return yCoordinateCalculator.getCoordinate(getZeroLineY());
    }

    @Override
    public final IReadWriteLock getRenderPassDataLock() {
        return currentRenderPassData.getLock();
    }

    @Override
    public final IReadWriteLock getDataSeriesLock() {
        return dataSeries.getLock();
    }

    /**
     * setDataSeries calls this for every non-null series before accepting it.
     */
    protected abstract boolean isOfValidType(IDataSeries dataSeries);

    @Override
    public void invalidateElement() {

        // While suspended, the request is logged and dropped rather than queued; resumeUpdates
        // makes up for it with a single invalidation.
        if (getIsSuspended()) {
            IxveVioDebugLogger.instance().writeLine(TAG, "IsSuspended=true. Ignoring InvalidateElement() call");
        } else {
            if (parentSurface != null) {
                parentSurface.invalidateElement();
            }
        }
    }

    @Override
    public final boolean getIsSuspended() {
        // The suspension state is tracked by UpdateSuspender, keyed on this series.
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        // Each call creates a new suspender for this series.
        return new UpdateSuspender(this);
    }

    @Override
    public void decrementSuspend() {}

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        // Requests a redraw because invalidations made during the suspension were dropped.
        invalidateElement();
    }

    @Override
    public IRange getXRange() {
        return getDataSeries().getXRange();
    }

    @Override
    public IRange getYRange(ICoordinateCalculator xCoordinateCalculator, boolean getPositiveRange) {
        return getDataSeries().getWindowedYRange(xCoordinateCalculator, getPositiveRange);
    }

    @Override
    public final void hitTest(@NonNull HitTestInfo result, float x, float y) {
        // Uses a default hit radius of 10.
        hitTest(result, x, y, 10);
    }

    @Override
    public final void hitTest(@NonNull HitTestInfo result, float x, float y, float hitTestRadius) {
        // The result is cleared first, so it stays cleared when there is no data series or the
        // render-pass data is invalid.
        Guard.notNull(result, "hitTestResult");
        result.clear();
        if (dataSeries != null) {
            final IReadWriteLock seriesLock = dataSeries.getLock();
            final IReadWriteLock rpdLock = currentRenderPassData.getLock();
            // The data-series lock is taken before the render-pass data lock and released after
            // it; verticalSliceHitTest uses the same order.
            seriesLock.readLock();
            rpdLock.readLock();
            try {
                if (currentRenderPassData.isValid()) {
                    // In a vertical chart the touch coordinates are swapped, so the provider
                    // receives them in the data's X and Y orientation.
                    if (currentRenderPassData.isVerticalChart()) {
                        nearestPointProvider.setNearestPoint2D(result, y, x, hitTestRadius);
                    } else {
                        nearestPointProvider.setNearestPoint2D(result, x, y, hitTestRadius);
                    }
                    // The hit provider refines the result only when a nearest point was found.
                    if (!result.isEmpty()) {
                        hitProvider.update2D(result);
                    }
                    // The series marks itself as the hit series only when the result reports a
                    // hit.
                    result.hitRenderableSeries = result.isHit ? this : null;
                }
            } finally {
                rpdLock.readUnlock();
                seriesLock.readUnlock();
            }
        }
    }

    @Override
    public final void verticalSliceHitTest(@NonNull HitTestInfo result, float x, float y) {
        Guard.notNull(result, "hitTestResult");
        result.clear();
        if (dataSeries != null) {
            final IReadWriteLock seriesLock = dataSeries.getLock();
            final IReadWriteLock rpdLock = currentRenderPassData.getLock();
            seriesLock.readLock();
            rpdLock.readLock();
            try {
                if (currentRenderPassData.isValid()) {
                    if (currentRenderPassData.isVerticalChart()) {
                        // Same flow as hitTest, except that the nearest point is searched along
                        // the horizontal direction with no radius.
                        nearestPointProvider.setNearestHorizontalPointResult(result, y, x);
                    } else {
                        nearestPointProvider.setNearestHorizontalPointResult(result, x, y);
                    }
                    if (!result.isEmpty()) {
                        hitProvider.updateVertical(result);
                    }
                    result.hitRenderableSeries = result.isHit ? this : null;
                }
            } finally {
                rpdLock.readUnlock();
                seriesLock.readUnlock();
            }
        }
    }

    @Override
    public final void addIsVisibleChangeListener(RenderableSeriesChangeListener listener) {
        Guard.notNull(listener, "listener");
        // The contains check makes a second add of the same listener do nothing; add and remove
        // synchronize on the same monitor as the notification loop.
        synchronized (this) {
            if (!isVisibleChangeListeners.contains(listener))
                isVisibleChangeListeners.add(listener);
        }
    }

    @Override
    public final synchronized void removeIsVisibleChangeListener(RenderableSeriesChangeListener listener) {
        isVisibleChangeListeners.remove(listener);
    }

    @Override
    public final void addIsSelectedChangeListener(RenderableSeriesChangeListener listener) {
        Guard.notNull(listener, "listener");
        synchronized (this) {
            if (!isSelectedChangeListeners.contains(listener))
                isSelectedChangeListeners.add(listener);
        }
    }

    @Override
    public final synchronized void removeIsSelectedChangeListener(RenderableSeriesChangeListener listener) {
        isSelectedChangeListeners.remove(listener);
    }

    /**
     * Holding the instance monitor keeps the list from being changed during iteration, and
     * listeners are called while that monitor is held.
     */
    private synchronized void notifyChangeListeners(ArrayList<RenderableSeriesChangeListener> listeners) {
        final int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onRenderableSeriesChanged(this);
        }
    }

    /**
     * Every change to the data series, whatever its action, marks the data as changed and requests
     * a redraw.
     */
    private final IDataSeriesObserver dataSeriesObserver = new IDataSeriesObserver() {
        @Override
        public void onDataSeriesChanged(IDataSeries<?, ?> dataSeries, int action) {

            isDataChanged = true;

            invalidateElement();
        }
    };

    /**
     * Sets isLicensed from isLicenseValid, and only when the product is a BaseRenderableSeries;
     * any other object is ignored.
     */
    private static final class LicenseValidator extends Credentials implements ILicenseProvider {

        @Override
        public void validate(Object product) {
            if (product instanceof BaseRenderableSeries) {
                BaseRenderableSeries renderableSeries = ((BaseRenderableSeries) product);
                renderableSeries.isLicensed = isLicenseValid();
            }
        }
    }
}
