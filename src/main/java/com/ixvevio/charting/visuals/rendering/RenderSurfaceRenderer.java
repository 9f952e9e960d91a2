/*
 * Runs one render pass of a chart surface. onDraw opens a RenderPassState, and renderPass checks
 * that the surface has its required parts. It then suspends surface updates and lays out axes,
 * series and annotations under read locks. After that it loads assets, draws background, series
 * area and axis layers, and notifies the surface through a reused RenderedMessage. Problems are
 * recorded on the pass state as errors or warnings instead of being thrown. layoutSurface is
 * static and package-visible, so the export path can lay out a surface without drawing it. A
 * background renderable exists only while an opaque render surface is attached.
 */
package com.ixvevio.charting.visuals.rendering;

import android.graphics.Rect;

import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RegionRenderContextWrapper;

import java.util.ArrayList;
import java.util.List;

public final class RenderSurfaceRenderer implements IRenderSurfaceRenderer {
    /**
     * Matches an axis that cannot be drawn: it has no valid visible range, and AutoRange.Never
     * means auto-ranging will not give it one. validateData fails the pass if any x or y axis
     * matches.
     */
    private static final Predicate<IAxis> unrangedAxisFilter = new Predicate<IAxis>() {
        @Override
        public boolean select(final IAxis value) {
            return isUnrangedAxis(value);
        }

        public boolean isUnrangedAxis(final IAxis axis) {
            return !axis.hasValidVisibleRange() && axis.getAutoRange() == AutoRange.Never;
        }
    };

    /**
     * Matches series that have a data series attached; validateData uses it only to decide on a
     * warning.
     */
    private static final Predicate<IRenderableSeries> dataSeriesFilter = new Predicate<IRenderableSeries>() {
        @Override
        public boolean select(IRenderableSeries renderableSeries) {
            return isDataSeries(renderableSeries);
        }

        public boolean isDataSeries(IRenderableSeries renderableSeries) {
            return renderableSeries.hasDataSeries();
        }
    };

    /**
     * Scratch buffer for the area border, reused on every pass so no array is allocated per draw.
     * It holds four segments, each made of two points with x and y, and
     * drawAreaBackgroundAndBorder overwrites all 16 slots before use.
     */
    private final float[] lineVertices = new float[16]; // 8 vertices * (x and y) for lines

    /**
     * Reused wrapper that limits drawing to the renderable series area rect for the duration of
     * drawRenderableSeriesArea.
     */
    private final RegionRenderContextWrapper regionContext = new RegionRenderContextWrapper();

    private final IIxveVioSurface surface;

    /**
     * One message instance serves every pass; its context and asset manager are only filled in
     * around the onIxveVioRendered call.
     */
    private final RenderedMessage renderedMessage;

    /**
     * Null while no render surface is attached, or when the attached one supports transparency.
     */
    private RenderBackground background;
    /**
     * Collects operations that axes queue during drawAxes; they are drawn and disposed together
     * when that method finishes.
     */
    private final RenderOperationLayers operationLayers = new RenderOperationLayers();

    /**
     * Scratch list for drawRenderableSeries, emptied at the end of every call.
     */
    private final ArrayList<IRenderableSeries> selectedSeries = new ArrayList<IRenderableSeries>();

    public RenderSurfaceRenderer(IIxveVioSurface ixveVioSurface) {
        surface = ixveVioSurface;
        // The chart surface is the message source.
        renderedMessage = new RenderedMessage(ixveVioSurface);
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // The pass state is closed whatever the outcome, and any exception goes to the debug
        // logger instead of escaping the draw callback.
        try (final RenderPassState renderPassState = new RenderPassState()) {
            renderPass(renderContext, assetManager, renderPassState);
        } catch (Exception ex) {
            IxveVioDebugLogger.instance().handleException(ex);
        }
    }

    /**
     * Does nothing when validateSurface fails. Otherwise it lays out at the render context's
     * viewport size, and only a successful layout leads to asset loading, drawing and the rendered
     * notification. Exceptions are logged here, after the update suspender has been closed by
     * try-with-resources.
     */
    void renderPass(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderPassState renderPassState) {
        if (validateSurface(surface, renderPassState)) {
            // Prevents re-render of surface while layout is processing.
            try (IUpdateSuspender ignored = surface.suspendUpdates()) {
                if (layoutSurface(surface, renderPassState, renderContext.getViewportWidth(), renderContext.getViewportHeight())) {
                    loadAssets(assetManager, renderPassState);
                    drawContent(renderContext, assetManager);

                    // The message carries the context and asset manager only for the callback.
                    // Nulling them afterwards keeps the reused message from holding on to them
                    // between passes.
                    renderedMessage.renderContext = renderContext;
                    renderedMessage.assetManager = assetManager;
                    surface.onIxveVioRendered(renderedMessage);
                    renderedMessage.renderContext = null;
                    renderedMessage.assetManager = null;
                }
            } catch (Exception ex) {
                IxveVioDebugLogger.instance().handleException(ex);
            }
        }
    }

