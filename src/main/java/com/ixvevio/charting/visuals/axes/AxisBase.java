/*
 * Implements the shared behaviour of a chart axis: its placement and orientation, the strategy
 * objects that lay it out and draw it, the mapping between data values and pixels, and scrolling
 * and zooming of its visible range. Setters record state and mark the axis dirty through
 * invalidateElement, which asks the parent surface to redraw. Each render pass then calls
 * updateAxisMeasurements to refresh ticks and labels and measure the axis, update to lay out the
 * renderers, and onDraw to paint. layoutArea and the placement setters rebuild the coordinate
 * calculator from AxisParams, which scroll, zoom and hit testing then use. attachTo and detach
 * connect the axis and its helper objects to a parent surface and release them again.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.ClipModeTarget;
import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.charting.visuals.IRenderableSeriesArea;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.IRangeCalculationHelper;
import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

import java.util.Map;
import java.util.Objects;

/**
 * Generic base for axes whose values of type T can be ordered; subclasses supply the range
 * calculation helper and may override the parameter, calculator and measure hooks.
 */
public abstract class AxisBase<T extends Comparable<T>> extends AxisCore<T> implements IIxveVioSurfaceProvider, IAxis {

    public static final String DEFAULT_AXIS_ID = "DefaultAxisId";
    /**
     * A single shared instance is the default tick label style of every axis until
     * setAxisTickLabelStyle replaces it.
     */
    public static final AxisTickLabelStyle DEFAULT_AXIS_TICK_LABEL_STYLE = new AxisTickLabelStyle(Gravity.CENTER, 5, 0, 5, 0);

    /**
     * The SmartProperty fields below are built with invalidateElementCallback, so changing their
     * values goes through the property's change callback rather than through explicit calls in the
     * setters.
     */
    protected final SmartPropertyBoolean isLabelCullingEnabledProperty = new SmartPropertyBoolean(invalidateElementCallback, true);
    protected final SmartPropertyBoolean autoFitMarginLabelsProperty = new SmartPropertyBoolean(invalidateElementCallback, true);
    protected final SmartProperty<AxisTickLabelStyle> axisTickLabelStyleProperty = new SmartProperty<>(invalidateElementCallback, DEFAULT_AXIS_TICK_LABEL_STYLE);
    protected final SmartProperty<AxisTitlePlacement> axisTitlePlacementProperty = new SmartProperty<>(invalidateElementCallback, AxisTitlePlacement.Auto);
    protected final SmartProperty<AxisTitleOrientation> axisTitleOrientationProperty = new SmartProperty<>(invalidateElementCallback, AxisTitleOrientation.Auto);
    protected final SmartPropertyInteger axisTitleGravityProperty = new SmartPropertyInteger(invalidateElementCallback, Gravity.CENTER);

