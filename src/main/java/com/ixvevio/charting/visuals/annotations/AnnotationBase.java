/*
 * Defines an abstract chart annotation view that turns data-space anchor values (X1, Y1, X2, Y2)
 * into pixel positions on an annotation surface and lays itself out there through a placement
 * strategy supplied by subclasses. Most setters go through a SmartProperty whose listener calls
 * refresh. Once the view is both in a window and attached to a chart's service container, refresh
 * resolves the axes' coordinate calculators and runs update. update fills the shared
 * annotationCoordinates, asks the placement strategy whether the points touch the surface, then
 * positions the view through the shared layout params and shows or hides it on the UI thread.
 * Editing runs the other way: drags and grip moves from the adorner layer go through the strategy,
 * which converts pixels back into data values and writes them into the anchor properties while
 * updates are suspended. Nothing is positioned until attachTo has connected the chart services,
 * and detach undoes that in reverse order.
 */
package com.ixvevio.charting.visuals.annotations;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.strategyManager.IStrategyManager;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.ViewUtil;

/**
 * Acts as its own service provider: initialize registers it under IAnnotation and
 * IAnnotationInteractionService in serviceContainer, which attachTo then links to the chart's
 * container. Subclasses supply only the placement strategy; coordinate conversion, surface choice,
 * selection adorners and drag routing are handled here.
 */