    /**
     * Checks in a fixed order and records only the first failure as an error. For example, with
     * null axes and a null layout manager, only the axes message is added. The surface argument
     * itself must be non-null.
     */
    private static boolean validateSurface(IIxveVioSurface surface, RenderPassState renderPassState) {
        final boolean result;
        final IRenderSurface renderSurface = surface.getRenderSurface();
        final AxisCollection xAxes = surface.getXAxes();
        final AxisCollection yAxes = surface.getYAxes();
        final IViewportManager viewportManager = surface.getViewportManager();
        final ILayoutManager layoutManager = surface.getLayoutManager();

        if (renderSurface == null) {
            result = false;
            renderPassState.addError("Because the IxveVioSurface.RenderSurface is null. Please ensure either the default RenderSurface is set, or a custom one has been assigned to IxveVioSurface.RenderSurface");
        } else if (xAxes == null || yAxes == null) {
            result = false;
            renderPassState.addError("Because the IxveVioSurface.XAxes or IxveVioSurface.YAxes property is null. Please ensure that the IxveVioSurface.XAxes and IxveVioSurface.YAxes properties have been set, e.g. check for binding errors if using MVVM");
        } else if (xAxes.isEmpty()) {
            result = false;
            renderPassState.addError("Because the IxveVioSurface has no XAxes. Please ensure IxveVioSurface.XAxis is set, or IxveVioSurface.XAxes has at least one axis");
        } else if (yAxes.isEmpty()) {
            result = false;
            renderPassState.addError("Because the IxveVioSurface has no YAxes. Please ensure IxveVioSurface.YAxis is set, or IxveVioSurface.YAxes has at least one axis");
        } else if (viewportManager == null) {
            result = false;
            renderPassState.addError("Because the IxveVioSurface.ViewportManager is null. Please ensure either the default ViewportManager is set, or a custom one has been assigned to IxveVioSurface.ViewportManager");
        } else if (layoutManager == null) {
            result = false;
            renderPassState.addError("Because the IxveVioSurface.LayoutManager is null. Please ensure either the default LayoutManager is set, or a custom one has been assigned to IxveVioSurface.LayoutManager");
        } else {
            result = true;
        }

        return result;
    }