    /**
     * Changing the primary flag is done with updates suspended, so setting the three grid
     * properties and invalidating happen as one batch; dispose runs in finally so suspension ends
     * even if a step throws.
     */
    protected final SmartPropertyBoolean isPrimaryAxisProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            IUpdateSuspender updateSuspender = suspendUpdates();
            try {
                // The new primary value becomes the weak value of minor grid lines, major grid
                // lines and major bands, while the public setters of this class use strong values.
                setGridDrawingWeakValues(newValue);
                invalidateElement(true);
            } finally {
                updateSuspender.dispose();
            }
        }
    });

    /**
     * Filled by measure in updateAxisMeasurements and cleared when the axis is GONE; handed out by
     * getAxisLayoutState as this same instance.
     */
    private final AxisLayoutState axisLayoutState = new AxisLayoutState();

    /**
     * Cached inputs for coordinate calculators; rewritten in place by recreateCalculator under the
     * write lock.
     */
    private final AxisParams axisParams = new AxisParams();
    /**
     * Exposed through getAxisParamsLock so code elsewhere can take the matching read lock while it
     * reads axisParams.
     */
    private final IReadWriteLock axisParamsLock = new ReadWriteLock();

    private String axisId = DEFAULT_AXIS_ID;
    private AxisAlignment axisAlignment = AxisAlignment.Auto;
    private boolean isCenterAxis = false;
    private int orientation = LinearLayout.HORIZONTAL;
    private int axisTitleMarginLeft;
    private int axisTitleMarginTop;
    private int axisTitleMarginRight;
    private int axisTitleMarginBottom;
    private boolean isXAxis;
    private int visibility;

    private IIxveVioSurface parentSurface;
    @NonNull
    private final IAxisModifierSurface axisModifierSurface;
    private IRangeCalculationHelper<T> rangeCalculationHelper;

    @NonNull
    private IAxisInfoProvider axisInfoProvider;
    private IAxisRenderer axisRenderer;
    private IAxisGridLinesRenderer gridLinesRenderer;
    private IAxisTitleRenderer axisTitleRenderer;
    private IAxisLayoutManager axisLayoutManager;

    protected ICoordinateCalculator currentCoordinateCalculator;
    protected IAxisInteractivityHelper currentInteractivityHelper;

    /**
     * Both flags are set by invalidateElement; updateAxisMeasurements clears isProvidersDirty and
     * sets isRenderersDirty, and update clears isRenderersDirty after laying out.
     */
    protected volatile boolean isRenderersDirty = false;
    protected volatile boolean isProvidersDirty = false;

    /**
     * Current bounds given by layoutArea; the source of getLayoutWidth, getLayoutHeight and the
     * axis offset relative to the series area.
     */
    private final Rect layoutRect = new Rect();

    protected AxisBase(@NonNull IRange<T> defaultNonZeroRange, @NonNull IAxisModifierSurface axisModifierSurface) {
        super(defaultNonZeroRange);
        // Registers this axis as the IAxis service before any argument check, so the registration
        // exists even when the guard below throws.
        this.getServices().registerService(IAxis.class, this);

        Guard.notNull(axisModifierSurface, "axisModifierSurface");

        this.axisModifierSurface = axisModifierSurface;
        // init receives this axis, which is already registered as a service but whose renderers
        // are not yet set.
        this.axisModifierSurface.init(this);

        // default values
        this.setGridDrawingWeakValues(this.getIsPrimaryAxis());

        // defaults for renderers, they can't be null
        this.setAxisRenderer(new DefaultAxisRenderer());
        // Each setter compares against the current field, null at this point, so every default is
        // assigned; parentSurface is still null, so invalidateElement only sets the dirty flags.
        this.setGridLinesRenderer(new DefaultAxisGridLinesRenderer());
        this.setAxisTitleRenderer(new DefaultAxisTitleRenderer());

        this.setAxisLayoutManager(new DefaultAxisLayoutManager());

        this.setAxisInfoProvider(new DefaultAxisInfoProvider());
    }

    /**
     * Sets weak values, so a strong value set through the public grid setters of the base class is
     * not replaced here.
     */
    private void setGridDrawingWeakValues(boolean isGridDrawingEnabled) {
        this.drawMinorGridLinesProperty.setWeakValue(isGridDrawingEnabled);
        this.drawMajorGridLinesProperty.setWeakValue(isGridDrawingEnabled);
        this.drawMajorBandsProperty.setWeakValue(isGridDrawingEnabled);
    }

    @Override
    public final IReadWriteLock getAxisParamsLock() {
        return this.axisParamsLock;
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        return this.parentSurface;
    }

    @Override
    public final boolean getIsPrimaryAxis() {
        return this.isPrimaryAxisProperty.getValue();
    }

    @Override
    public final void setIsPrimaryAxis(boolean isPrimaryAxis) {
        this.isPrimaryAxisProperty.setStrongValue(isPrimaryAxis);
    }

    @Override
    public final void setAxisAlignment(@NonNull AxisAlignment axisAlignment) {
        // Does nothing when the alignment is unchanged, so setting the same value causes no
        // relayout.
        if (this.axisAlignment != axisAlignment) {
            AxisAlignment oldAlignment = this.axisAlignment;
            this.axisAlignment = axisAlignment;
            // Centring is unchanged by this call, so the current isCenterAxis is passed as both
            // old and new value.
            applyAxisPlacement(oldAlignment, isCenterAxis, axisAlignment, isCenterAxis);
        }
    }

    /**
     * The parent's layout manager is told about the move and the calculator is rebuilt only when a
     * parent surface and its layout manager exist; renderer layout and invalidation happen in
     * every case.
     */
    private void applyAxisPlacement(AxisAlignment oldAxisAlignment, boolean oldIsCenterAxis, AxisAlignment newAxisAlignment, boolean newIsCenterAxis) {
        // let the layout manager of the parent surface know about the placement change
        if (parentSurface != null) {
            ILayoutManager layoutManager = parentSurface.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.onAxisPlacementChanged(this, oldAxisAlignment, oldIsCenterAxis, newAxisAlignment, newIsCenterAxis);
                recreateCalculator();
            }
        }

        updateRenderersLayout();

        invalidateElement(true);
    }

    /**
     * Notifies the layout manager, axis renderer and title renderer; the grid lines renderer is
     * not included and is laid out again in update.
     */
    private void updateRenderersLayout() {
        axisLayoutManager.onAxisLayoutChanged();
        axisRenderer.onAxisLayoutChanged();
        axisTitleRenderer.onAxisLayoutChanged();
    }

    @Override
    @NonNull
    public final AxisAlignment getAxisAlignment() {
        return this.axisAlignment;
    }

    @Override
    public final void setIsCenterAxis(boolean isCenterAxis) {
        if (this.isCenterAxis != isCenterAxis) {
            this.isCenterAxis = isCenterAxis;
            // The flag has just changed, so the old value is the negation of the new one; for
            // example, switching to true reports old false and new true.
            applyAxisPlacement(axisAlignment, !isCenterAxis, axisAlignment, isCenterAxis);
        }
    }

    @Override
    public final boolean isCenterAxis() {
        return this.isCenterAxis;
    }

    @Override
    public boolean isCategoryAxis() {
        return false;
    }

    @Override
    public final void setOrientation(int orientation) {
        // Orientation decides which layout dimension feeds the viewport size, so renderer layout
        // and the calculator are both rebuilt on change.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            updateRenderersLayout();
            recreateCalculator();
            invalidateElement(true);
        }
    }

    @Override
    public final int getOrientation() {
        return this.orientation;
    }

    @Override
    public final boolean getIsLabelCullingEnabled() {
        return this.isLabelCullingEnabledProperty.getValue();
    }

    @Override
    public final void setIsLabelCullingEnabled(boolean isLabelCullingEnabled) {
        this.isLabelCullingEnabledProperty.setStrongValue(isLabelCullingEnabled);
    }

    @Override
    public final boolean getAutoFitMarginalLabels() {
        return this.autoFitMarginLabelsProperty.getValue();
    }

    @Override
    public final void setAutoFitMarginalLabels(boolean autoFitMarginalLabels) {
        this.autoFitMarginLabelsProperty.setStrongValue(autoFitMarginalLabels);
    }

    @Override
    public final AxisTickLabelStyle getAxisTickLabelStyle() {
        return this.axisTickLabelStyleProperty.getValue();
    }

    @Override
    public final void setAxisTickLabelStyle(AxisTickLabelStyle axisTickLabelStyle) {
        this.axisTickLabelStyleProperty.setStrongValue(axisTickLabelStyle);
    }

    @Override
    public final void setAxisTitlePlacement(@NonNull AxisTitlePlacement axisTitlePlacement) {
        this.axisTitlePlacementProperty.setStrongValue(axisTitlePlacement);
    }

    @Override
    @NonNull
    public final AxisTitlePlacement getAxisTitlePlacement() {
        return this.axisTitlePlacementProperty.getValue();
    }

    @Override
    public final void setAxisTitleOrientation(@NonNull AxisTitleOrientation axisTitleOrientation) {
        this.axisTitleOrientationProperty.setStrongValue(axisTitleOrientation);
    }

    @Override
    @NonNull
    public final AxisTitleOrientation getAxisTitleOrientation() {
        return this.axisTitleOrientationProperty.getValue();
    }

    @Override
    public final void setAxisTitleGravity(int axisTitleGravity) {
        this.axisTitleGravityProperty.setStrongValue(axisTitleGravity);
    }

    @Override
    @Deprecated
    public final void setMargins(final int left, final int top, final int right, final int bottom) {
        // Kept for callers of the old name; the margins are the axis title margins.
        setAxisTitleMargins(left, top, right, bottom);
    }

    @Deprecated
    @Override
    public final void setMargins(final int margin) {
        setAxisTitleMargins(margin, margin, margin, margin);
    }

    /**
     * Stores all four margins and then relays out the renderers; no equality check, so every call
     * invalidates.
     */
    @Override
    public final void setAxisTitleMargins(final int left, final int top, final int right, final int bottom) {
        this.axisTitleMarginLeft = left;
        this.axisTitleMarginTop = top;
        this.axisTitleMarginRight = right;
        this.axisTitleMarginBottom = bottom;

        updateRenderersLayout();
        invalidateElement(true);
    }

    @Override
    public final void setAxisTitleMargins(final int margin) {
        setAxisTitleMargins(margin, margin, margin, margin);
    }

    @Override
    public final int getAxisTitleMarginLeft() {
        return this.axisTitleMarginLeft;
    }

    @Override
    public final int getAxisTitleMarginTop() {
        return this.axisTitleMarginTop;
    }

    @Override
    public final int getAxisTitleMarginRight() {
        return this.axisTitleMarginRight;
    }

    @Override
    public final int getAxisTitleMarginBottom() {
        return this.axisTitleMarginBottom;
    }

    @Override
    public final int getAxisTitleGravity() {
        return this.axisTitleGravityProperty.getValue();
    }

    @Override
    public final boolean isXAxis() {
        return isXAxis;
    }

    @Override
    public final void setIsXAxis(boolean isXAxis) {
        // No equality check: every call rebuilds the renderer layout and the coordinate calculator
        // even if the value is unchanged.
        this.isXAxis = isXAxis;
        updateRenderersLayout();
        recreateCalculator();
        invalidateElement(true);
    }

    @Override
    public final boolean isHorizontalAxis() {
        // Any orientation value other than HORIZONTAL is treated as vertical.
        return this.orientation == LinearLayout.HORIZONTAL;
    }

    @Override
    public final boolean getIsAxisFlipped() {
        // True when the axis kind and its drawn direction differ; for example, an X axis with
        // vertical orientation gives true != false, so it is flipped, and a horizontal X axis
        // gives true != true, so it is not.
        return this.isHorizontalAxis() != this.isXAxis;
    }

    @Override
    public final String getAxisId() {
        return axisId;
    }

    @Override
    public final void setAxisId(String axisId) {
        // Objects.equals lets both the old and the new id be null without a NullPointerException.
        if (!Objects.equals(this.axisId, axisId)) {
            this.axisId = axisId;
            invalidateElement(true);
        }
    }

    @Override
    public void onRenderSurfaceChanged() {
        // The three renderers are told first, and invalidation follows so the next pass uses their
        // refreshed state.
        axisRenderer.onRenderSurfaceChanged();
        axisTitleRenderer.onRenderSurfaceChanged();
        gridLinesRenderer.onRenderSurfaceChanged();

        invalidateElement(true);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);

        // The parent surface is looked up from the given services, and this axis's modifier
        // surface is registered with it.
        this.parentSurface = services.getService(IIxveVioSurface.class);
        this.parentSurface.addAxisModifierSurface(this.axisModifierSurface);

        // A theme is applied only when the ThemeManager finds a provider for the parent's theme;
        // otherwise the current styles stay.
        IThemeProvider themeProvider = ThemeManager.getThemeProvider(this.parentSurface.getTheme());
        if (themeProvider != null) {
            applyThemeProvider(themeProvider);
        }

        // Helpers are attached after parentSurface is set, so they can reach the parent through
        // this axis while attaching.
        tryAttachTo(this, this.rangeCalculationHelper);
        tryAttachTo(this, this.axisInfoProvider);
        tryAttachTo(this, this.axisRenderer);
        tryAttachTo(this, this.axisTitleRenderer);
        tryAttachTo(this, this.gridLinesRenderer);
        tryAttachTo(this, this.axisLayoutManager);
    }

    @Override
    public void detach() {
        // Helpers are detached first, while parentSurface is still set; the modifier surface is
        // then removed and super.detach runs last.
        tryDetachFrom(this, this.rangeCalculationHelper);
        tryDetachFrom(this, this.axisInfoProvider);
        tryDetachFrom(this, this.axisRenderer);
        tryDetachFrom(this, this.axisTitleRenderer);
        tryDetachFrom(this, this.gridLinesRenderer);
        tryDetachFrom(this, this.axisLayoutManager);

        this.parentSurface.removeAxisModifierSurface(axisModifierSurface);
        this.parentSurface = null;

        super.detach();
    }

    //----------------------------------------------------------------------------------------------
    // Invalidating
    //----------------------------------------------------------------------------------------------

    @Override
    public void invalidateElement(boolean isAxisDirty) {
        // Flags are accumulated with OR, so a later call with false never clears dirt recorded by
        // an earlier call with true.
        this.isRenderersDirty |= isAxisDirty;
        this.isProvidersDirty |= isAxisDirty;
        // While suspended, only the redraw request is skipped; the dirty flags are already set, so
        // the work is done on a later pass.
        if (this.getIsSuspended()) {
            IxveVioDebugLogger.instance().writeLine("Axis", "IsSuspended=true. Ignoring InvalidateElement() call");
        } else {
            invalidateParentSurface();
        }
    }

    private void invalidateParentSurface() {
        if (this.parentSurface != null) {
            this.parentSurface.invalidateElement();
        }
    }

    @Override
    protected void onVisibleRangeChanged(IRange oldRange, IRange newRange, boolean isAnimating) {
        // Base handling runs first, then the parent's viewport manager is told about the change
        // when the axis is attached.
        super.onVisibleRangeChanged(oldRange, newRange, isAnimating);
        if (this.parentSurface != null) {
            this.parentSurface.getViewportManager().onVisibleRangeChanged(this, oldRange, newRange, isAnimating);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Coordinate Calculation and Interactivity Helper
    //----------------------------------------------------------------------------------------------

    @Override
    public final ICoordinateCalculator getCurrentCoordinateCalculator() {
        // Rebuilt by recreateCalculator; scroll, zoom and createInteractivityHelper all work
        // through the calculator current at their call.
        return currentCoordinateCalculator;
    }

    @Override
    public final IAxisInteractivityHelper getCurrentInteractivityHelper() {
        return currentInteractivityHelper;
    }

    //----------------------------------------------------------------------------------------------
    // Range Calculation Helper
    //----------------------------------------------------------------------------------------------

    protected final void setRangeCalculationHelper(@NonNull IRangeCalculationHelper<T> rangeCalculationHelper) {
        // Replacing the helper detaches the old one before attaching the new one, and only when a
        // different instance is given.
        Guard.notNull(rangeCalculationHelper, "RangeCalculationHelper should be not null");
        if (this.rangeCalculationHelper != rangeCalculationHelper) {

            tryDetachFrom(this, this.rangeCalculationHelper);
            this.rangeCalculationHelper = rangeCalculationHelper;
            tryAttachTo(this, this.rangeCalculationHelper);

            invalidateElement(true);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Renderers setup
    //----------------------------------------------------------------------------------------------

    protected final void setAxisRenderer(@NonNull IAxisRenderer axisRenderer) {
        // The four renderer setters share one pattern: reject null, do nothing for the same
        // instance, otherwise detach the old object, attach the new one and mark the axis dirty.
        Guard.notNull(axisRenderer, "AxisRenderer should be not null");
        if (this.axisRenderer != axisRenderer) {
            tryDetachFrom(this, this.axisRenderer);
            this.axisRenderer = axisRenderer;
            tryAttachTo(this, this.axisRenderer);
            invalidateElement(true);
        }
    }

    protected final void setGridLinesRenderer(@NonNull IAxisGridLinesRenderer gridLinesRenderer) {
        Guard.notNull(gridLinesRenderer, "GridLinesRenderer should be not null");
        if (this.gridLinesRenderer != gridLinesRenderer) {
            tryDetachFrom(this, this.gridLinesRenderer);
            this.gridLinesRenderer = gridLinesRenderer;
            tryAttachTo(this, this.gridLinesRenderer);
            invalidateElement(true);
        }
    }

    protected final void setAxisTitleRenderer(@NonNull IAxisTitleRenderer axisTitleRenderer) {
        Guard.notNull(axisTitleRenderer, "AxisTitleRenderer should be not null");
        if (this.axisTitleRenderer != axisTitleRenderer) {
            tryDetachFrom(this, this.axisTitleRenderer);
            this.axisTitleRenderer = axisTitleRenderer;
            tryAttachTo(this, this.axisTitleRenderer);
            invalidateElement(true);
        }
    }

    protected final void setAxisLayoutManager(@NonNull IAxisLayoutManager axisLayoutManager) {
        Guard.notNull(axisLayoutManager, "AxisLayoutManager should be not null");
        if (this.axisLayoutManager != axisLayoutManager) {
            tryDetachFrom(this, this.axisLayoutManager);
            this.axisLayoutManager = axisLayoutManager;
            tryAttachTo(this, this.axisLayoutManager);
            invalidateElement(true);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Axis Params
    //----------------------------------------------------------------------------------------------

    @Override
    protected final void recreateCalculator() {
        // Only the parameter update is under the write lock; the calculator and helper are built
        // afterwards from the updated axisParams.
        this.axisParamsLock.writeLock();
        try {
            this.updateAxisParams(axisParams);
        } finally {
            this.axisParamsLock.writeUnlock();
        }

        IRange<T> visibleRange = getVisibleRange();
        // The calculator spans the current visible range converted to doubles; the interactivity
        // helper is built from this new calculator, so the two always refer to the same mapping.
        this.currentCoordinateCalculator = createCoordinateCalculator(axisParams, visibleRange.getMinAsDouble(), visibleRange.getMaxAsDouble());
        this.currentInteractivityHelper = createInteractivityHelper(this.currentCoordinateCalculator);
    }

    /**
     * Collects flip, axis kind, direction, viewport size and offset; subclasses can override to
     * add parameters, and it runs under the write lock.
     */
    protected void updateAxisParams(AxisParams axisParams) {
        axisParams.flipCoordinates = this.getFlipCoordinates();
        axisParams.isXAxis = this.isXAxis();
        axisParams.isHorizontalAxis = this.isHorizontalAxis();
        axisParams.viewportDimension = this.calculateAxisViewportDimension();
        axisParams.offset = this.calculateAxisOffset();
    }

    protected int calculateAxisViewportDimension() {
        boolean isHorizontal = isHorizontalAxis();
        // Horizontal axes measure along their width and vertical axes along their height.
        int axisViewportDimension = isHorizontal ? this.getLayoutWidth() : this.getLayoutHeight();

        // Before the axis has a size of its own, the series area's size is used; for example, a
        // horizontal axis with width 0 and a series area 800 wide gives 800.
        if (axisViewportDimension == 0 && this.parentSurface != null) {
            IRenderableSeriesArea seriesArea = this.parentSurface.getRenderableSeriesArea();
            if (seriesArea != null) {
                axisViewportDimension = isHorizontal
                        ? seriesArea.getLayoutWidth()
                        : seriesArea.getLayoutHeight();
            }
        }
        return axisViewportDimension;
    }

    /**
     * Returns 0 unless the axis is attached and the parent has a series area.
     */
    protected int calculateAxisOffset() {
        int axisOffset = 0;
        if (this.isAttached()) {
            IRenderableSeriesArea seriesArea = this.parentSurface.getRenderableSeriesArea();
            if (seriesArea != null) {
                Rect seriesAreaRect = seriesArea.getLayoutRect();
                Rect axisLayoutRect = this.layoutRect;

                // Distance from the series area's leading edge to the axis's leading edge; for
                // example, an axis left of 120 and a series area left of 100 give 20 for a
                // horizontal axis.
                axisOffset =
                        isHorizontalAxis()
                                ? (axisLayoutRect.left - seriesAreaRect.left)
                                : (axisLayoutRect.top - seriesAreaRect.top);
            }
        }
        return axisOffset;
    }

    @Override
    public final int getAxisOffset() {
        // Returns the value cached by the last recreateCalculator, not a fresh calculation from
        // layoutRect.
        return axisParams.offset;
    }

    @Override
    public final int getAxisViewportDimension() {
        return axisParams.viewportDimension;
    }

    protected ICoordinateCalculator createCoordinateCalculator(AxisParams axisParams, double visibleRangeMin, double visibleRangeMax) {
        return CoordinateCalculatorFactory.create(axisParams, visibleRangeMin, visibleRangeMax);
    }

    @Override
    public final ICoordinateCalculator createCoordinateCalculatorFrom(IRange visibleRange) {
        // Uses the current axis parameters with a caller-given range, so callers can map values
        // for a range other than the visible one; the range must pass isValidVisibleRange.
        Guard.isTrue(isValidVisibleRange(visibleRange), "VisibleRange is not valid for this axis");
        return createCoordinateCalculator(this.axisParams, visibleRange.getMinAsDouble(), visibleRange.getMaxAsDouble());
    }

    protected IAxisInteractivityHelper createInteractivityHelper(ICoordinateCalculator currentCoordinateCalculator) {
        return new AxisInteractivityHelper<>(currentCoordinateCalculator);
    }

    //----------------------------------------------------------------------------------------------
    // Drawing and Measuring
    //----------------------------------------------------------------------------------------------

    @Override
    public final int getVisibility() {
        return this.visibility;
    }

    @Override
    public final void setVisibility(int visibility) {
        // The value is also passed to the modifier surface so its view matches the axis.
        if (this.visibility != visibility) {
            this.visibility = visibility;
            this.axisModifierSurface.setVisibility(visibility);
        }
    }

    @Override
    public final void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // Axis line, ticks, labels and title are drawn only when visible; the grid lines in the
        // other overload only need canDraw, so they are drawn whatever the visibility.
        if (this.canDraw() && this.visibility == View.VISIBLE) {
            this.axisRenderer.onDraw(renderContext, assetManager);
            this.axisTitleRenderer.onDraw(renderContext, assetManager);
        }
    }

    @Override
    public final void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderOperationLayers drawingLayers) {
        if (this.canDraw()) {
            this.gridLinesRenderer.onDraw(renderContext, assetManager, drawingLayers);
        }
    }

    /**
     * Drawing is skipped while updates are suspended and when isLicenseValid2 returns false.
     */
    private boolean canDraw() {
        return !this.getIsSuspended()
                && this.isLicenseValid2();
    }

    @Override
    public void updateCore(RenderPassState renderPassState) {
        getTickCoordinatesProvider().update();
    }

    @Override
    public final void update(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // Layout runs only after something marked the renderers dirty, usually
        // updateAxisMeasurements; the flag is cleared in finally, so a failing layout is not
        // retried every pass.
        if (this.isRenderersDirty) {
            try {
                // A GONE axis skips its own layout, but the grid lines below are still laid out
                // with the viewport size.
                if (this.visibility != View.GONE) {
                    this.axisLayoutManager.onLayout(assetManager, this.axisRenderer, this.axisTitleRenderer);
                }

                Size viewportSize = renderPassState.getViewportSize();
                this.gridLinesRenderer.onLayout(assetManager, viewportSize.width, viewportSize.height);
            } finally {
                this.isRenderersDirty = false;
            }
        }
    }

    @Override
    public final void updateAxisMeasurements() {
        // Measuring runs only when providers are dirty; the flag is cleared in finally, so a
        // failure in onUpdateMeasure does not cause a retry on every pass.
        if (this.isProvidersDirty) {
            try {
                this.onUpdateMeasure();
            } finally {
                this.isProvidersDirty = false;
            }

            // After a successful or failed measure the renderers are marked dirty, so the
            // following update lays them out with the new measurements; a GONE axis clears its
            // layout state instead.
            if (this.visibility != View.GONE) {
                try {
                    this.axisLayoutManager.measure(this.axisRenderer, this.axisTitleRenderer, this.axisLayoutState);
                } finally {
                    this.isRenderersDirty = true;
                }
            } else {
                this.axisLayoutState.clear();
            }
        }
    }

    protected void onUpdateMeasure() {
        // update labels and ticks
        this.getTickProvider().update();
        this.getLabelProvider().update();
    }

    //----------------------------------------------------------------------------------------------
    // AxisLayoutState
    //----------------------------------------------------------------------------------------------

    @Override
    public final AxisLayoutState getAxisLayoutState() {
        return axisLayoutState;
    }

    //----------------------------------------------------------------------------------------------
    // Scrolling and Zooming
    //----------------------------------------------------------------------------------------------

    @Override
    public final void scroll(float pixelsToScroll, ClipMode clipMode) {
        // Scroll overloads default to no animation and to clipping against the maximum range.
        scroll(pixelsToScroll, clipMode, 0L);
    }

    @Override
    public final void scroll(float pixelsToScroll, ClipMode clipMode, long duration) {
        scroll(pixelsToScroll, clipMode, ClipModeTarget.MaximumRange, duration);
    }

    @Override
    public final void scroll(float pixelsToScroll, ClipMode clipMode, ClipModeTarget clipModeTarget) {
        scroll(pixelsToScroll, clipMode, clipModeTarget, 0L);
    }

    @Override
    public final void scroll(float pixelsToScroll, ClipMode clipMode, ClipModeTarget clipModeTarget, long duration) {
        IAxisInteractivityHelper interactivityHelper = this.getCurrentInteractivityHelper();

        // Works on a clone, so the visible range is unchanged until animateVisibleRangeTo applies
        // the result.
        IRange newRange = RangeFactory.clone(this.getVisibleRange());
        interactivityHelper.scroll(newRange, pixelsToScroll);

        // With ClipMode.None the scrolled range is kept as is; otherwise it is clipped against the
        // range the target names, and an unlisted target falls back to the maximum range.
        if (clipMode != ClipMode.None) {
            IRange clipRange;
            switch (clipModeTarget) {
                case DataRange:
                    clipRange = this.getDataRange();
                    break;
                case MaximumRange:
                    clipRange = this.getMaximumRange();
                    break;
                case VisibleRangeLimit:
                    clipRange = this.getVisibleRangeLimit();
                    break;
                default:
                    clipRange = this.getMaximumRange();
                    break;
            }

            interactivityHelper.clipRange(newRange, clipRange, clipMode);
        }

        // The visible range limit is applied after clipping, so it has the final say over the
        // result.
        this.tryApplyVisibleRangeLimitTo(newRange);
        this.animateVisibleRangeTo(newRange, duration);
    }

    @Override
    public final void zoomBy(double minFraction, double maxFraction) {
        zoomBy(minFraction, maxFraction, 0L);
    }

    @Override
    public final void zoomBy(double minFraction, double maxFraction, long duration) {
        IAxisInteractivityHelper interactivityHelper = this.getCurrentInteractivityHelper();

        IRange newRange = RangeFactory.clone(this.getVisibleRange());
        // minFraction and maxFraction are handed to the interactivity helper, which grows or
        // shrinks the cloned range at each end.
        interactivityHelper.zoomBy(newRange, minFraction, maxFraction);

        this.tryApplyVisibleRangeLimitTo(newRange);
        this.animateVisibleRangeTo(newRange, duration);
    }

    @Override
    public final void zoom(float fromCoordinate, float toCoordinate) {
        zoom(fromCoordinate, toCoordinate, 0L);
    }

    @Override
    public final void zoom(float fromCoordinate, float toCoordinate, long duration) {
        IAxisInteractivityHelper interactivityHelper = this.getCurrentInteractivityHelper();

        IRange newRange = RangeFactory.clone(this.getVisibleRange());
        // Zooms the cloned range to the span between two pixel coordinates, mapped through the
        // current calculator inside the helper.
        interactivityHelper.zoom(newRange, fromCoordinate, toCoordinate);

        this.tryApplyVisibleRangeLimitTo(newRange);
        this.animateVisibleRangeTo(newRange, duration);
    }

    //----------------------------------------------------------------------------------------------
    // VisibleRange
    //----------------------------------------------------------------------------------------------

    @Override
    public final IRange<T> getMaximumRange(boolean forceCacheUpdate) {
        // The helper's range is passed through tryApplyVisibleRangeLimitTo before it is returned;
        // forceCacheUpdate is passed through to the helper.
        IRange<T> range = rangeCalculationHelper.getMaximumRange(forceCacheUpdate);

        tryApplyVisibleRangeLimitTo(range);

        return range;
    }

    @Override
    public final IRange<T> getMaximumRange() {
        return getMaximumRange(false);
    }

    @Override
    public final IRange<T> getWindowedYRange(Map<String, ICoordinateCalculator> xCoordCalcs) {
        // The map of x coordinate calculators is passed to the helper, whose result then has the
        // visible range limit applied.
        IRange<T> range = rangeCalculationHelper.getWindowedYRange(xCoordCalcs);
        tryApplyVisibleRangeLimitTo(range);
        return range;
    }

    @Override
    public IRange<T> getDataRange(boolean forceCacheUpdate) {
        // Unlike getMaximumRange, the data range is returned without the visible range limit.
        return rangeCalculationHelper.getDataRange(forceCacheUpdate);
    }

    @Override
    public final IRange<T> getDataRange() {
        return getDataRange(false);
    }

    @Override
    public final IAxisModifierSurface getAxisModifierSurface() {
        return axisModifierSurface;
    }

    @Override
    public void onDataRangeChanged() {
        // Base handling runs before the range calculation helper is told, and the helper must
        // already be set by then.
        super.onDataRangeChanged();
        rangeCalculationHelper.onDataRangeChanged();
    }

    @Override
    public CharSequence formatText(Comparable value) {
        return getLabelProvider().formatLabel(value);
    }

    @Override
    public CharSequence formatCursorText(Comparable value) {
        return getLabelProvider().formatCursorLabel(value);
    }

    @Override
    public AxisInfo hitTest(Comparable value) {
        // Builds the hit test result from this axis and the given value.
        return AxisInfo.obtain(this, value);
    }

    @Override
    @NonNull
    public IAxisInfoProvider getAxisInfoProvider() {
        return axisInfoProvider;
    }

    @Override
    public void setAxisInfoProvider(@NonNull IAxisInfoProvider axisInfoProvider) {
        // Swaps the provider with detach-then-attach only when a different instance is given.
        if (this.axisInfoProvider != axisInfoProvider) {
            tryDetachFrom(this, this.axisInfoProvider);
            this.axisInfoProvider = axisInfoProvider;
            tryAttachTo(this, this.axisInfoProvider);
            invalidateElement();
        }
    }

    @Override
    public final Context getContext() {
        // Context, hit testing, bounds and view are all taken from the modifier surface, which
        // holds the axis's Android view.
        return this.axisModifierSurface.getContext();
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y) {
        return this.axisModifierSurface.isPointWithinBounds(x, y);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y, IHitTestable parent) {
        return this.axisModifierSurface.isPointWithinBounds(x, y, parent);
    }

    @Override
    public final boolean getBoundsRelativeTo(Rect outRect, IHitTestable parent) {
        return this.axisModifierSurface.getBoundsRelativeTo(outRect, parent);
    }

    @Override
    public final boolean getBoundsRelativeTo(RectF outRect, IHitTestable parent) {
        return this.axisModifierSurface.getBoundsRelativeTo(outRect, parent);
    }

    @Override
    public final boolean translatePoint(PointF point, IHitTestable parent) {
        return this.axisModifierSurface.translatePoint(point, parent);
    }

    @Override
    @NonNull
    public final View getView() {
        return this.axisModifierSurface.getView();
    }

    @Override
    public void layoutArea(int left, int top, int right, int bottom) {
        // Reacts only when an edge changes; a move without a size change still calls
        // onSizeChanged, which matters because the offset depends on position.
        if (this.layoutRect.left != left
                || this.layoutRect.top != top
                || this.layoutRect.right != right
                || this.layoutRect.bottom != bottom) {

            // Old size is read before set, so onSizeChanged gets both the new and the previous
            // size.
            int oldWidth = this.layoutRect.width();
            int oldHeight = this.layoutRect.height();

            this.layoutRect.set(left, top, right, bottom);
            this.axisModifierSurface.layoutArea(left, top, right, bottom);

            this.onSizeChanged(this.layoutRect.width(), this.layoutRect.height(), oldWidth, oldHeight);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilding the calculator picks up the new viewport dimension and offset from
        // layoutRect.
        recreateCalculator();
        invalidateElement(true);
    }

    @Override
    public final Rect getLayoutRect() {
        // Returns the field itself, so changing the returned Rect changes the axis bounds without
        // going through layoutArea.
        return this.layoutRect;
    }

    @Override
    public final int getLayoutWidth() {
        return this.layoutRect.width();
    }

    @Override
    public final int getLayoutHeight() {
        return this.layoutRect.height();
    }
}