public abstract class AnnotationBase extends FrameLayout implements IIxveVioSurfaceProvider, IAnnotation, IAnnotationContainer, IAnnotationInteractionService {
    // Property context change listeners
    protected final SmartPropertyBoolean isEditableProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override public void onPropertyChanged(boolean oldValue, boolean newValue) { /*noop*/ }
    }, false);
    /**
     * Selecting adds this annotation to the adorner layer and fires onAnnotationSelected, then the
     * external listener; deselecting reverses both. The adorner step does nothing before attachTo,
     * because getAdornerLayer needs parentSurface, which is why attachTo re-adds adorners for an
     * annotation that is already selected.
     */
    protected final SmartPropertyBoolean isSelectedProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override public void onPropertyChanged(boolean oldValue, boolean newValue) {
            if (newValue) {
                attachSelectionAdorners();
                notifySelected();
            } else {
                detachSelectionAdorners();
                notifyUnselected();
            }
        }
    }, false);
    /**
     * While detached, a change only stores the flag; update reads isHidden later, so the value
     * still takes effect on the next refresh. The hidden-change listener is notified only while
     * attached.
     */
    protected final SmartPropertyBoolean isHiddenProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override public void onPropertyChanged(boolean oldValue, boolean newValue) {

            if (isAttached()) {
                if (newValue) {
                    makeInvisible();
                } else {
                    // Recomputes pixel points from the current calculators before showing, so the
                    // view does not appear at stale coordinates. No in-bounds check is made here;
                    // the refresh that follows hides the view again if the points are off the
                    // surface.
                    final IAxis xAxis = getXAxis();
                    final ICoordinateCalculator xCalc = xAxis != null ? xAxis.getCurrentCoordinateCalculator() : null;
                    final IAxis yAxis = getYAxis();
                    final ICoordinateCalculator yCalc = yAxis != null ? yAxis.getCurrentCoordinateCalculator() : null;
                    final IAnnotationSurface surface = getSurface();
                    if (xCalc != null && yCalc != null && surface != null) {
                        updateAnnotationCoordinates(annotationCoordinates, surface, xCalc, yCalc);
                    }

                    makeVisible();
                    updateAnnotationPlacement();

                    refresh();
                }
                notifyIsHiddenChanged();
            }
        }
    }, false);
    /**
     * Resolves the new id to an axis immediately. While detached, getXAxis(id) returns null, which
     * leaves getXAxis to look the id up again on later calls.
     */
    protected final SmartProperty<String> xAxisIdProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override public void onPropertyChanged(Object oldValue, Object newValue) {
            xAxisOverride = getXAxis((String) newValue);
            onXAxisIdChanged();
            refresh();
        }
    }, AxisBase.DEFAULT_AXIS_ID);
    protected final SmartProperty<String> yAxisIdProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override public void onPropertyChanged(Object oldValue, Object newValue) {
            yAxisOverride = getYAxis((String) newValue);
            onYAxisIdChanged();
            refresh();
        }
    }, AxisBase.DEFAULT_AXIS_ID);

    /**
     * Shared by the four anchor properties, so any anchor change recomputes placement. While
     * updates are suspended, refresh returns early.
     */
    private final SmartProperty.IPropertyChangeListener refreshListener = new SmartProperty.IPropertyChangeListener() {
        @Override public void onPropertyChanged(Object oldValue, Object newValue) {
            refresh();
        }
    };

    /**
     * Anchor values are data values in Absolute mode, or fractions of the surface size in a
     * relative mode. A null anchor becomes a NaN pixel in toCoordinate.
     */
    protected final SmartProperty<Comparable> x1Property = new SmartProperty<>(refreshListener, null);
    protected final SmartProperty<Comparable> y1Property = new SmartProperty<>(refreshListener, null);
    protected final SmartProperty<Comparable> x2Property = new SmartProperty<>(refreshListener, null);
    protected final SmartProperty<Comparable> y2Property = new SmartProperty<>(refreshListener, null);
    /**
     * Moves the view between surfaces: it is removed from the surface for the old value and added
     * to the one for the new value. getSurfaceFor reads the current axes for XAxis and YAxis, so
     * the old axis surface is found through the present axis ids.
     */
    protected final SmartProperty<AnnotationSurfaceEnum> annotationSurfaceProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override public void onPropertyChanged(Object oldValue, Object newValue) {
            if (isAttached()) {
                IAnnotationSurface surface = getSurfaceFor((AnnotationSurfaceEnum) oldValue);
                if (surface != null) {
                    surface.safeRemove(AnnotationBase.this);
                }
                surface = getSurfaceFor((AnnotationSurfaceEnum) newValue);
                if (surface != null) {
                    surface.safeAdd(AnnotationBase.this);
                }
                refresh();
            }
        }
    }, AnnotationSurfaceEnum.AboveChart);
    protected final SmartProperty<AnnotationCoordinateMode> coordinateModeProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override public void onPropertyChanged(Object oldValue, Object newValue) {
            refresh();
        }
    }, AnnotationCoordinateMode.Absolute);
    protected final SmartProperty<Direction2D> dragDirectionsProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override public void onPropertyChanged(Object oldValue, Object newValue) { /*noop*/ }
    }, Direction2D.XyDirection);
    protected final SmartProperty<Direction2D> resizeDirectionsProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override public void onPropertyChanged(Object oldValue, Object newValue) { /*noop*/ }
    }, Direction2D.XyDirection);
    /**
     * Has no default value. applyThemeProvider fills it from the theme with a weak value, while
     * setResizingGrip stores a strong one. Grips are only shown on a selected annotation, so the
     * adorner layer is redrawn only in that case.
     */
    protected final SmartProperty<IResizingGrip> resizingGripProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override public void onPropertyChanged(Object oldValue, Object newValue) {
            if (isSelected()) {
                final IAdornerLayer adornerLayer = getAdornerLayer();
                if (adornerLayer != null) {
                    adornerLayer.postInvalidate();
                }
            }
        }
    });
    /**
     * The default overlay is a red selection drawable. The listener is empty because the drawable
     * is read again on every adorner draw.
     */
    protected final SmartProperty<IAnnotationSelectionDrawable> selectionDrawableProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override public void onPropertyChanged(Object oldValue, Object newValue) { /*noop*/ }
    }, new DefaultAnnotationSelectionDrawable(Color.RED, 0.4f, 20));
    /**
     * Writes straight into the layoutParams instance this view received in initialize, so the
     * parent layout sees the new z-index after requestLayout.
     */
    protected final SmartPropertyInteger zIndexProperty = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener() {
        @Override public void onPropertyChanged(int oldValue, int newValue) {
            layoutParams.zIndex = newValue;
            requestLayout();
        }
    }, 0);

    /**
     * Set by attachTo and cleared by detach. The surface, axis and adorner-layer lookups return
     * null or are skipped while it is null.
     */
    private IIxveVioSurface parentSurface;
    /**
     * Axis pinned by update(IAxis, IAxis) or resolved from the axis id. When it is null, getXAxis
     * and getYAxis look the axis up by id on every call.
     */
    private IAxis xAxisOverride;
    private IAxis yAxisOverride;

    // Annotation placement
    private IAnnotationPlacementStrategy placementStrategy;
    // Listeners
    private OnAnnotationDragListener dragListener;
    /**
     * Listeners are single slots; setting one replaces the previous listener, and null turns
     * notification off.
     */
    private OnAnnotationSelectionChangeListener selectionChangeListener;
    private OnAnnotationIsHiddenChangeListener isHiddenChangeListener;
    // Adorner events
    private IAnnotationAdornerAction currentAdornerAction;
    // infrastructure
    private boolean isWindowAttached;
    /**
     * Written by LicenseValidator. While false, getSurfaceFor returns null, so the annotation is
     * never added to, placed on or moved within any surface.
     */
    private boolean isLicenseValid;

    /**
     * Built once and reused, so makeVisible, makeInvisible and invalidateElement allocate nothing
     * each time they post to the UI thread through Dispatcher.
     */
    private final Runnable invisibleRunnable = new Dispatcher.InvisibleRunnable(this);
    private final Runnable visibleRunnable = new Dispatcher.VisibleRunnable(this);
    protected final Runnable invalidateRunnable = new Dispatcher.InvalidateRunnable(this);

    /**
     * Holds the services this annotation registers and, after attachTo, its link to the chart's
     * services. Its attached state is what isAttached reports and what refresh and the axis
     * lookups check.
     */
    private final AttachableServiceContainer serviceContainer = new AttachableServiceContainer();
    /**
     * Scratch coordinates reused by every update and read directly by the placement strategy for
     * hit tests and adorner drawing, so they always describe the most recently computed placement.
     */
    protected final AnnotationCoordinates annotationCoordinates = new AnnotationCoordinates();
    /**
     * The same instance is set as this view's layout params and filled by placeAnnotation, so
     * placement changes take effect without creating new params.
     */
    private final CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    protected AnnotationBase(Context context) {
        super(context);
        initialize();
    }

    protected AnnotationBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    protected AnnotationBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected AnnotationBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Runs from every constructor. The license check here sets the flag before any surface lookup
     * can happen, and attachTo repeats the check.
     */
    private void initialize() {
        serviceContainer.registerService(IAnnotation.class, this);
        serviceContainer.registerService(IAnnotationInteractionService.class, this);
        setLayoutParams(layoutParams);

        new LicenseValidator().validate(this);
    }

    @Override
    public final boolean isEditable() {
        return isEditableProperty.getValue();
    }

    /**
     * Gets a value indicating whether this <see cref="IAnnotation"/> can be selected, moved or resized.
     * The default is False.
     * @return <b>True</b> if this <see cref="IAnnotation"/> can be selected, moved or resized, <b>False</b> otherwise.
     */
    @Override
    public final boolean getIsEditable() {
        return isEditableProperty.getValue();
    }

    /**
     * Sets a value indicating whether this <see cref="IAnnotation"/> can be selected, moved or resized.
     * @param isEditable - <b>True</b> if this <see cref="IAnnotation"/> can be selected, moved or resized, <b>False</b> otherwise.
     */
    @Override
    public final void setIsEditable(boolean isEditable) {
        isEditableProperty.setStrongValue(isEditable);
    }

    /**
     * Gets a value indicating whether this <see cref="IAnnotation"/> is selected.
     * @return <b>True</b> if this <see cref="IAnnotation"/> is selected, <b>False</b> otherwise.
     */
    @Override
    public final boolean isSelected() {
        return isSelectedProperty.getValue();
    }

    /**
     * Sets a value indicating whether this <see cref="IAnnotation"/> is selected.
     * @param isSelected - <b>True</b> if this <see cref="IAnnotation"/> is selected, <b>False</b> otherwise.
     */
    @Override
    public final void setSelected(boolean isSelected) {
        isSelectedProperty.setStrongValue(isSelected);
    }

    /**
     * Gets a value indicating whether this <see cref="IAnnotation"/> is hidden.
     * The default is False.
     * @return <b>True</b> if this <see cref="IAnnotation"/> is hidden, <b>False</b> otherwise.
     */
    @Override
    public final boolean isHidden() {
        return isHiddenProperty.getValue();
    }

    /**
     * Sets a value indicating whether this <see cref="IAnnotation"/> is hidden.
     * @param isHidden - <b>True</b> if this <see cref="IAnnotation"/> is hidden, <b>False</b> otherwise.
     */
    @Override
    public final void setIsHidden(boolean isHidden) {
        isHiddenProperty.setStrongValue(isHidden);
    }

    public final void setZIndex(int zIndex) {
        zIndexProperty.setStrongValue(zIndex);
    }

    public final int getZIndex() {
        return zIndexProperty.getValue();
    }

    /**
     * Sets the direction of this <see cref="IAnnotation"/> instance which enables  to resize the annotation.
     * @param resizeDirections A <see cref="Direction2D" /> enumeration value which controls the directions in which this annotation instance can be resized.
     */
    @Override
    public final void setResizeDirections(Direction2D resizeDirections){
        resizeDirectionsProperty.setStrongValue(resizeDirections);
    }

    /**
     * Gets the direction of this <see cref="IAnnotation"/> instance which enables  to resize the annotation.
     */
    @Override
    public final Direction2D getResizeDirections(){
        return resizeDirectionsProperty.getValue();
    }

    /**
     * Sets the direction of this <see cref="IAnnotation"/> instance which enables the annotation to be dragged.
     * @param dragDirections A <see cref="Direction2D" /> enumeration value which controls the directions in which this annotation instance can be dragged.
     */
    @Override
    public final void setDragDirections(Direction2D dragDirections){
        dragDirectionsProperty.setStrongValue(dragDirections);
    }

    /**
     * Gets the direction of this <see cref="IAnnotation"/> instance which enables the annotation to be dragged.
     */
    @Override
    public final Direction2D getDragDirections(){
        return dragDirectionsProperty.getValue();
    }

    @NonNull
    public final IResizingGrip getResizingGrip(){
        return resizingGripProperty.getValue();
    }

    public final void setResizingGrip(@NonNull IResizingGrip resizingGrip) {
        resizingGripProperty.setStrongValue(resizingGrip);
    }

    @NonNull
    public final IAnnotationSelectionDrawable getAnnotationSelectionDrawable() {
        return selectionDrawableProperty.getValue();
    }

    public final void setAnnotationSelectionDrawable(@NonNull IAnnotationSelectionDrawable annotationSelectionDrawable) {
        selectionDrawableProperty.setStrongValue(annotationSelectionDrawable);
    }

    @Override
    public final String getXAxisId()
    {
        return xAxisIdProperty.getValue();
    }

    @Override
    public final void setXAxisId(String xAxisId) {
        xAxisIdProperty.setStrongValue(xAxisId);
    }

    @Override
    public final String getYAxisId()
    {
        return yAxisIdProperty.getValue();
    }

    @Override
    public final void setYAxisId(String yAxisId)
    {
        yAxisIdProperty.setStrongValue(yAxisId);
    }

    @Override
    public final Comparable getX1() {
        return x1Property.getValue();
    }

    @Override
    public final void setX1(Comparable value) {
        x1Property.setStrongValue(value);
    }

    @Override
    public final Comparable getY1() {
        return y1Property.getValue();
    }

    @Override
    public final void setY1(Comparable value) {
        y1Property.setStrongValue(value);
    }

    @Override
    public final Comparable getX2() {
        return x2Property.getValue();
    }

    @Override
    public final void setX2(Comparable value) {
        x2Property.setStrongValue(value);
    }

    @Override
    public final Comparable getY2() {
        return y2Property.getValue();
    }

    @Override
    public final void setY2(Comparable value) {
        y2Property.setStrongValue(value);
    }

    public final AnnotationCoordinateMode getCoordinateMode() {
        return coordinateModeProperty.getValue();
    }

    public final void setCoordinateMode(AnnotationCoordinateMode coordinateMode) {
        coordinateModeProperty.setStrongValue(coordinateMode);
    }

    public final AnnotationSurfaceEnum getAnnotationSurface() {
        return annotationSurfaceProperty.getValue();
    }

    public final void setAnnotationSurface(AnnotationSurfaceEnum annotationsSurface) {
        annotationSurfaceProperty.setStrongValue(annotationsSurface);
    }

    /**
     * Pointer and touch events outside the annotation's own bounds return false before FrameLayout
     * dispatches them to child views.
     */
    @Override
    protected boolean dispatchGenericPointerEvent(MotionEvent event) {
        return isPointWithinBounds(event.getX(), event.getY()) && super.dispatchGenericPointerEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return isPointWithinBounds(event.getX(), event.getY()) && super.dispatchTouchEvent(event);
    }

    /**
     * Hit test delegated to ViewUtil against this view's bounds. The overload below tests relative
     * to another hit-testable element, such as the adorner layer during a drag.
     */
    protected boolean isPointWithinBounds(float pointX, float pointY) {
        return ViewUtil.isPointWithinBounds(this, pointX, pointY);
    }

    protected boolean isPointWithinBounds(float pointX, float pointY, IHitTestable relativeTo) {
        return ViewUtil.isPointWithinBounds(this, pointX, pointY, relativeTo);
    }

    /**
     * Order matters here. The service container must be attached before the strategy manager
     * lookup, and parentSurface must be set before the theme and surface lookups. The view is
     * hidden before being added, so it stays invisible until a refresh has placed it. The services
     * are expected to include an IIxveVioSurface, because its theme is read without a null check.
     */
    @Override
    public void attachTo(@NonNull final IServiceContainer services) {
        new LicenseValidator().validate(this);

        serviceContainer.attachTo(services);
        parentSurface = services.getService(IIxveVioSurface.class);

        // Builds the placement strategy for the chart's current coordinate system; a null manager
        // leaves the strategy null.
        onStrategyManagerChanged(serviceContainer.getService(IStrategyManager.class));
        final IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());
        // The theme may have no provider, in which case the resizing grip keeps whatever value it
        // already had.
        if (themeProvider != null) {
            applyThemeProvider(themeProvider);
        }
        final IAnnotationSurface surface = getSurface();
        if (surface != null) {
            makeInvisible();

            surface.safeAdd(this);
        }
        // A selection made before attaching could not reach the adorner layer, so the adorners are
        // added now.
        if (isSelected()) {
            attachSelectionAdorners();
        }
    }

    private void attachSelectionAdorners() {
        IAdornerLayer adornerLayer = getAdornerLayer();
        if (adornerLayer != null) {
            attachAdorners(adornerLayer);
        }
    }

    /**
     * Called from attachTo and detach, and whenever the chart swaps managers. Each call replaces
     * the strategy. update, the drag handlers and the move methods call the strategy, so they
     * expect it to have been set while attached.
     */
    @Override
    public void onStrategyManagerChanged(final IStrategyManager strategyManager) {
        if (strategyManager != null) {
            CoordinateSystem coordinateSystem = strategyManager.getCurrentCoordinateSystem();
            placementStrategy = initPlacementStrategy(coordinateSystem);
        } else {
            placementStrategy = null;
        }
    }

    @Override
    public void onAxisAlignmentChanged(IAxis axis, AxisAlignment oldAlignment, AxisAlignment newAlignment) {
    }

    /**
     * Runs in reverse of attachTo. Adorners and the surface entry are removed while parentSurface
     * is still set, because getAdornerLayer and getSurface return null once it is cleared. Only
     * after that are the strategy, axis overrides and parent dropped.
     */
    @Override
    public void detach() {
        if (isSelected()) {
            detachSelectionAdorners();
        }
        final IAnnotationSurface surface = getSurface();
        if (surface != null) {
            surface.safeRemove(this);
        }
        onStrategyManagerChanged(null);

        xAxisOverride = null;
        yAxisOverride = null;
        parentSurface = null;
        serviceContainer.detach();
    }

    private void detachSelectionAdorners() {
        IAdornerLayer adornerLayer = getAdornerLayer();
        if (adornerLayer != null) {
            detachAdorners(adornerLayer);
        }
    }

    @Override
    public final boolean isAttached() {
        return serviceContainer.isAttached();
    }

    /**
     * refresh ignores calls until the view is in a window, so entering one triggers the first
     * refresh that can position it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        markAttached();
    }

    /**
     * The flag is cleared before the framework's own detach, so any refresh that happens during it
     * is skipped.
     */
    @Override
    protected void onDetachedFromWindow() {
        markDetached();
        super.onDetachedFromWindow();
    }

    private void markAttached() {
        isWindowAttached = true;
        refresh();
    }

    private void markDetached() {
        isWindowAttached = false;
    }

    /**
     * Succeeds only for an editable, attached annotation whose chart's annotation collection
     * accepts the selection. onTouchEvent uses the result to decide whether to consume the touch.
     */
    @Override
    public final boolean onTrySelectAnnotationContainer() {
        return getIsEditable() && parentSurface != null && parentSurface.getAnnotations().trySelectAnnotation(this);
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public final IServiceContainer getServices() {
        return serviceContainer;
    }

    /**
     * Prefers the pinned override. Otherwise it resolves the current id, which yields null until
     * the annotation is attached.
     */
    @Override
    public IAxis getXAxis() {
        return xAxisOverride != null ? xAxisOverride : getXAxis(xAxisIdProperty.getValue());
    }

    /**
     * Returns null when not attached or when the chart has no x-axis collection. What happens for
     * an unknown id is decided by AxisCollection.getAxisById.
     */
    protected final IAxis getXAxis(final String id) {
        if (serviceContainer.isAttached()) {
            final AxisCollection xAxes = getXAxes();
            if (xAxes != null) {
                return xAxes.getAxisById(id);
            }
        }
        return null;
    }

    @Override
    public IAxis getYAxis() {
        return yAxisOverride != null ? yAxisOverride : getYAxis(yAxisIdProperty.getValue());
    }

    protected final IAxis getYAxis(final String id) {
        if (serviceContainer.isAttached()) {
            final AxisCollection yAxes = getYAxes();
            if (yAxes != null) {
                return yAxes.getAxisById(id);
            }
        }
        return null;
    }

    /**
     * Dereferences parentSurface directly; both callers reach this only after confirming the
     * service container is attached.
     */
    private AxisCollection getXAxes() {
        return parentSurface.getXAxes();
    }

    private AxisCollection getYAxes() {
        return parentSurface.getYAxes();
    }

    /**
     * Null before attachTo and after detach, so adorner attach, detach and redraw are skipped in
     * those states.
     */
    protected final IAdornerLayer getAdornerLayer() {
        return parentSurface != null ? parentSurface.getAdornerLayer() : null;
    }

    /**
     * Only the default resizing grip is taken from the theme, and it is stored as a weak value.
     */
    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        this.resizingGripProperty.setWeakValue(themeProvider.getDefaultAnnotationGrip());
    }

    /**
     * Suspension state is kept by UpdateSuspender for this instance. refresh checks it and returns
     * early while suspended.
     */
    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    /**
     * Changes made while suspended are applied here by a single refresh.
     */
    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        refresh();
    }

    @Override
    public void decrementSuspend() {
    }

    @Override
    public void setOnAnnotationIsHiddenChangeListener(OnAnnotationIsHiddenChangeListener listener) {
        isHiddenChangeListener = listener;
    }

    @Override
    public void setOnAnnotationSelectionChangeListener(OnAnnotationSelectionChangeListener listener) {
        selectionChangeListener = listener;
    }

    @Override
    public void setOnAnnotationDragListener(OnAnnotationDragListener listener) {
        dragListener = listener;
    }

    /**
     * Delegates to the strategy, which handles clipping, the selection overlay and the grips.
     */
    @Override
    public void onDrawAdorner(Canvas adornerCanvas) {
        placementStrategy.drawAdorner(adornerCanvas);
    }

    /**
     * Invalidates the whole adorner layer; postInvalidate may be called from any thread.
     */
    @Override
    public void updateAdorner() {
        final IAdornerLayer adornerLayer = getAdornerLayer();
        if (adornerLayer != null) {
            adornerLayer.postInvalidate();
        }
    }

    /**
     * The strategy picks a grip-resize action or a whole-annotation action for the touch point.
     * That action is kept in currentAdornerAction until onDragEnded, and the drag listener is told
     * only when an action was found. A false return means the touch missed this annotation.
     */
    @Override
    public boolean onDragStarted(float pointX, float pointY, IAdornerLayer relativeTo) {
        currentAdornerAction = placementStrategy.selectAdornerActionForPoint(pointX, pointY, relativeTo);
        boolean handled = currentAdornerAction != null;
        if (handled) {
            currentAdornerAction.onAdornerDragStarted(pointX, pointY);
            notifyOnDragStarted();
        }
        return handled;
    }

    protected final void notifyOnDragStarted() {
        if (dragListener != null) {
            dragListener.onDragStarted(this);
        }
    }

    /**
     * Deltas are forwarded only during a drag that onDragStarted accepted. Otherwise false is
     * returned and no listener is called.
     */
    @Override
    public final boolean onDragDelta(float deltaX, float deltaY) {
        if (currentAdornerAction != null) {
            currentAdornerAction.onAdornerDragDelta(deltaX, deltaY);
            notifyOnDragDelta(deltaX, deltaY);
            return true;
        }
        return false;
    }

    protected final void notifyOnDragDelta(float deltaX, float deltaY) {
        if (dragListener != null) {
            dragListener.onDragDelta(this, deltaX, deltaY);
        }
    }

    /**
     * The finally clears the action even if the end callback or the listener throws, so the next
     * drag starts without a leftover action.
     */
    @Override
    public final void onDragEnded() {
        try {
            if (currentAdornerAction != null) {
                currentAdornerAction.onAdornedDragEnded();
                notifyOnDragEnded();
            }
        } finally {
            currentAdornerAction = null;
        }
    }

    protected final void notifyOnDragEnded() {
        if (dragListener != null) {
            dragListener.onDragEnded(this);
        }
    }

    /**
     * The overridable hook runs before the external listener, so subclass state is already updated
     * when the listener sees the change.
     */
    private void notifySelected() {
        onAnnotationSelected();
        if (selectionChangeListener != null) {
            selectionChangeListener.onSelected(this);
        }
    }

    @Override
    public void onAnnotationSelected() {
        /*noop*/
    }

    private void notifyUnselected() {
        onAnnotationUnselected();
        if (selectionChangeListener != null) {
            selectionChangeListener.onUnselected(this);
        }
    }

    @Override
    public void onAnnotationUnselected() {
        /*noop*/
    }

    private void notifyIsHiddenChanged() {
        if (isHiddenChangeListener != null) {
            isHiddenChangeListener.onIsHiddenChanged(this);
        }
    }

    /**
     * Hook that runs after the axis override has been re-resolved from the new id and before the
     * refresh.
     */
    protected void onXAxisIdChanged() {
        // template
    }

    protected void onYAxisIdChanged() {
        // template
    }

    /**
     * show and hide go through the hidden property, so they follow the same listener path as
     * setIsHidden.
     */
    @Override
    public final void show() {
        isHiddenProperty.setStrongValue(false);
    }

    @Override
    public final void hide() {
        isHiddenProperty.setStrongValue(true);
    }

    /**
     * Needs four things before it recomputes: not suspended, in a window, attached to chart
     * services, and both calculators available. If any is missing the call does nothing; tryUpdate
     * skips the update when either calculator is null.
     */
    @Override
    public final void refresh() {
        if (this.getIsSuspended()) {
            IxveVioDebugLogger.instance().writeLine("Annotation", "IsSuspended=true. Ignoring refresh() call");
            return;
        }

        if (isWindowAttached && serviceContainer.isAttached()) {
            IAxis xAxis = getXAxis();
            IAxis yAxis = getYAxis();

            ICoordinateCalculator xCoordinateCalculator = xAxis != null ? xAxis.getCurrentCoordinateCalculator() : null;
            ICoordinateCalculator yCoordinateCalculator = yAxis != null ? yAxis.getCurrentCoordinateCalculator() : null;
            tryUpdate(xCoordinateCalculator, yCoordinateCalculator);
        }
    }

    protected void tryUpdate(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator) {
        if (xCoordinateCalculator != null && yCoordinateCalculator != null) {
            update(xCoordinateCalculator, yCoordinateCalculator);
        }
    }

    /**
     * Pins the given axes as overrides, so later refreshes keep using them, then recomputes. Both
     * axes must be non-null because their calculators are read directly.
     */
    @Override
    public void update(IAxis xAxis, IAxis yAxis) {
        xAxisOverride = xAxis;
        yAxisOverride = yAxis;
        update(xAxis.getCurrentCoordinateCalculator(), yAxis.getCurrentCoordinateCalculator());
    }

    /**
     * Rebuilds the coordinates every time. When they are in bounds, the view is placed and shown
     * unless it is hidden, and a hidden view is left as it is. When they are out of bounds, the
     * view is hidden whatever its hidden flag says. Without a surface (detached, or license flag
     * false) nothing happens.
     */
    protected void update(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc) {
        final IAnnotationSurface annotationSurface = getSurface();
        if (annotationSurface != null) {
            final AnnotationCoordinates coords = annotationCoordinates;
            coords.clear();
            updateAnnotationCoordinates(coords, annotationSurface, xCalc, yCalc);
            if (areCoordinatesInBounds(coords, annotationSurface)) {
                if (!isHidden()) {
                    updateAnnotationPlacement();
                    makeVisible();
                }
            } else {
                makeInvisible();
            }
        }
    }

    /**
     * Records the surface's layout rect so hit tests and grip drawing can convert between surface
     * and adorner-layer coordinates. It then converts both anchors to pixels and stores each
     * calculator's offset.
     */
    protected void updateAnnotationCoordinates(AnnotationCoordinates coords,
                                               IAnnotationSurface annotationSurface,
                                               ICoordinateCalculator xCalc,
                                               ICoordinateCalculator yCalc) {
        final Rect surfaceBounds = annotationSurface.getLayoutRect();
        coords.annotationsSurfaceBounds.set(surfaceBounds);

        final Comparable x1 = x1Property.getValue();
        final Comparable y1 = y1Property.getValue();
        final Comparable x2 = x2Property.getValue();
        final Comparable y2 = y2Property.getValue();

        final PointF pt1 = coords.pt1;
        final PointF pt2 = coords.pt2;

        updatePointCoordinates(pt1, x1, y1, annotationSurface, xCalc, yCalc);
        updatePointCoordinates(pt2, x2, y2, annotationSurface, xCalc, yCalc);

        coords.offset.set(xCalc.getCoordinatesOffset(), yCalc.getCoordinatesOffset());
    }

    /**
     * Pixel values come out in axis order. When the x calculator is not horizontal, they are
     * swapped so that coordPoint.x holds the screen horizontal. Example: a vertical x axis giving
     * 120 and a horizontal y axis giving 40 produce the point (40, 120).
     */
    protected void updatePointCoordinates(PointF coordPoint,
                                          Comparable xDataValue,
                                          Comparable yDataValue,
                                          IAnnotationSurface annotationSurface,
                                          ICoordinateCalculator xCalc,
                                          ICoordinateCalculator yCalc) {
        final float xCoord = toPixelCoordinate(xDataValue, annotationSurface, xCalc);
        final float yCoord = toPixelCoordinate(yDataValue, annotationSurface, yCalc);

        if (xCalc == null || xCalc.isHorizontalAxisCalculator()) {
            coordPoint.set(xCoord, yCoord);
        } else {
            coordPoint.set(yCoord, xCoord);
        }
    }

    /**
     * Uses the surface width for a horizontal calculator and the height otherwise. A missing
     * calculator maps to 0 rather than NaN.
     */
    private float toPixelCoordinate(Comparable dataValue, IAnnotationSurface annotationSurface, ICoordinateCalculator coordCalc) {
        if (coordCalc == null) {
            return 0f;
        } else {
            final Direction2D direction;
            final int canvasMeasurement;
            if (coordCalc.isHorizontalAxisCalculator()) {
                direction = Direction2D.XDirection;
                canvasMeasurement = annotationSurface.getLayoutWidth();
            } else {
                direction = Direction2D.YDirection;
                canvasMeasurement = annotationSurface.getLayoutHeight();
            }
            return toCoordinate(dataValue, canvasMeasurement, coordCalc, direction);
        }
    }

    /**
     * Uses absolute conversion unless the mode is Relative, RelativeX in the horizontal direction,
     * or RelativeY in the vertical direction. Absolute goes through the calculator. Relative
     * multiplies the fraction by the surface size: 0.25 on an 800-pixel-wide surface gives 200. A
     * null value gives NaN.
     */
    protected float toCoordinate(Comparable dataValue, int canvasMeasurement, ICoordinateCalculator coordCalc, Direction2D direction) {
        if (dataValue == null) {
            return Float.NaN;
        } else {
            final AnnotationCoordinateMode coordinateMode = getCoordinateMode();
            return (coordinateMode != AnnotationCoordinateMode.Relative
                    && (coordinateMode != AnnotationCoordinateMode.RelativeX || direction != Direction2D.XDirection)
                    && (coordinateMode != AnnotationCoordinateMode.RelativeY || direction != Direction2D.YDirection))
                    ? coordCalc.getCoordinate(ComparableUtil.toDouble(dataValue))
                    : (float) (ComparableUtil.toDouble(dataValue) * canvasMeasurement);
        }
    }

    /**
     * Delegates to the strategy, so the rule for what counts as visible depends on the coordinate
     * system.
     */
    private boolean areCoordinatesInBounds(AnnotationCoordinates coords, IAnnotationSurface annotationSurface) {
        return placementStrategy.isInBounds(coords, annotationSurface);
    }

    @Override
    public void makeVisible() {
        Dispatcher.runOnUiThread(visibleRunnable);
    }

    /**
     * Writes the new position into the shared layoutParams, then redraws the adorner layer so the
     * grips follow the annotation.
     */
    protected void updateAnnotationPlacement() {
        placementStrategy.placeAnnotation(annotationCoordinates, layoutParams);
        updateAdorner();
    }

    @Override
    public void makeInvisible() {
        Dispatcher.runOnUiThread(invisibleRunnable);
    }

    /**
     * The base implementation registers only this annotation as an adorner; subclasses may
     * override both methods as a pair.
     */
    protected void detachAdorners(IAdornerLayer adornerLayer) {
        adornerLayer.safeRemoveAdorner(this);
    }

    protected void attachAdorners(IAdornerLayer adornerLayer) {
        adornerLayer.safeAddAdorner(this);
    }

    /**
     * Only editable annotations move. Updates are suspended while the strategy rewrites the anchor
     * properties, so each property's refresh returns early. The finally disposes the suspender
     * even when the strategy throws.
     */
    @Override
    public final void moveBasePointTo(final float targetX, final float targetY, final int pointIndex) {
        if (getIsEditable()) {
            IUpdateSuspender suspender = suspendUpdates();
            try {
                placementStrategy.moveBasePointTo(targetX, targetY, pointIndex);
            } finally {
                suspender.dispose();
            }
        }
    }

    /**
     * Inverse of updatePointCoordinates. For a horizontal x axis, targetX feeds the X value and
     * targetY the Y value; otherwise the screen coordinates are swapped before conversion.
     */
    protected void moveBasePointTo(float targetX, float targetY, int pointIndex, IAxis xAxis, IAxis yAxis) {
        Comparable xValue;
        Comparable yValue;

        if (xAxis.isHorizontalAxis()) {
            xValue = fromCoordinate(targetX, xAxis);
            yValue = fromCoordinate(targetY, yAxis);
        } else {
            xValue = fromCoordinate(targetY, xAxis);
            yValue = fromCoordinate(targetX, yAxis);
        }

        setXYPropertiesFromIndex(xValue, yValue, pointIndex);
    }

    /**
     * Indexes follow the grip order of getResizingGripHitIndex: 0 is (X1,Y1), 1 is (X2,Y1), 2 is
     * (X2,Y2) and 3 is (X1,Y2). Any other index changes nothing. Each setter triggers its own
     * refresh unless updates are suspended.
     */
    protected void setXYPropertiesFromIndex(Comparable xValue, Comparable yValue, int pointIndex) {
        switch(pointIndex) {
            case 0:
                setX1(xValue);
                setY1(yValue);
                break;
            case 1:
                setX2(xValue);
                setY1(yValue);
                break;
            case 2:
                setX2(xValue);
                setY2(yValue);
                break;
            case 3:
                setX1(xValue);
                setY2(yValue);
                break;
            default:
                break;
        }
    }

    /**
     * Inverse of toCoordinate with the same mode rule. Here the direction comes from the axis
     * orientation rather than from a calculator.
     */
    protected Comparable fromCoordinate(float targetCoordinate, IAxis xAxis) {
        final Direction2D direction = xAxis.isHorizontalAxis() ? Direction2D.XDirection : Direction2D.YDirection;
        final AnnotationCoordinateMode coordinateMode = getCoordinateMode();
        return (coordinateMode != AnnotationCoordinateMode.Relative && (coordinateMode != AnnotationCoordinateMode.RelativeX || direction != Direction2D.XDirection) && (coordinateMode != AnnotationCoordinateMode.RelativeY || direction != Direction2D.YDirection)) ? xAxis.getDataValue(targetCoordinate) : fromRelativeCoordinate(targetCoordinate, xAxis);
    }

    /**
     * Turns a pixel into a fraction of the surface width or height, returned as a Double. For
     * example, 200 on an 800-pixel-wide surface gives 0.25.
     */
    protected Comparable fromRelativeCoordinate(float targetCoordinate, IAxis xAxis) {
        final IAnnotationSurface surface = getSurface();
        return (double) (targetCoordinate / (xAxis.isHorizontalAxis() ? surface.getLayoutWidth() : surface.getLayoutHeight()));
    }

    /**
     * Half-open range: on a 500-pixel surface, 0 and 499 are valid, while 500 and -1 are not.
     */
    public boolean isCoordinateValid(float coordinate, int layoutDim) {
        return coordinate >= 0 && coordinate < layoutDim;
    }

    protected final IAnnotationSurface getSurface() {
        return getSurfaceFor(getAnnotationSurface());
    }

    /**
     * Returns null without a parent or with the license flag false, and also for an axis surface
     * when that axis is missing. AboveChart uses the chart's annotation surface; XAxis and YAxis
     * use the matching axis's modifier surface. Any other enum value throws.
     */
    private IAnnotationSurface getSurfaceFor(@NonNull AnnotationSurfaceEnum annotationSurfaceEnum) {
        if (parentSurface == null || !isLicenseValid) {
            return null;
        }

        IAnnotationSurface result = null;
        switch(annotationSurfaceEnum) {
            case AboveChart:
                result = parentSurface.getAnnotationSurface();
                break;
            case XAxis:
                IAxis xAxis = getXAxis();
                if (xAxis != null) {
                    result = xAxis.getAxisModifierSurface();
                }
                break;
            case YAxis:
                IAxis yAxis = getYAxis();
                if (yAxis != null) {
                    result = yAxis.getAxisModifierSurface();
                }
                break;
            default:
                throw new IllegalArgumentException(String.format("Cannot get an annotation surface for %s", annotationSurfaceEnum.name()));
        }

        return result;
    }

    /**
     * Recomputes fresh pixel coordinates first, because the strategy moves from the current
     * positions. The strategy then converts the shifted points back into anchor values while
     * updates are suspended.
     */
    @Override
    public final void moveAnnotation(float deltaX, float deltaY) {
        if (isEditableProperty.getValue()) {
            final IUpdateSuspender suspender = suspendUpdates();
            try {
                final ICoordinateCalculator xCalc = getXAxis().getCurrentCoordinateCalculator();
                final ICoordinateCalculator yCalc = getYAxis().getCurrentCoordinateCalculator();
                final IAnnotationSurface annotationSurface = getSurface();
                updateAnnotationCoordinates(annotationCoordinates, annotationSurface, xCalc, yCalc);
                placementStrategy.moveAnnotationTo(annotationCoordinates, deltaX, deltaY, annotationSurface);
            } finally {
                suspender.dispose();
            }
        }
    }

    /**
     * A touch that selects the annotation is consumed here; otherwise FrameLayout's default
     * handling decides.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return onTrySelectAnnotationContainer() || super.onTouchEvent(event);
    }

    @Override
    public void invalidateElement() {
        Dispatcher.runOnUiThread(invalidateRunnable);
    }

    /**
     * Each axis-change callback re-resolves the override from the current id. This replaces any
     * axis pinned by update(IAxis, IAxis), and the override becomes null if the id no longer
     * resolves.
     */
    @Override
    public void onYAxesDrasticallyChanged(IIxveVioSurface surface) {
        yAxisOverride = getYAxis(getYAxisId());
    }

    @Override
    public void onXAxesDrasticallyChanged(IIxveVioSurface surface) {
        xAxisOverride = getXAxis(getXAxisId());
    }

    @Override
    public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
        yAxisOverride = getYAxis(getYAxisId());
    }

    @Override
    public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
        xAxisOverride = getXAxis(getXAxisId());
    }

    /**
     * Subclasses return the strategy that positions and hit-tests the annotation for the given
     * coordinate system. It is called from onStrategyManagerChanged whenever a non-null manager is
     * supplied.
     */
    protected abstract IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem);

    // Stores the license check result on the annotation
    private static final class LicenseValidator extends Credentials implements ILicenseProvider {

        /**
         * Copies the inherited license check result into the annotation's flag; objects of any
         * other type are ignored.
         */
        @Override
        public void validate(Object object) {
            if (object instanceof AnnotationBase) {
                ((AnnotationBase) object).isLicenseValid = isLicenseValid();
            }
        }
    }

    /**
     * Cartesian strategy for annotations defined by two points. It treats pt1 and pt2 as opposite
     * corners of a box for the bounds test, the grips and moves.
     */
    protected static abstract class CartesianAnnotationPlacementStrategyBase<T extends AnnotationBase> extends AnnotationPlacementStrategyBase<T> {

        /**
         * Reused on every overlay draw and rewound afterwards.
         */
        protected final Path selectionPath = new Path();

        private final boolean clipAdornerToSurface;

        protected CartesianAnnotationPlacementStrategyBase(T annotation, boolean clipAdornerToAnnotationSurface) {
            super(annotation);
            this.clipAdornerToSurface = clipAdornerToAnnotationSurface;
        }

        /**
         * Reports out of bounds only when both points lie past the same edge, so a box that spans
         * the surface counts as in bounds. Example on a 500x300 surface: x1=-10 and x2=-5 is out,
         * while x1=-10 and x2=600 is in. NaN points fail every comparison and count as in bounds.
         */
        @Override
        public boolean isInBounds(AnnotationCoordinates coords, IAnnotationSurface annotationSurface) {
            float x1 = coords.pt1.x;
            float y1 = coords.pt1.y;
            float x2 = coords.pt2.x;
            float y2 = coords.pt2.y;

            final int surfaceWidth = annotationSurface.getLayoutWidth();
            final int surfaceHeight = annotationSurface.getLayoutHeight();

            return !(
                x1 < 0 && x2 < 0 ||
                x1 > surfaceWidth && x2 > surfaceWidth ||
                y1 < 0 && y2 < 0 ||
                y1 > surfaceHeight && y2 > surfaceHeight
            );
        }

        @Override
        public void moveBasePointTo(float targetX, float targetY, int pointIndex) {
            final T a = this.annotation;
            a.moveBasePointTo(targetX, targetY, pointIndex, a.getXAxis(), a.getYAxis());
        }

        /**
         * A single programmatic move fires start, delta and end together, so drag listeners see it
         * as a complete short drag.
         */
        @Override
        public void moveAnnotationTo(AnnotationCoordinates coordinates, float deltaX, float deltaY, IAnnotationSurface annotationSurface) {
            internalMoveAnnotationTo(coordinates, deltaX, deltaY, annotationSurface);

            final T a = this.annotation;
            a.notifyOnDragStarted();
            a.notifyOnDragDelta(deltaX, deltaY);
            a.notifyOnDragEnded();
        }

        /**
         * When any shifted point would leave the half-open surface range, the delta is cut back
         * only if the whole box would end up past an edge. For example, on a 500-wide surface with
         * x1=480, x2=490 and deltaX=50, xMin becomes 530, so deltaX drops by 31 to 19, giving 499
         * and 509. A box that still overlaps the surface keeps the full delta.
         */
        protected void internalMoveAnnotationTo(AnnotationCoordinates coordinates, float deltaX, float deltaY, IAnnotationSurface annotationSurface) {
            final float x1 = coordinates.pt1.x;
            final float x2 = coordinates.pt2.x;
            final float y1 = coordinates.pt1.y;
            final float y2 = coordinates.pt2.y;
            float x1New = x1 + deltaX;
            float x2New = x2 + deltaX;
            float y1New = y1 + deltaY;
            float y2New = y2 + deltaY;

            final int surfaceHeight = annotationSurface.getLayoutHeight();
            final int surfaceWidth = annotationSurface.getLayoutWidth();
            if (!isCoordinateValid(x1New, surfaceWidth) || !isCoordinateValid(y1New, surfaceHeight) ||
                    !isCoordinateValid(x2New, surfaceWidth) || !isCoordinateValid(y2New, surfaceHeight)) {

                // NaN points are replaced so min and max stay defined: a NaN first point becomes
                // 0, and a NaN second point copies the first, collapsing the box.
                if (Float.isNaN(x1New)) {
                    x1New = 0;
                }
                if (Float.isNaN(x2New)) {
                    x2New = x1New;
                }
                if (Float.isNaN(y1New)) {
                    y1New = 0;
                }
                if (Float.isNaN(y2New)) {
                    y2New = y1New;
                }

                final float xMin = Math.min(x1New, x2New);
                final float xMax = Math.max(x1New, x2New);
                final float yMin = Math.min(y1New, y2New);
                final float yMax = Math.max(y1New, y2New);

                // The whole box is left of the surface. Subtracting xMax puts the right edge at 0;
                // for example, points at -40 and -30 shift by 30 to -10 and 0.
                if (xMax < 0) {
                    deltaX -= xMax;
                }
                // The whole box is right of the surface. The shift puts the left edge at width-1,
                // the last valid pixel.
                if (xMin > surfaceWidth) {
                    deltaX -= xMin - (surfaceWidth - 1);
                }
                // The same rules apply vertically: the box's lower coordinate is pulled to 0, or
                // its upper coordinate to height-1.
                if (yMax < 0) {
                    deltaY -= yMax;
                }
                if (yMin > surfaceHeight) {
                    deltaY -= yMin - (surfaceHeight - 1);
                }
            }

            // Recomputed from the original positions with the adjusted deltas; the earlier NaN
            // replacements are used only to size the correction.
            x1New = x1 + deltaX;
            x2New = x2 + deltaX;
            y1New = y1 + deltaY;
            y2New = y2 + deltaY;

            final T a = this.annotation;
            final IAxis xAxis = a.getXAxis();
            final IAxis yAxis = a.getYAxis();
            // Writing indexes 0 and 2 sets all four anchors, because index 0 holds (X1,Y1) and
            // index 2 holds (X2,Y2).
            a.moveBasePointTo(x1New, y1New, 0, xAxis, yAxis);
            a.moveBasePointTo(x2New, y2New, 2, xAxis, yAxis);
        }

        protected final boolean isCoordinateValid(float coordinate, int layoutDim) {
            return annotation.isCoordinateValid(coordinate, layoutDim);
        }

        /**
         * Touch points arrive in adorner-layer coordinates; adding the negated surface offset
         * moves them into the surface coordinates of pt1 and pt2. For example, a surface left of
         * 60 and pointX of 100 give hitX 40. Grips are tested before the body, and a miss on both
         * returns null.
         */
        @Override
        public IAnnotationAdornerAction selectAdornerActionForPoint(float pointX, float pointY, IAdornerLayer relativeTo) {
            IAnnotationAdornerAction result = null;

            final AnnotationCoordinates annotationCoordinates = annotation.annotationCoordinates;
            final Rect surfaceBounds = annotationCoordinates.annotationsSurfaceBounds;
            final int annLeft = -surfaceBounds.left;
            final int annTop = -surfaceBounds.top;

            final float hitX = pointX + annLeft;
            final float hitY = pointY + annTop;

            final int gripIndex = getResizingGripHitIndex(hitX, hitY, annotationCoordinates);
            if (gripIndex != -1) {
                result = createAdornerActionForResizingGripWithIndex(gripIndex, annLeft, annTop);
            } else if (annotation.isPointWithinBounds(pointX, pointY, relativeTo)) {
                result = createAdornerActionForAnnotationHit();
            }

            return result;
        }

        /**
         * Grips are tested in fixed order at the four box corners, so when corners coincide, as in
         * a zero-width box, the lowest index wins.
         */
        protected int getResizingGripHitIndex(float hitX, float hitY, AnnotationCoordinates coords) {
            final PointF pt1 = coords.pt1;
            final PointF pt2 = coords.pt2;
            final float x1 = pt1.x;
            final float x2 = pt2.x;
            final float y1 = pt1.y;
            final float y2 = pt2.y;

            final IResizingGrip resizingGrip = annotation.getResizingGrip();
            return resizingGrip.isHit(hitX, hitY, x1, y1) ? 0 :
                resizingGrip.isHit(hitX, hitY, x2, y1) ? 1 :
                resizingGrip.isHit(hitX, hitY, x2, y2) ? 2 :
                resizingGrip.isHit(hitX, hitY, x1, y2) ? 3 : -1;
        }

        /**
         * Passes the grip index together with the surface offsets that were used to shift the hit
         * point.
         */
        protected IAnnotationAdornerAction createAdornerActionForResizingGripWithIndex(int index, int xOffset, int yOffset) {
            return new ResizingGripAdornerAction(annotation, index, xOffset, yOffset);
        }

        /**
         * A hit on the annotation body rather than on a grip gets an action for the whole
         * annotation.
         */
        protected IAnnotationAdornerAction createAdornerActionForAnnotationHit() {
            return new AxisLabelAdornerAction(annotation);
        }

        /**
         * With clipping on, save and restore bracket the clip, so the adorner canvas is left
         * unchanged for whatever is drawn next.
         */
        @Override
        public final void drawAdorner(Canvas adornerCanvas) {
            final AnnotationCoordinates coords = annotation.annotationCoordinates;
            if (clipAdornerToSurface) {
                adornerCanvas.save();
                adornerCanvas.clipRect(coords.annotationsSurfaceBounds);
                drawAdornerInternal(adornerCanvas, coords);
                adornerCanvas.restore();
            } else {
                drawAdornerInternal(adornerCanvas, coords);
            }
        }

        protected void drawAdornerInternal(Canvas adornerCanvas, AnnotationCoordinates coords) {
            drawSelectionOverlayInternal(adornerCanvas, coords);
            drawResizingGrips(adornerCanvas, coords);
        }

        /**
         * The finally draws and rewinds even if building the path throws, so the path never
         * carries shapes into the next draw.
         */
        protected final void drawSelectionOverlayInternal(Canvas adornerCanvas, AnnotationCoordinates coords) {
            try {
                updateSelectionOverlay(selectionPath, coords);
            } finally {
                annotation.getAnnotationSelectionDrawable().onDraw(adornerCanvas, selectionPath);
                selectionPath.rewind();
            }
        }

        /**
         * The default overlay is this view's bounds expressed in adorner-layer coordinates, added
         * as a clockwise rectangle; subclasses may trace a different shape.
         */
        protected void updateSelectionOverlay(Path selectionPath, AnnotationCoordinates coords) {
            RectF bounds = new RectF();
            ViewUtil.getBoundsRelativeTo(annotation, annotation.getAdornerLayer(), bounds);
            selectionPath.addRect(bounds, Path.Direction.CW);
        }

        /**
         * Adds the surface offset to move each corner into adorner-layer coordinates, the reverse
         * of the hit-test shift. A grip is drawn at all four corners in the same order used for
         * hit testing.
         */
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates coords) {
            final Rect surfaceBounds = coords.annotationsSurfaceBounds;
            final int left = surfaceBounds.left;
            final int top = surfaceBounds.top;

            final float x1 = coords.pt1.x + left;
            final float x2 = left + coords.pt2.x;
            final float y1 = coords.pt1.y + top;
            final float y2 = top + coords.pt2.y;

            final IResizingGrip grip = annotation.getResizingGrip();
            grip.onDraw(canvas, x1, y1);
            grip.onDraw(canvas, x2, y1);
            grip.onDraw(canvas, x2, y2);
            grip.onDraw(canvas, x1, y2);
        }
    }
}
