/*
 * Builds one service container in initialize and hands it to every manager, series, annotation and
 * modifier collection, so each part finds the surface, the event aggregator and the others through
 * it. Collection setters move observers and attach or detach whole collections, observers do the
 * same for single items, and modifiers and annotations are then told. Every change ends in
 * invalidateElement, which either forwards to the render surface or, while an UpdateSuspender is
 * open, only sets a flag that resumeUpdates turns into a single redraw. Finished passes arrive
 * through onIxveVioRendered, and touch and generic motion events go to every registered
 * dispatcher.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.charting.layoutManagers.DefaultLayoutManager;
import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.DefaultStrategyManager;
import com.ixvevio.charting.strategyManager.IStrategyManager;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.DisplayMetricsTransformer;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.charting.utility.InvalidateMessage;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.viewportManagers.DefaultViewportManager;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisModifierSurface;
import com.ixvevio.charting.visuals.layout.FrameViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.ISeriesDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.RenderableSeriesChangeListener;
import com.ixvevio.charting.visuals.renderableSeries.SeriesDrawingManager;
import com.ixvevio.charting.visuals.rendering.RenderSurfaceRenderer;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.ServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.messaging.EventAggregator;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.touch.IMotionEventDispatcher;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.core.utility.touch.MotionEventManager;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.canvas.RenderSurface;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.PenStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The xy chart view. A render surface, drawn by a {@link RenderSurfaceRenderer}, shows the axes
 * and series; over it lie the series area (which holds the legend), the annotation surface, the
 * axis modifier surfaces, the modifier surface and the adorner layer. The layout manager places
 * them and the axes in each render pass; axes, series, modifiers and annotations attach to the
 * services the surface shares.
 */
public class IxveVioSurface extends FrameViewContainer implements IIxveVioSurface {
    /**
     * Filled once in initialize; every series, annotation, modifier collection and manager
     * attaches to this same container, while axes are attached through the layout manager.
     */
    private IServiceContainer services;
    /**
     * Fetched back from the container; resize and rendered messages are published on it, and an
     * InvalidateMessage from any part arrives here as a redraw request.
     */
    private IEventAggregator eventAggregator;

    /**
     * After addViews its view is always the bottom child; exportToBitmap asks it, not the canvas,
     * to draw the chart.
     */
    private IRenderSurface renderSurface;
    /**
     * Created once and moved between render surfaces by setRenderSurface, so only the current
     * render surface holds it.
     */
    private RenderSurfaceRenderer renderer;
    /**
     * Created once in initialize and never replaced; addViews adds them again whenever the render
     * surface changes.
     */
    private RenderableSeriesArea renderableSeriesArea;
    private AnnotationSurface annotationSurface;
    private ChartModifierSurface modifierSurface;
    private AdornerLayer adornerLayer;
    /**
     * Kept in insertion order; both addViews and addAxisModifierSurface put their views above the
     * annotation surface and below the modifier surface.
     */
    private final ArrayList<IAxisModifierSurface> axisModifierSurfaces = new ArrayList<>();

    /**
     * Replaced only through their setters, which detach the old manager before attaching the new
     * one.
     */
    private IViewportManager viewportManager;
    private ILayoutManager layoutManager;

    /**
     * The setters accept null, and every loop that notifies these collections skips a null one.
     */
    private AxisCollection xAxes;
    private AxisCollection yAxes;
    private RenderableSeriesCollection renderableSeries;
    private ChartModifierCollection chartModifiers;
    private AnnotationCollection annotations;

    /**
     * Kept in step with each series' IsSelected flag; modifiers are told about its changes.
     */
    private final RenderableSeriesCollection selectedRenderableSeries = new RenderableSeriesCollection();

    /**
     * Set only by applyThemeProvider, so it stays null until the default theme is applied at the
     * end of initialize.
     */
    private BrushStyle renderableSeriesAreaFillStyle;
    private PenStyle renderableSeriesAreaBorderStyle;
    /**
     * applyThemeProvider overwrites it with the provider's id, so setTheme compares against the
     * last theme applied, not the last one asked for.
     */
    private int themeId = ThemeManager.DEFAULT_THEME;

    /**
     * A single slot: setRenderedListener replaces it, and null stops the callback.
     */
    private IIxveVioSurfaceRenderedListener renderedListener;

    /**
     * Set when a redraw is asked for while updates are suspended; the redraw follows the resume.
     */
    private boolean invalidatedWhileSuspended;

