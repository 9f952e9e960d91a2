/*
 * Contract for a chart surface. It joins theming, control, hit-testing, suspension and view
 * behaviour from its parent interfaces with access to the render surface, adorner layer, series
 * area, series, modifiers, annotations, axes and the replaceable viewport and layout managers.
 * ViewportManagerBase looks it up from a service container and forwards invalidation and zoom
 * calls to it.
 */
package com.ixvevio.charting.visuals;

import android.support.annotation.NonNull;

import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.axes.IAxisModifierSurface;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.framework.IView;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.PenStyle;

public interface IIxveVioSurface extends IThemeable, IIxveVioController, IIxveVioSurfaceBase, IHitTestable, ISuspendable, IView {
    void onIxveVioRendered(RenderedMessage message);
    IRenderSurface getRenderSurface();
    void setRenderSurface(@NonNull IRenderSurface renderSurface);
    IAdornerLayer getAdornerLayer();
    IRenderableSeriesArea getRenderableSeriesArea();

    void setRenderedListener(IIxveVioSurfaceRenderedListener rendererListener);

    BrushStyle getRenderableSeriesAreaFillStyle();
    PenStyle getRenderableSeriesAreaBorderStyle();
    RenderableSeriesCollection getRenderableSeries();
    ChartModifierCollection getChartModifiers();
    AnnotationCollection getAnnotations();
    IAnnotationSurface getAnnotationSurface();
    int getTheme();
    IViewportManager getViewportManager();
    void setViewportManager(@NonNull IViewportManager viewportManager);
    ILayoutManager getLayoutManager();
    void setLayoutManager(@NonNull ILayoutManager layoutManager);
    RenderableSeriesCollection getSelectedRenderableSeries();
    AxisCollection getXAxes();
    AxisCollection getYAxes();
    /**
     * Axis modifier surfaces are registered through this pair of calls rather than through a
     * collection getter.
     */
    void addAxisModifierSurface(IAxisModifierSurface axisModifierSurface);
    void removeAxisModifierSurface(IAxisModifierSurface axisModifierSurface);
}
