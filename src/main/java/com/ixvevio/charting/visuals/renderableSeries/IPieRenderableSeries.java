/*
 * Contract for a pie or donut series. It covers the segment collection and the selected segments,
 * and drawing settings such as the selected offset, segment spacing, labels, start angle, scale
 * and height with its sizing mode. It also covers theming, attachment to a pie chart surface,
 * layout updates, listeners for selection and visibility changes, animation and hit testing.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.model.PieSegmentCollection;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.ISciPieChartSurfaceProvider;
import com.ixvevio.charting.visuals.PieChartLayoutState;
import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IContextProvider;

public interface IPieRenderableSeries extends IThemeable, ISciPieChartSurfaceProvider, IRenderableSeriesBase, IAttachable, IContextProvider {

    IPieDonutRenderPassData getCurrentRenderPassData();

    boolean hasSegments();

    PieSegmentCollection getSegmentsCollection();

    PieSegmentCollection getSelectedSegmentsCollection();

    float getSelectedSegmentOffset();

    void setSelectedSegmentOffset(float value);

    float getSegmentSpacing();

    void setSegmentSpacing(float value);

    boolean getDrawLabels();

    void setDrawLabels(boolean v);

    void setSeriesInfoProvider(IPieSeriesInfoProvider seriesInfoProvider);

    IPieSeriesInfoProvider getSeriesInfoProvider();

    /**
     * Pie series draw directly onto an Android Canvas rather than through a render context.
     */
    void onDraw(Canvas canvas);

    void invalidateLayout();

    /**
     * The layout pass data is refreshed from the chart's current pie layout state.
     */
    void updateLayoutPassData(PieChartLayoutState layoutState);

    void addIsSelectedChangeListener(PieRenderableSeriesChangeListener pieRenderableSeriesChangeListener);

    void removeIsSelectedChangeListener(PieRenderableSeriesChangeListener pieRenderableSeriesChangeListener);

    void addIsVisibleChangeListener(PieRenderableSeriesChangeListener pieRenderableSeriesChangeListener);

    void removeIsVisibleChangeListener(PieRenderableSeriesChangeListener pieRenderableSeriesChangeListener);

    void animate(long duration);

    /**
     * This is the same as animate(duration), but the interpolator shapes how the animation
     * progresses over time.
     */
    void animate(long duration, TimeInterpolator timeInterpolator);

    /**
     * Results are written into the supplied PieHitTestInfo rather than returned. The pixel
     * coordinates are the point being tested.
     */
    void hitTest(@NonNull PieHitTestInfo result, float xPixel, float yPixel);

    void setSeriesName(String name);

    String getSeriesName();

    float getStartAngle();

    void setStartAngle(float value);

    float getScale();

    void setScale(float scale);

    void setHeight(float height);

    float getHeight();

    SizingMode getHeightSizingMode();

    void setHeightSizingMode(SizingMode mode);
}