    /**
     * Every add, remove and iteration holds this list's own monitor, so registering a dispatcher
     * on another thread cannot interleave with delivering an event.
     */
    private final ArrayList<IMotionEventDispatcher> motionEventDispatchers = new ArrayList<IMotionEventDispatcher>();
    /**
     * Created once and reused on every onSizeChanged, so a resize allocates no message.
     */
    private final ResizedMessage resizedMessage = new ResizedMessage(this);
    /**
     * Scratch rectangle that getChildRect returns for full-size children; each call overwrites it,
     * so the caller must use it before calling again.
     */
    private final Rect fullRect = new Rect();

    /**
     * Handles item-level X axis changes; the true flag attaches new axes as X axes and sends the
     * notices to the X callbacks of modifiers and annotations.
     */
    private final ICollectionObserver<IAxis> xAxesObserver = new ICollectionObserver<IAxis>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IAxis> sender, CollectionChangedEventArgs<IAxis> args) throws Exception {
            onAxesCollectionChanged(args, true);
        }
    };

    /**
     * Same as the X observer but with false, so new axes are attached as Y axes and the Y
     * callbacks are used.
     */
    private final ICollectionObserver<IAxis> yAxesObserver = new ICollectionObserver<IAxis>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IAxis> sender, CollectionChangedEventArgs<IAxis> args) throws Exception {
            onAxesCollectionChanged(args, false);
        }
    };

    /**
     * Removed series lose the selection listener, leave the selection and are detached; added
     * series are attached and join the selection when already selected.
     */
    private final ICollectionObserver<IRenderableSeries> renderableSeriesObserver = new ICollectionObserver<IRenderableSeries>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IRenderableSeries> sender, CollectionChangedEventArgs<IRenderableSeries> args) throws Exception {
            // Detach runs before attach, so a series listed among both the old and the new items
            // ends up attached.
            detachSeries(args.getOldItems());
            attachSeries(args.getNewItems());

            invalidateElement();

            // Modifiers are told only after the series have been attached or detached, so they see
            // the surface's new state.
            if (chartModifiers != null) {
                chartModifiers.onRenderableSeriesCollectionChanged(args);
            }
        }
    };

    /**
     * Reacts only to IsSelected changes. The contains check keeps a series from entering the
     * selection twice when the flag is reported true more than once.
     */
    private final RenderableSeriesChangeListener seriesSelectionListener = new RenderableSeriesChangeListener() {
        @Override
        public void onRenderableSeriesChanged(IRenderableSeries renderableSeries) {
            if (renderableSeries.getIsSelected()) {
                if (!selectedRenderableSeries.contains(renderableSeries)) {
                    selectedRenderableSeries.add(renderableSeries);
                }
            } else {
                selectedRenderableSeries.remove(renderableSeries);
            }
        }
    };

    /**
     * Only forwards selection changes to modifiers. It is added once in initialize and never
     * removed, because the selected collection is final and lives as long as the surface.
     */
    private final ICollectionObserver<IRenderableSeries> selectedSeriesObserver = new ICollectionObserver<IRenderableSeries>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IRenderableSeries> sender, CollectionChangedEventArgs<IRenderableSeries> args) throws Exception {
            if (chartModifiers != null) {
                chartModifiers.onSelectedSeriesCollectionChanged(args);
            }
        }
    };

    /**
     * Uses the same detach-then-attach order as the series observer; annotations have no selection
     * state to keep.
     */
    private final ICollectionObserver<IAnnotation> annotationsObserver = new ICollectionObserver<IAnnotation>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IAnnotation> sender, CollectionChangedEventArgs<IAnnotation> args) throws Exception {
            detachAnnotations(args.getOldItems());
            attachAnnotations(args.getNewItems());

            invalidateElement();

            if (chartModifiers != null) {
                chartModifiers.onAnnotationsCollectionChanged(args);
            }
        }
    };

    /**
     * Lets any part that holds the aggregator ask for a redraw by publishing an InvalidateMessage;
     * the request goes through invalidateElement, so suspension still applies.
     */
    private final Action1<InvalidateMessage> invalidateMessageAction = new Action1<InvalidateMessage>() {
        @Override
        public void execute(InvalidateMessage message) {
            invalidateElement();
        }
    };

    /**
     * Every constructor ends in initialize, so the surface is fully built whichever one is used.
     */
    public IxveVioSurface(Context context) {
        super(context);
        initialize(context);
    }

    public IxveVioSurface(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public IxveVioSurface(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Order matters: the services exist before the managers and collections are set, since setting
     * them attaches their items; the default theme comes last and is cached by then for every axis,
     * series, modifier and annotation added later.
     */
    private void initialize(Context context) {
        // Created first because setRenderSurface calls addViews, which adds all of them.
        renderableSeriesArea = new RenderableSeriesArea(context);
        annotationSurface = new AnnotationSurface(context);
        modifierSurface = new ChartModifierSurface(context);
        adornerLayer = new AdornerLayer(context);

        services = new ServiceContainer();
        // The surface registers itself so that attached parts can reach it as IIxveVioSurface.
        services.registerService(IIxveVioSurface.class, this);
        services.registerService(IMotionEventManager.class, new MotionEventManager());
        services.registerService(ISeriesDrawingManager.class, new SeriesDrawingManager());
        services.registerService(IEventAggregator.class, new EventAggregator());
        services.registerService(IDisplayMetricsTransformer.class, new DisplayMetricsTransformer(context));
        // The strategy manager subscribes to the event aggregator registered above.
        services.registerService(IStrategyManager.class, new DefaultStrategyManager(this));

        // Fetched from the container so that the surface and its parts share the one aggregator
        // instance.
        eventAggregator = services.getService(IEventAggregator.class);
        // Subscribed before any collection is set, so an invalidate message published while parts
        // attach is not missed.
        eventAggregator.subscribe(InvalidateMessage.class, invalidateMessageAction, true);

        // The renderer must exist before setRenderSurface hands it to the first render surface.
        renderer = new RenderSurfaceRenderer(this);
        // The axis and series collections are still null here, so setRenderSurface's notification
        // loops skip them.
        setRenderSurface(new RenderSurface(context));

        // Managers are set before the collections, so setLayoutManager attaches no axes yet; the
        // later setXAxes and setYAxes attach their axes through it.
        setViewportManager(new DefaultViewportManager());
        setLayoutManager(new DefaultLayoutManager.Builder().build());

        // chartModifiers is still null while the axis, series and annotation setters run, so their
        // drastic-change notices to modifiers are skipped; the modifier collection is set last,
        // when everything else is in place.
        setXAxes(new AxisCollection());
        setYAxes(new AxisCollection());
        setRenderableSeries(new RenderableSeriesCollection());
        setAnnotations(new AnnotationCollection());
        setChartModifiers(new ChartModifierCollection());

        selectedRenderableSeries.addObserver(selectedSeriesObserver);

        ThemeManager.applyDefaultTheme(this, context);
    }

    //----------------------------------------------------------------------------------------------
    // Parts and managers
    //----------------------------------------------------------------------------------------------

    @Override
    public final IServiceContainer getServices() {
        return services;
    }

    @Override
    public final IRenderSurface getRenderSurface() {
        return renderSurface;
    }

    /**
     * The renderer moves to the new render surface, which goes to the bottom of the views; axes
     * and series are told, since they keep assets of the old one.
     */
    @Override
    public final void setRenderSurface(@NonNull IRenderSurface renderSurface) {
        Guard.notNull(renderSurface, "renderSurface");
        if (this.renderSurface != renderSurface) {
            if (this.renderSurface != null) {
                // The old render surface loses the renderer before the new one gets it.
                this.renderSurface.setRenderer(null);
            }

            this.renderSurface = renderSurface;
            renderSurface.setRenderer(renderer);

            // Rebuilding every child puts the new render surface's view at index 0, under all
            // overlays.
            addViews();

            onRenderSurfaceChanged(xAxes);
            onRenderSurfaceChanged(yAxes);
            if (renderableSeries != null) {
                for (int i = 0, count = renderableSeries.size(); i < count; i++) {
                    renderableSeries.get(i).onRenderSurfaceChanged();
                }
            }

            invalidateElement();
        }
    }

    private static void onRenderSurfaceChanged(AxisCollection axes) {
        if (axes != null) {
            for (int i = 0, count = axes.size(); i < count; i++) {
                axes.get(i).onRenderSurfaceChanged();
            }
        }
    }

    /**
     * Puts the views back in drawing order: render surface, series area, annotations, axis
     * modifier surfaces, modifier surface and, on top, the adorner layer.
     */
    private void addViews() {
        // Everything is removed first so that the view of a previous render surface does not stay
        // behind.
        clear();
        safeAdd(renderSurface.getView());
        safeAdd(renderableSeriesArea);
        safeAdd(annotationSurface);
        for (int i = 0, count = axisModifierSurfaces.size(); i < count; i++) {
            safeAdd(axisModifierSurfaces.get(i).getView());
        }
        safeAdd(modifierSurface);
        safeAdd(adornerLayer);
    }

    @Override
    public final IRenderableSeriesArea getRenderableSeriesArea() {
        return renderableSeriesArea;
    }

    @Override
    public final IAnnotationSurface getAnnotationSurface() {
        return annotationSurface;
    }

    @Override
    public final IChartModifierSurface getModifierSurface() {
        return modifierSurface;
    }

    @Override
    public final IAdornerLayer getAdornerLayer() {
        return adornerLayer;
    }

    @Override
    public void addAxisModifierSurface(IAxisModifierSurface axisModifierSurface) {
        // A surface that is already present is ignored, so adding it twice does not add its view
        // twice.
        if (!axisModifierSurfaces.contains(axisModifierSurface)) {
            axisModifierSurfaces.add(axisModifierSurface);
            // The modifier surface and adorner layer are moved back above the new view, keeping
            // the order of addViews without removing the render surface.
            safeRemove(modifierSurface);
            safeRemove(adornerLayer);
            safeAdd(axisModifierSurface.getView());
            safeAdd(modifierSurface);
            safeAdd(adornerLayer);
        }
    }

    @Override
    public void removeAxisModifierSurface(IAxisModifierSurface axisModifierSurface) {
        // Removing a view never puts another view above the modifier surface, so no reordering is
        // needed here.
        axisModifierSurfaces.remove(axisModifierSurface);
        safeRemove(axisModifierSurface.getView());
    }

    @Override
    public final IViewportManager getViewportManager() {
        return viewportManager;
    }

    @Override
    public final void setViewportManager(@NonNull IViewportManager viewportManager) {
        Guard.notNull(viewportManager, "viewportManager");
        if (this.viewportManager != viewportManager) {
            if (this.viewportManager != null) {
                // The old manager is detached before the new one attaches, so the two are never
                // attached to the services at the same time.
                this.viewportManager.detach();
            }
            this.viewportManager = viewportManager;
            viewportManager.attachTo(services);

            invalidateElement();
        }
    }

    @Override
    public final ILayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The layout manager attaches the axes, so they are detached from the old manager and attached
     * again through the new one.
     */
    @Override
    public final void setLayoutManager(@NonNull ILayoutManager layoutManager) {
        Guard.notNull(layoutManager, "layoutManager");
        if (this.layoutManager != layoutManager) {
            if (this.layoutManager != null) {
                // Axes are detached while the old manager is still set, because detaching goes
                // through the manager that attached them.
                detachAxes(xAxes);
                detachAxes(yAxes);
                this.layoutManager.detach();
            }

            this.layoutManager = layoutManager;
            layoutManager.attachTo(services);
            attachAxes(xAxes, true);
            attachAxes(yAxes, false);

            invalidateElement();
        }
    }

    //----------------------------------------------------------------------------------------------
    // Collections
    //----------------------------------------------------------------------------------------------

    @Override
    public final AxisCollection getXAxes() {
        return xAxes;
    }

    public final void setXAxes(AxisCollection xAxes) {
        // An identity check: passing the same collection again does nothing. Passing null detaches
        // the old axes and leaves the surface without X axes.
        if (this.xAxes != xAxes) {
            final AxisCollection oldAxes = this.xAxes;
            // The field is updated before onAxesReplaced runs, so a modifier or annotation that
            // calls getXAxes during the notice sees the new collection.
            this.xAxes = xAxes;
            onAxesReplaced(oldAxes, xAxes, xAxesObserver, true);
        }
    }

    @Override
    public final AxisCollection getYAxes() {
        return yAxes;
    }

    public final void setYAxes(AxisCollection yAxes) {
        if (this.yAxes != yAxes) {
            final AxisCollection oldAxes = this.yAxes;
            this.yAxes = yAxes;
            onAxesReplaced(oldAxes, yAxes, yAxesObserver, false);
        }
    }

    /**
     * The old axes are detached and the new ones attached through the layout manager; modifiers
     * and annotations hear of it as a drastic change.
     */
    private void onAxesReplaced(AxisCollection oldAxes, AxisCollection newAxes, ICollectionObserver<IAxis> observer, boolean isXAxis) {
        if (oldAxes != null) {
            // The observer is removed before detaching, so later edits to the old collection no
            // longer reach this surface.
            oldAxes.removeObserver(observer);
            detachAxes(oldAxes);
        }
        if (newAxes != null) {
            newAxes.addObserver(observer);
            attachAxes(newAxes, isXAxis);
        }

        // Modifiers and annotations are told after the new axes are attached, so they can look
        // them up at once.
        if (chartModifiers != null) {
            if (isXAxis) {
                chartModifiers.onXAxesDrasticallyChanged(this);
            } else {
                chartModifiers.onYAxesDrasticallyChanged(this);
            }
        }
        if (annotations != null) {
            for (int i = 0, count = annotations.size(); i < count; i++) {
                final IAnnotation annotation = annotations.get(i);
                if (isXAxis) {
                    annotation.onXAxesDrasticallyChanged(this);
                } else {
                    annotation.onYAxesDrasticallyChanged(this);
                }
            }
        }
        invalidateElement();
    }

    private void onAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args, boolean isXAxis) {
        // attachAxes and detachAxes skip a null list, and old items go before new ones, as in the
        // series observer.
        detachAxes(args.getOldItems());
        attachAxes(args.getNewItems(), isXAxis);

        invalidateElement();

        if (chartModifiers != null) {
            if (isXAxis) {
                chartModifiers.onXAxesCollectionChanged(args);
            } else {
                chartModifiers.onYAxesCollectionChanged(args);
            }
        }
        if (annotations != null) {
            for (int i = 0, count = annotations.size(); i < count; i++) {
                final IAnnotation annotation = annotations.get(i);
                if (isXAxis) {
                    annotation.onXAxesCollectionChanged(args);
                } else {
                    annotation.onYAxesCollectionChanged(args);
                }
            }
        }
    }

    private void attachAxes(List<IAxis> axes, boolean isXAxis) {
        // Without a layout manager nothing is attached; setLayoutManager attaches the current axes
        // once one is set.
        if (axes != null && layoutManager != null) {
            for (int i = 0, count = axes.size(); i < count; i++) {
                layoutManager.attachAxis(axes.get(i), isXAxis);
            }
        }
    }

    private void detachAxes(List<IAxis> axes) {
        if (axes != null && layoutManager != null) {
            for (int i = 0, count = axes.size(); i < count; i++) {
                layoutManager.detachAxis(axes.get(i));
            }
        }
    }

    @Override
    public final RenderableSeriesCollection getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public final RenderableSeriesCollection getSelectedRenderableSeries() {
        return selectedRenderableSeries;
    }

    /**
     * Swapping collections detaches every series of the old one and attaches every series of the
     * new; modifiers hear of it as a drastic change.
     */
    public final void setRenderableSeries(RenderableSeriesCollection renderableSeries) {
        if (this.renderableSeries != renderableSeries) {
            if (this.renderableSeries != null) {
                this.renderableSeries.removeObserver(renderableSeriesObserver);
                detachSeries(this.renderableSeries);
            }

            this.renderableSeries = renderableSeries;

            // The series already in the collection are attached here; later additions arrive
            // through renderableSeriesObserver.
            if (renderableSeries != null) {
                renderableSeries.addObserver(renderableSeriesObserver);
                attachSeries(renderableSeries);
            }

            if (chartModifiers != null) {
                chartModifiers.onRenderableSeriesDrasticallyChanged(this);
            }
            invalidateElement();
        }
    }

    private void attachSeries(List<IRenderableSeries> series) {
        for (int i = 0, count = series.size(); i < count; i++) {
            final IRenderableSeries rs = series.get(i);
            rs.attachTo(services);
            // Removing first keeps a series added twice from getting two listeners.
            rs.removeIsSelectedChangeListener(seriesSelectionListener);
            rs.addIsSelectedChangeListener(seriesSelectionListener);
            // A series that is already selected when it arrives joins the selection now, because
            // its listener only hears about later changes.
            if (rs.getIsSelected() && !selectedRenderableSeries.contains(rs)) {
                selectedRenderableSeries.add(rs);
            }
        }
    }

    private void detachSeries(List<IRenderableSeries> series) {
        for (int i = 0, count = series.size(); i < count; i++) {
            final IRenderableSeries rs = series.get(i);
            // The listener and the selection entry are removed before detach, so afterwards the
            // surface holds no reference to the series.
            rs.removeIsSelectedChangeListener(seriesSelectionListener);
            selectedRenderableSeries.remove(rs);
            rs.detach();
        }
    }

    @Override
    public final AnnotationCollection getAnnotations() {
        return annotations;
    }

    public final void setAnnotations(AnnotationCollection annotations) {
        if (this.annotations != annotations) {
            if (this.annotations != null) {
                this.annotations.removeObserver(annotationsObserver);
                detachAnnotations(this.annotations);
            }

            this.annotations = annotations;

            if (annotations != null) {
                annotations.addObserver(annotationsObserver);
                attachAnnotations(annotations);
            }

            if (chartModifiers != null) {
                chartModifiers.onAnnotationsDrasticallyChanged(this);
            }
            invalidateElement();
        }
    }

    private void attachAnnotations(List<IAnnotation> annotations) {
        for (int i = 0, count = annotations.size(); i < count; i++) {
            // Annotations attach to the services directly, unlike axes, which go through the
            // layout manager.
            annotations.get(i).attachTo(services);
        }
    }

    private void detachAnnotations(List<IAnnotation> annotations) {
        for (int i = 0, count = annotations.size(); i < count; i++) {
            annotations.get(i).detach();
        }
    }

    @Override
    public final ChartModifierCollection getChartModifiers() {
        return chartModifiers;
    }

    public final void setChartModifiers(ChartModifierCollection chartModifiers) {
        // Always goes through attachChartModifiers, so setting the same collection again attaches
        // it anew if it had been detached.
        attachChartModifiers(chartModifiers);
    }

    /**
     * Re-attaches when the collection differs or is not attached, which lets onAttachedToWindow
     * attach the same collection again after a detach.
     */
    private void attachChartModifiers(ChartModifierCollection chartModifiers) {
        if (this.chartModifiers != chartModifiers || chartModifiers == null || !chartModifiers.isAttached()) {
            // detachChartModifiers does nothing for a null or already detached collection, so both
            // calls may receive either.
            detachChartModifiers(this.chartModifiers);
            // The incoming collection is detached too, so it is never attached to two surfaces.
            detachChartModifiers(chartModifiers);

            // With null the surface has no modifiers, and the notices in the other setters then
            // skip them.
            this.chartModifiers = chartModifiers;
            if (chartModifiers != null) {
                chartModifiers.attachTo(services);
            }

            invalidateElement();
        }
    }

    private static void detachChartModifiers(ChartModifierCollection chartModifiers) {
        if (chartModifiers != null && chartModifiers.isAttached()) {
            chartModifiers.detach();
        }
    }

    //----------------------------------------------------------------------------------------------
    // Theme
    //----------------------------------------------------------------------------------------------

    public final void setTheme(@StyleRes int themeId) {
        // An id equal to themeId is ignored; themeId itself is written by applyThemeProvider, not
        // here.
        if (this.themeId != themeId) {
            try {
                ThemeManager.applyTheme(this, themeId, getContext());
            } catch (Exception exception) {
                // The surface keeps its previous look.
                IxveVioDebugLogger.instance().handleException(exception);
            }
        }
    }

    @Override
    public final int getTheme() {
        return themeId;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // Recorded first, so getTheme already reports the provider's id if applying it to a part
        // later throws.
        themeId = themeProvider.getThemeId();

        // Styles for the surface itself are set before the parts, and one redraw follows all of
        // them.
        setBackgroundResource(themeProvider.getIxveVioSurfaceBackground());
        renderableSeriesAreaFillStyle = themeProvider.getRenderableSeriesAreaFillStyle();
        renderableSeriesAreaBorderStyle = themeProvider.getRenderableSeriesAreaBorderStyle();

        // Each collection is handled in turn, and the helper skips a null one.
        applyThemeProvider(xAxes, themeProvider);
        applyThemeProvider(yAxes, themeProvider);
        applyThemeProvider(renderableSeries, themeProvider);
        applyThemeProvider(chartModifiers, themeProvider);
        applyThemeProvider(annotations, themeProvider);

        invalidateElement();
    }

    private static void applyThemeProvider(List<? extends IThemeable> themeables, IThemeProvider themeProvider) {
        if (themeables != null) {
            for (int i = 0, count = themeables.size(); i < count; i++) {
                themeables.get(i).applyThemeProvider(themeProvider);
            }
        }
    }

    @Override
    public final BrushStyle getRenderableSeriesAreaFillStyle() {
        return renderableSeriesAreaFillStyle;
    }

    @Override
    public final PenStyle getRenderableSeriesAreaBorderStyle() {
        return renderableSeriesAreaBorderStyle;
    }

    //----------------------------------------------------------------------------------------------
    // Redraw, suspension and rendering
    //----------------------------------------------------------------------------------------------

    /**
     * While updates are suspended (a render pass suspends them during layout) the request is only
     * remembered, and made when the last suspender closes.
     */
    @Override
    public void invalidateElement() {
        // Only the flag is set while suspended; the render surface is not touched until
        // resumeUpdates.
        if (getIsSuspended()) {
            invalidatedWhileSuspended = true;
        } else if (renderSurface != null) {
            renderSurface.invalidateElement();
        }
    }

    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        // A suspended period with no redraw requests ends without a redraw, and several requests
        // made during it collapse into one.
        if (invalidatedWhileSuspended) {
            invalidatedWhileSuspended = false;
            // The flag is cleared before the call, so if the surface is still suspended
            // invalidateElement sets it again instead of losing the request.
            invalidateElement();
        }
    }

    @Override
    public void decrementSuspend() {
        // The suspend count is kept by UpdateSuspender; a redraw waits for resumeUpdates.
    }

    /**
     * Subscribers on the aggregator are told before the single rendered listener.
     */
    @Override
    public void onIxveVioRendered(RenderedMessage message) {
        eventAggregator.publish(message);
        if (renderedListener != null) {
            renderedListener.onRendered(this);
        }
    }

    @Override
    public void setRenderedListener(IIxveVioSurfaceRenderedListener rendererListener) {
        renderedListener = rendererListener;
    }

    /**
     * The render surface draws the chart itself into the bitmap (a GL surface cannot draw on a
     * canvas); the background goes under it and the views laid over the chart on top.
     */
    @Override
    public Bitmap exportToBitmap() {
        final int width = getWidth();
        final int height = getHeight();
        // ARGB_8888 keeps alpha, so a transparent background stays transparent in the export.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        final Drawable background = getBackground();
        if (background != null) {
            // The background drawable is drawn by hand, since the view's own draw pass is not used
            // to build this bitmap.
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }

        // Drawn after the background and before the overlays, matching the order on screen, where
        // the render surface is the bottom child.
        renderSurface.exportToBitmap(bitmap);

        final View renderSurfaceView = renderSurface.getView();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            // Hidden or gone overlays are skipped, and so is the render surface view, whose
            // content is already in the bitmap.
            if (child != renderSurfaceView && child.getVisibility() == VISIBLE) {
                // Each child draws in its own coordinates, so the canvas is moved to the child's
                // position and restored before the next child.
                final int saveCount = canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }

        return bitmap;
    }

    //----------------------------------------------------------------------------------------------
    // Zoom to extents
    //----------------------------------------------------------------------------------------------

    @Override
    public void zoomExtents() {
        // Delegates with a duration of 0, so the same suspension and X-then-Y fitting apply.
        animateZoomExtents(0);
    }

    /**
     * The X axes go to their maximum ranges, and the Y axes to the range of the data within those
     * new X ranges, taken with coordinate calculators made from them.
     */
    @Override
    public void animateZoomExtents(long durationMs) {
        // The suspension folds the redraws from each axis change into one. Any exception,
        // including one from closing the suspender, is logged, and the loop stops at the axis that
        // threw.
        try (IUpdateSuspender ignored = suspendUpdates()) {
            // Keyed by axis id and passed whole to every Y axis; for example, with X axes a and b,
            // both calculators exist before any Y axis is fitted.
            final HashMap<String, ICoordinateCalculator> xCalculators = new HashMap<>();
            for (int i = 0, count = xAxes.size(); i < count; i++) {
                final IAxis xAxis = xAxes.get(i);
                final IRange maximumRange = xAxis.getMaximumRange();
                // The calculator is made from the target range, not the current visible range, so
                // during an animation Y is fitted to where X will end up.
                xCalculators.put(xAxis.getAxisId(), xAxis.createCoordinateCalculatorFrom(maximumRange));
                xAxis.animateVisibleRangeTo(maximumRange, durationMs);
            }
            // Y is fitted only after every X calculator exists, so the order of the two loops
            // matters.
            for (int i = 0, count = yAxes.size(); i < count; i++) {
                final IAxis yAxis = yAxes.get(i);
                yAxis.animateVisibleRangeTo(yAxis.getWindowedYRange(xCalculators), durationMs);
            }
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    @Override
    public void zoomExtentsX() {
        animateZoomExtentsX(0);
    }

    @Override
    public void animateZoomExtentsX(long durationMs) {
        // The X axes go to their maximum ranges and the Y axes are left alone, unlike
        // animateZoomExtents.
        animateToMaximumRanges(xAxes, durationMs);
    }

    @Override
    public void zoomExtentsY() {
        animateZoomExtentsY(0);
    }

    /**
     * A Y axis's maximum range is that of the data within the current X ranges.
     */
    @Override
    public void animateZoomExtentsY(long durationMs) {
        animateToMaximumRanges(yAxes, durationMs);
    }

    /**
     * Shared by the X-only and Y-only zooms; each axis's own getMaximumRange decides its target.
     */
    private void animateToMaximumRanges(AxisCollection axes, long durationMs) {
        try (IUpdateSuspender ignored = suspendUpdates()) {
            for (int i = 0, count = axes.size(); i < count; i++) {
                final IAxis axis = axes.get(i);
                axis.animateVisibleRangeTo(axis.getMaximumRange(), durationMs);
            }
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // View
    //----------------------------------------------------------------------------------------------

    /**
     * The parts a layout manager places are measured and laid out at their rectangles; the render
     * surface, the adorner layer and any other view fill the surface.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec's size for AT_MOST and EXACTLY, and the suggested minimum
        // for UNSPECIFIED.
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            final Rect rect = getChildRect(child, width, height);
            // Each child is measured EXACTLY at its rectangle; for example, a 300 by 200
            // series-area rectangle gives specs of exactly 300 and 200, whatever the child asks
            // for.
            child.measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            // The surface's own width and height are passed, so full-size children are laid out
            // from 0,0 in this view's coordinates.
            final Rect rect = getChildRect(child, right - left, bottom - top);
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    private Rect getChildRect(View child, int width, int height) {
        final Rect rect;
        // The first interface that matches wins, so the order of these checks matters only for a
        // view that implements more than one of them.
        if (child instanceof IRenderableSeriesArea) {
            rect = ((IRenderableSeriesArea) child).getLayoutRect();
        } else if (child instanceof IChartModifierSurface) {
            rect = ((IChartModifierSurface) child).getLayoutRect();
        } else if (child instanceof IAnnotationSurface) {
            rect = ((IAnnotationSurface) child).getLayoutRect();
        } else {
            fullRect.set(0, 0, width, height);
            // For example, a 1080 by 720 surface gives full-size children the rectangle 0, 0,
            // 1080, 720.
            rect = fullRect;
        }
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view's own result counts too: the event is reported as handled if the view itself or
        // any dispatcher handled it.
        boolean handled = super.onTouchEvent(event);
        // Every dispatcher sees the event, even after one has handled it.
        synchronized (motionEventDispatchers) {
            for (int i = 0, count = motionEventDispatchers.size(); i < count; i++) {
                handled |= motionEventDispatchers.get(i).onTouchEvent(event);
            }
        }
        return handled;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Fans out hover and other generic events to every dispatcher in the same way as
        // onTouchEvent.
        boolean handled = super.onGenericMotionEvent(event);
        synchronized (motionEventDispatchers) {
            for (int i = 0, count = motionEventDispatchers.size(); i < count; i++) {
                handled |= motionEventDispatchers.get(i).onGenericMotionEvent(event);
            }
        }
        return handled;
    }

    @Override
    public void addMotionEventDispatcher(IMotionEventDispatcher dispatcher) {
        Guard.notNull(dispatcher, "dispatcher");
        synchronized (motionEventDispatchers) {
            // Duplicates are not checked, so a dispatcher added twice sees each event twice.
            motionEventDispatchers.add(dispatcher);
        }
    }

    @Override
    public void removeMotionEventDispatcher(IMotionEventDispatcher dispatcher) {
        synchronized (motionEventDispatchers) {
            // Removes only the first occurrence of the dispatcher.
            motionEventDispatchers.remove(dispatcher);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Published after super, so the view already reports its new width and height when
        // subscribers react.
        eventAggregator.publish(resizedMessage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaches again the modifiers that onDetachedFromWindow detached. If the same collection
        // is still attached, attachChartModifiers does nothing; if it is null, only a redraw is
        // requested.
        attachChartModifiers(chartModifiers);
    }

    /**
     * Modifiers are detached while the view is off the window and attached again when it returns.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachChartModifiers(chartModifiers);
    }
}