    /**
     * Order matters here. Auto-range comes first, so axes that can auto-range hold a range when
     * validateData checks them. Viewport manager updates follow only if the ranges are valid. The
     * layout manager then computes the viewport size, and only a size of at least 2x2 leads to the
     * axis, series and annotation updates. Returns false on an invalid range or viewport, and
     * throws whatever closing the locks throws. Series data locks are held for the whole layout.
     */
    static boolean layoutSurface(IIxveVioSurface surface, RenderPassState renderPassState, int viewportWidth, int viewportHeight) throws Exception {
        boolean result;
        final RenderableSeriesCollection renderableSeries = surface.getRenderableSeries();
        final AxisCollection xAxes = surface.getXAxes();
        final AxisCollection yAxes = surface.getYAxes();
        final IViewportManager viewportManager = surface.getViewportManager();
        final ILayoutManager layoutManager = surface.getLayoutManager();
        final AnnotationCollection annotations = surface.getAnnotations();


        // Prevents the renderableSeries sync-change while they are being updated
        try (SeriesReadLocks seriesReadLocks = new SeriesReadLocks(renderableSeries)) {
            // Must precede validateData; after this call an axis fails only if it still has no
            // valid range and never auto-ranges.
            performAutoRange(xAxes, yAxes, viewportManager);
            result = validateData(renderableSeries, xAxes, yAxes, renderPassState);
            if (result) {
                updateAxes(xAxes, yAxes, viewportManager);

                // The layout manager turns the full width and height into the viewport Size that
                // is validated and stored on the pass state.
                final Size viewportSize = layoutManager.onLayoutChart(viewportWidth, viewportHeight);
                result = validateViewportSize(viewportSize, renderPassState);
                if (result) {
                    // Prevents change of axis parameters during this block
                    try (AxisReadLocks axisTransformsReadLocks = new AxisReadLocks(xAxes, yAxes)) {
                        // Stored before the axis, series and annotation updates, which all receive
                        // this pass state.
                        renderPassState.setViewportSize(viewportSize);
                        updateAxisCore(xAxes, renderPassState);
                        updateAxisCore(yAxes, renderPassState);
                        updateRenderableSeries(renderableSeries, xAxes, yAxes, renderPassState);
                        updateAnnotations(annotations, xAxes, yAxes, renderPassState);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Offers each x axis, then each y axis, to the viewport manager for auto-ranging; whether a
     * range actually changes is up to the manager.
     */
    private static void performAutoRange(AxisCollection xAxes, AxisCollection yAxes, IViewportManager viewportManager) {
        final int xAxisCount = xAxes.size();
        for (int i = 0; i < xAxisCount; i++) {
            final IAxis xAxis = xAxes.get(i);
            viewportManager.tryPerformAutoRange(xAxis);
        }

        final int yAxisCount = yAxes.size();
        for (int i = 0; i < yAxisCount; i++) {
            final IAxis yAxis = yAxes.get(i);
            viewportManager.tryPerformAutoRange(yAxis);
        }
    }

    /**
     * Only the visible range result decides the return value; missing series or data series just
     * add warnings, so a chart with valid ranges and no series still lays out as a blank chart. An
     * empty series list sets hasRenderableSeries to false and, through the &&,
     * seriesContainDataSeries too, so both warnings are added. With series present,
     * seriesContainDataSeries is false as soon as any one series lacks a data series.
     */
    private static boolean validateData(RenderableSeriesCollection renderableSeries, AxisCollection xAxes, AxisCollection yAxes, RenderPassState renderPassState) {
        final boolean visibleRangeValid = !ListUtil.any(xAxes, unrangedAxisFilter) && !ListUtil.any(yAxes, unrangedAxisFilter);
        final boolean hasRenderableSeries = !ListUtil.isNullOrEmpty(renderableSeries);
        final boolean seriesContainDataSeries = hasRenderableSeries && ListUtil.all(renderableSeries, dataSeriesFilter);

        if (!visibleRangeValid) {
            renderPassState.addError("Because the VisibleRange on one or more X or Y Axes is null, zero or undefined.");
        }
        if (!hasRenderableSeries) {
            renderPassState.addWarning("Because the IxveVioSurface.RenderableSeries collection is null or empty. Please ensure that you have set some RenderableSeries with RenderableSeries.DataSeries assigned, or you have set Axis.VisibleRange for all axes in order to view a blank chart.");
        }
        if (!seriesContainDataSeries) {
            renderPassState.addWarning("Because none of the IxveVioSurface.RenderableSeries has a DataSeries assigned");
        }

        return visibleRangeValid;
    }

    /**
     * Both dimensions need at least 2 pixels; for example 1x500 or 300x0 fails with an error,
     * while 2x2 passes.
     */
    private static boolean validateViewportSize(Size viewportSize, RenderPassState renderPassState) {
        final boolean validSize = viewportSize.width >= 2 && viewportSize.height >= 2;
        if (!validSize) {
            renderPassState.addError("Because the IxveVioSurface Viewport Size is not valid (e.g. 0 sized)");
        }

        return validSize;
    }

    /**
     * Runs after data validation; x axes go through updateXAxis and y axes through updateYAxis on
     * the same viewport manager.
     */
    private static void updateAxes(AxisCollection xAxes, AxisCollection yAxes, IViewportManager viewportManager) {
        final int xAxisCount = xAxes.size();
        for (int i = 0; i < xAxisCount; i++) {
            final IAxis xAxis = xAxes.get(i);
            viewportManager.updateXAxis(xAxis);
        }
        final int yAxisCount = yAxes.size();
        for (int i = 0; i < yAxisCount; i++) {
            final IAxis yAxis = yAxes.get(i);
            viewportManager.updateYAxis(yAxis);
        }
    }

    /**
     * Called once for x axes and once for y axes while the axis parameter locks are held.
     */
    private static void updateAxisCore(AxisCollection axes, RenderPassState renderPassState) {
        final int axesCount = axes.size();
        for (int i = 0; i < axesCount; i++) {
            final IAxis axis = axes.get(i);
            axis.updateCore(renderPassState);
        }
    }

    /**
     * Each series looks up its axes by id in the matching collection. Only when both are found
     * does it get its render pass data; otherwise a warning is added per missing axis. For
     * example, a bad x id with a valid y id gives one warning and no update. A null id is shown as
     * "null" in the message.
     */
    private static void updateRenderableSeries(RenderableSeriesCollection renderableSeries, AxisCollection xAxes, AxisCollection yAxes, RenderPassState renderPassState) {
        final int renderableSeriesCount = renderableSeries.size();
        for (int i = 0; i < renderableSeriesCount; i++) {
            final IRenderableSeries rs = renderableSeries.get(i);

            final String xAxisId = rs.getXAxisId();
            final String yAxisId = rs.getYAxisId();

            final IAxis xAxis = xAxes.getAxisById(xAxisId);
            final IAxis yAxis = yAxes.getAxisById(yAxisId);

            if (xAxis != null && yAxis != null) {
                rs.updateRenderPassData(xAxis, yAxis, renderPassState);
            } else {
                if (xAxis == null) {
                    renderPassState.addWarning(String.format("Could not draw a renderable series of type %s. XAxis with Id == %s doesn't exist. Please ensure that the XAxisId property is set to a valid value.", rs.getClass().getSimpleName(), xAxisId != null ? xAxisId : "null"));
                }
                if (yAxis == null) {
                    renderPassState.addWarning(String.format("Could not draw a renderable series of type %s. YAxis with Id == %s doesn't exist. Please ensure that the YAxisId property is set to a valid value.", rs.getClass().getSimpleName(), yAxisId != null ? yAxisId : "null"));
                }
            }
        }
    }

    /**
     * Same rule as for series: an annotation is updated only when both axis ids resolve, and each
     * missing axis adds its own warning. The size is read again on every iteration.
     */
    private static void updateAnnotations(AnnotationCollection annotations, AxisCollection xAxes, AxisCollection yAxes, RenderPassState renderPassState) {
        for (int i = 0; i < annotations.size(); i++) {
            final IAnnotation annotation = annotations.get(i);

            final String xAxisId = annotation.getXAxisId();
            final String yAxisId = annotation.getYAxisId();

            final IAxis xAxis = xAxes.getAxisById(xAxisId);
            final IAxis yAxis = yAxes.getAxisById(yAxisId);

            if (xAxis != null && yAxis != null) {
                annotation.update(xAxis, yAxis);
            } else {
                if (xAxis == null) {
                    renderPassState.addWarning(String.format("Could not draw an annotation of type %s. XAxis with Id == %s doesn't exist. Please ensure that the XAxisId property is set to a valid value.", annotation.getClass().getSimpleName(), xAxisId != null ? xAxisId : "null"));
                }
                if (yAxis == null) {
                    renderPassState.addWarning(String.format("Could not draw an annotation of type %s. YAxis with Id == %s doesn't exist. Please ensure that the YAxisId property is set to a valid value.", annotation.getClass().getSimpleName(), yAxisId != null ? yAxisId : "null"));
                }
            }
        }
    }

    /**
     * Takes the data series read lock of each non-null series that has a data series, in
     * collection order, and records it. close then releases exactly those locks. The series
     * collection must be non-null.
     */
    private static class SeriesReadLocks implements AutoCloseable {
        private final ArrayList<IReadWriteLock> locks;

        public SeriesReadLocks(RenderableSeriesCollection renderableSeries) {
            final int count = renderableSeries.size();
            locks = new ArrayList<IReadWriteLock>(count);

            for (int i = 0; i < count; i++) {
                final IRenderableSeries rs = renderableSeries.get(i);
                if (rs != null && rs.hasDataSeries()) {
                    final IReadWriteLock dataSeriesLock = rs.getDataSeriesLock();
                    locks.add(dataSeriesLock);
                    dataSeriesLock.readLock();
                }
            }
        }

        @Override
        public void close() throws Exception {
            final int size = locks.size();
            for (int i = 0; i < size; i++) {
                final IReadWriteLock lock = locks.get(i);
                lock.readUnlock();
            }
            locks.clear();
        }
    }

    /**
     * Takes the parameter read lock of every non-null x axis, then every non-null y axis.
     * layoutSurface holds them through the axis core, series and annotation updates.
     */
    private static class AxisReadLocks implements AutoCloseable {
        private final ArrayList<IReadWriteLock> locks;

        private AxisReadLocks(AxisCollection xAxes, AxisCollection yAxes) {
            final int xAxesCount = xAxes.size();
            final int yAxesCount = yAxes.size();
            locks = new ArrayList<IReadWriteLock>(xAxesCount + yAxesCount);

            for (int i = 0; i < xAxesCount; i++) {
                final IAxis axis = xAxes.get(i);
                if (axis != null) {
                    final IReadWriteLock lock = axis.getAxisParamsLock();
                    locks.add(lock);
                    lock.readLock();
                }
            }

            for (int i = 0; i < yAxesCount; i++) {
                final IAxis axis = yAxes.get(i);
                if (axis != null) {
                    final IReadWriteLock lock = axis.getAxisParamsLock();
                    locks.add(lock);
                    lock.readLock();
                }
            }

        }

        @Override
        public void close() throws Exception {
            final int size = locks.size();
            for (int i = 0; i < size; i++) {
                final IReadWriteLock lock = locks.get(i);
                lock.readUnlock();
            }
            locks.clear();
        }
    }

    /**
     * Runs only after a successful layout: x axes, then y axes, then renderable series get their
     * update with the asset manager and pass state.
     */
    private void loadAssets(IAssetManager2D assetManager, RenderPassState renderPassState) throws Exception {
        updateAll(surface.getXAxes(), assetManager, renderPassState);
        updateAll(surface.getYAxes(), assetManager, renderPassState);
        updateAll(surface.getRenderableSeries(), assetManager, renderPassState);
    }

    /**
     * Calls update on each element in list order; elements are not null-checked.
     */
    private static void updateAll(List<? extends IUpdatable> updatables, IAssetManager2D assetManager, 
                                  RenderPassState renderPassState) {
        final int size = updatables.size();
        for (int i = 0; i < size; i++) {
            final IUpdatable updatable = updatables.get(i);
            updatable.update(assetManager, renderPassState);
        }
    }

    /**
     * The call order sets the stacking. The background goes underneath, then the series area, then
     * the axis layers on top.
     */
    private void drawContent(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        drawBackground(renderContext, assetManager);
        drawRenderableSeriesArea(renderContext, assetManager);
        drawAxisLayers(renderContext, assetManager);
    }

    /**
     * Nothing is drawn for a transparent or detached render surface, since background is null
     * then.
     */
    private void drawBackground(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        if (background != null) {
            background.render(renderContext, assetManager);
        }
    }

    /**
     * The wrapper is passed on as the context, so the width and height that
     * drawAreaBackgroundAndBorder reads come from the wrapper bound to the area's layout rect.
     */
    private void drawRenderableSeriesArea(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        final Rect areaLayoutRect = surface.getRenderableSeriesArea().getLayoutRect();

        regionContext.onBeginDrawing(renderContext, areaLayoutRect, true);
        drawAreaBackgroundAndBorder(regionContext, assetManager);
        regionContext.onEndDrawing();
    }

    /**
     * Within the area the fill goes first, then axes, then series. The border comes last, so it is
     * drawn over the series.
     */
    private void drawAreaBackgroundAndBorder(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        final int width = renderContext.getViewportWidth();
        final int height = renderContext.getViewportHeight();

        final BrushStyle fillStyle = surface.getRenderableSeriesAreaFillStyle();
        if (fillStyle != null && fillStyle.isVisible()) {
            renderContext.fillRect(0, 0, width, height, assetManager.createBrush(fillStyle));
        }

        drawAxes(renderContext, assetManager);
        drawRenderableSeries(renderContext, assetManager);

        final PenStyle borderStyle = surface.getRenderableSeriesAreaBorderStyle();
        if (borderStyle != null && borderStyle.isVisible()) {
            final IPen2D pen = assetManager.createPen(borderStyle);
            // Inset by half the pen thickness, so a stroke centred on the line keeps its full
            // width inside the area. Thickness 4 in a 200x100 area gives position 2, bottom 98 and
            // right 198.
            final float position = pen.getThickness() / 2f;
            final float bottom = height - position;
            final float right = width - position;

            // Top and bottom segments span the full width; left and right segments run from
            // position to bottom. With the numbers above, top is (0,2)-(200,2) and left is
            // (2,2)-(2,98).
            int index = 0;
            lineVertices[index++] = 0;
            lineVertices[index++] = position;
            lineVertices[index++] = width;
            lineVertices[index++] = position;

            lineVertices[index++] = 0;
            lineVertices[index++] = bottom;
            lineVertices[index++] = width;
            lineVertices[index++] = bottom;

            lineVertices[index++] = position;
            lineVertices[index++] = position;
            lineVertices[index++] = position;
            lineVertices[index++] = bottom;

            lineVertices[index++] = right;
            lineVertices[index++] = position;
            lineVertices[index++] = right;
            lineVertices[index] = bottom;


            // All 16 floats are passed, which is four separate two-point segments.
            renderContext.drawLines(lineVertices, 0, lineVertices.length, pen);
        }
    }


    /**
     * Each axis may queue work on operationLayers. The finally block draws that work and disposes
     * the layers even if an axis throws, so no queued operation carries into the next pass.
     */
    private void drawAxes(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        try {
            final AxisCollection xAxes = surface.getXAxes();
            final int xAxisCount = xAxes.size();
            for (int i = 0; i < xAxisCount; i++) {
                final IAxis xAxis = xAxes.get(i);
                xAxis.onDraw(renderContext, assetManager, operationLayers);
            }
            final AxisCollection yAxes = surface.getYAxes();
            final int yAxisCount = yAxes.size();
            for (int i = 0; i < yAxisCount; i++) {
                final IAxis yAxis = yAxes.get(i);
                yAxis.onDraw(renderContext, assetManager, operationLayers);
            }
        } finally {
            operationLayers.onDraw(renderContext, assetManager);
            operationLayers.dispose();
        }
    }

    /**
     * Null entries are skipped. Unselected series draw in collection order, and selected ones are
     * held back and drawn afterwards, also in collection order, so they end up on top. The finally
     * block empties the scratch list even on failure, so a later pass never redraws a stale
     * selection.
     */
    private void drawRenderableSeries(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        final RenderableSeriesCollection renderableSeries = surface.getRenderableSeries();
        if (!ListUtil.isNullOrEmpty(renderableSeries)) {
            final int count = renderableSeries.size();
            try {
                for (int i = 0; i < count; i++) {
                    final IRenderableSeries renderableSerie = renderableSeries.get(i);
                    if (renderableSerie != null) {
                        // Draw selected series last
                        if (renderableSerie.getIsSelected()) {
                            selectedSeries.add(renderableSerie);
                        } else {
                            renderableSerie.onDraw(renderContext, assetManager);
                        }
                    }
                }

                final int selectedSeriesCount = selectedSeries.size();
                for (int i = 0; i < selectedSeriesCount; i++) {
                    final IRenderableSeries item = selectedSeries.get(i);
                    item.onDraw(renderContext, assetManager);
                }
            } finally {
                selectedSeries.clear();
            }
        }
    }

    /**
     * Uses the onDraw overload without operation layers, x axes before y axes. Because drawContent
     * calls it after the series area, this output lies over the series.
     */
    private void drawAxisLayers(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        final AxisCollection xAxes = surface.getXAxes();
        drawAxisCollection(renderContext, assetManager, xAxes);
        final AxisCollection yAxes = surface.getYAxes();
        drawAxisCollection(renderContext, assetManager, yAxes);
    }

    private static void drawAxisCollection(IRenderContext2D renderContext, IAssetManager2D assetManager, AxisCollection axes) {
        final int count = axes.size();
        for (int i = 0; i < count; i++) {
            final IAxis axis = axes.get(i);
            axis.onDraw(renderContext, assetManager);
        }
    }

    @Override
    public void onSurfaceAttached(IRenderSurface renderSurface) {
        // Replaces the background to match the newly attached render surface.
        background = createBackground(renderSurface);
    }

    /**
     * An opaque render surface gets a SurfaceBackgroundRenderable for the chart surface. A
     * transparent one gets null, which makes drawBackground a no-op.
     */
    private RenderBackground createBackground(IRenderSurface renderSurface) {
        RenderBackground renderBackground;
        if (!renderSurface.supportsTransparency()) {
            renderBackground = new SurfaceBackgroundRenderable(surface);
        } else {
            renderBackground = null;
        }
        return renderBackground;
    }

    @Override
    public void onSurfaceDetached(IRenderSurface renderSurface) {
        // Disposes and drops the background, so drawBackground skips it until a surface is
        // attached again.
        if (background != null) {
            background.dispose();
            background = null;
        }
    }

    @Override
    public void onSurfaceSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // Only invalidates; the next pass picks up the new size through the render context's
        // viewport width and height.
        surface.invalidateElement();
    }

}
