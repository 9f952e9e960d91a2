/*
 * Builds and draws an axis's major and minor tick marks. measure works out each tick length, which
 * is zero when that set has no ticks or is switched off, and asks for room equal to the longer
 * length. arrange turns the tick coordinates into line segments, and onDraw strokes them with the
 * pen for each set's style. The four nested subclasses differ only in which edge of the area the
 * ticks start from and whether the requested room is a width or a height.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.tickCoordinatesProviders.TickCoordinates;
import com.ixvevio.charting.numerics.tickProviders.AxisTicks;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.Style;

abstract class AxisTicksRendererComponent extends AxisRendererBase {
    
    /**
     * Segments stored as four floats each (x0, y0, x1, y1), rebuilt on every arrange.
     */
    private final FloatValues majorTickLines;
    private final FloatValues minorTickLines;
    
    /**
     * Read from the axis in arrange, so onDraw relies on arrange having run first.
     */
    private PenStyle majorTickStyle;
    private PenStyle minorTickStyle;

    /**
     * Set in measure and used in arrange, so measure must come first; a length of 0 gives segments
     * whose start and end points match.
     */
    private float majorTickLength;
    private float minorTickLength;
    
    AxisTicksRendererComponent(){
        super();
        this.majorTickLines = new FloatValues();
        this.minorTickLines = new FloatValues();
    }
    
    public void measure(IAxis axis) {
        
        AxisTicks ticks = axis.getTickProvider().getTicks();
        
        boolean drawMajorTicks = (ticks.getMajorTicks().size() > 0 && axis.getDrawMajorTicks());
        boolean drawMinorTicks = (ticks.getMinorTicks().size() > 0 && axis.getDrawMinorTicks());
        
        minorTickLength = drawMinorTicks ? axis.getMinorTickLineLength() : 0;
        majorTickLength = drawMajorTicks ? axis.getMajorTickLineLength() : 0;

        // The room requested is the longer of the two lengths: major 8 and minor 4 give 8.
        internalMeasure(Math.max(minorTickLength, majorTickLength));
    }

    protected abstract void internalMeasure(float maxTickLength);
    
    public void arrange(int availableWidth, int availableHeight, IAxis axis) {

        majorTickStyle = axis.getMajorTickLineStyle();
        minorTickStyle = axis.getMinorTickLineStyle();
        
        TickCoordinates tickCoordinates = axis.getTickCoordinatesProvider().getTickCoordinates();
        
        FloatValues majorTickCoordinates = tickCoordinates.getMajorTickCoordinates();
        FloatValues minorTickCoordinates = tickCoordinates.getMinorTickCoordinates();

        float axisOffset = axis.getAxisOffset();

        // Both lists are emptied before being refilled from the current coordinates.
        majorTickLines.clear();
        minorTickLines.clear();

        updateTicks(majorTickLines, majorTickCoordinates, majorTickLength, availableWidth, availableHeight, axisOffset);
        updateTicks(minorTickLines, minorTickCoordinates, minorTickLength, availableWidth, availableHeight, axisOffset);
    }
    
    protected abstract void updateTicks(FloatValues lines, FloatValues coordinates, float length, int w, int h,
            float axisOffset);
    
    /**
     * Makes one vertical segment per coordinate for an axis that runs horizontally: x is the
     * coordinate minus axisOffset and y runs from startY to endY. Coordinate 120, offset 20,
     * startY 30 and endY 22 give the segment 100, 30, 100, 22.
     */
    protected static void updateHorizontalTicks(FloatValues tickLines, FloatValues coordinates, float startY,
            float endY, float axisOffset) {
        
        int count = coordinates.size();
        
        tickLines.setSize(count << 2);
        
        float[] coordinatesInner = coordinates.getItemsArray();
        float[] tickLinesInner = tickLines.getItemsArray();
        
        for(int i = 0, idx = 0; i < count; i++){
            float coordinate = coordinatesInner[i] - axisOffset;
            
            tickLinesInner[idx++] = coordinate;
            tickLinesInner[idx++] = startY;
            tickLinesInner[idx++] = coordinate;
            tickLinesInner[idx++] = endY;
        }        
    }
    
    /**
     * Counterpart of updateHorizontalTicks for an axis that runs vertically: y is the shifted
     * coordinate and x runs from startX to endX, giving one horizontal segment per coordinate.
     */
    protected static void updateVerticalTicks(FloatValues tickLines, FloatValues coordinates, float startX,
            float endX, float axisOffset) {
        
        int count = coordinates.size();
        
        tickLines.setSize(count << 2);
        
        float[] coordinatesInner = coordinates.getItemsArray();
        float[] tickLinesInner = tickLines.getItemsArray();
        
        for(int i = 0, idx = 0; i < count; i++){
            float coordinate = coordinatesInner[i] - axisOffset;
            
            tickLinesInner[idx++] = startX;
            tickLinesInner[idx++] = coordinate;
            tickLinesInner[idx++] = endX;
            tickLinesInner[idx++] = coordinate;
        }        
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // Minor ticks are drawn before major ones, so where the two overlap the major tick is on
        // top.
        drawTickLines(renderContext, assetManager, minorTickLines, minorTickStyle);
        drawTickLines(renderContext, assetManager, majorTickLines, majorTickStyle);
    }

    private static void drawTickLines(IRenderContext2D renderContext, IAssetManager2D assetManager, FloatValues values,
            PenStyle penStyle) {
        
        // No pen is created and nothing is drawn when the set is empty or its style is not
        // visible.
        if(hasVisibleLines(values, penStyle)){
            IPen2D pen = assetManager.createPen(penStyle);
    
            // The count passed is the number of floats, four per segment.
            renderContext.drawLines(values.getItemsArray(), 0, values.size(), pen);
        }
    }

    private static boolean hasVisibleLines(FloatValues tickLines, Style tickStyle) {
        return tickLines.size() > 0 && tickStyle.isVisible();
    }

    @Override
    public void dispose() {
        majorTickLines.disposeItems();
        minorTickLines.disposeItems();

        majorTickStyle = null;
        minorTickStyle = null;
    }

    /**
     * Ticks start at x = 0 and reach length pixels to the right; the component asks for width
     * only.
     */
    public static class LeftAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {
        
        @Override
        protected void internalMeasure(float maxTickLength) {
            setMeasuredDimensions((int)maxTickLength, 0);
        }
        
        @Override
        protected void updateTicks(FloatValues tickLines, FloatValues coordinates, float length, int w, int h,
                float axisOffset) {
            updateVerticalTicks(tickLines, coordinates, 0, length, axisOffset);
        }
    }
    
    /**
     * Ticks start at the right edge w and reach left by length: w 20 and length 8 give x from 20
     * to 12.
     */
    public static class RightAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {
        
        @Override
        protected void internalMeasure(float maxTickLength) {
            setMeasuredDimensions((int)maxTickLength, 0);
        }
        
        @Override
        protected void updateTicks(FloatValues tickLines, FloatValues coordinates, float length, int w, int h,
                float axisOffset) {
            updateVerticalTicks(tickLines, coordinates, w, w - length, axisOffset);
        }
    }
    
    /**
     * Ticks start at the bottom edge h and reach upward by length; the component asks for height
     * only.
     */
    public static class BottomAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {
        
        @Override
        protected void internalMeasure(float maxTickLength) {
            setMeasuredDimensions(0, (int)maxTickLength);
        }
        
        @Override
        protected void updateTicks(FloatValues tickLines, FloatValues coordinates, float length, int w, int h,
                float axisOffset) {
            updateHorizontalTicks(tickLines, coordinates, h, h - length, axisOffset);
        }
    }

    /**
     * Ticks start at y = 0 and reach downward by length.
     */
    public static class TopAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {

        @Override
        protected void internalMeasure(float maxTickLength) {
            setMeasuredDimensions(0, (int)maxTickLength);
        }
        
        @Override
        protected void updateTicks(FloatValues tickLines, FloatValues coordinates, float length, int w, int h,
                float axisOffset) {
            updateHorizontalTicks(tickLines, coordinates, 0, length, axisOffset);
        }
    }
}
