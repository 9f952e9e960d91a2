/*
 * Measures, lays out and draws an axis's tick labels in three passes that must run in order.
 * measure builds one TickLabel per formatted label and reports the space the labels need. arrange
 * writes a rectangle for each label and chooses which indices to draw. onDraw paints the chosen
 * labels into a viewport-sized canvas texture. The tickLabels list, the labelRects array and the
 * labelsToDraw index list carry state from one pass to the next, and the two nested subclasses
 * supply vertical and horizontal measuring and placement while drawing and culling are shared.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.PorterDuff.Mode;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;

import java.util.ArrayList;
import java.util.List;

abstract class AxisTickLabelsRendererComponent extends AxisRendererBase {
    
    /**
     * Configured from the tick label style in measure and reused when drawing, so each label is
     * drawn with the same paint it was measured with.
     */
    private final TextPaint textPaint;
    /**
     * Filled by measure from textPaint; top is negative and bottom positive, so bottom - top gives
     * the full line height that measureTickLabels receives.
     */
    private final FontMetricsInt fontMetrics;
    /**
     * Key under which the labels' canvas texture is stored in the asset manager, so the texture
     * can be reused across frames.
     */
    private final ResourceId textureId;
    
    /**
     * One entry per formatted label, in the provider's order, which is also the order of the major
     * tick coordinates used to place them; rebuilt on every measure.
     */
    protected final ArrayList<TickLabel> tickLabels;

    /**
     * Indices into tickLabels, and into the rectangles in labelRects, of the labels to draw, in
     * drawing order; when it is empty onDraw draws nothing.
     */
    protected final IntegerValues labelsToDraw;
    // four values per tick label: left, top, right, bottom
    protected final FloatValues labelRects;
    
    /**
     * Created once here and handed to drawCanvasTexture on every draw, so no new callback object
     * is made per frame.
     */
    private final Action1<Canvas> drawLabelsAction;

    AxisTickLabelsRendererComponent(){
        super();
        
        this.textPaint = new TextPaint();
        this.fontMetrics = new FontMetricsInt();
        this.textureId = new ResourceId();
        
        this.tickLabels = new ArrayList<>();
        
        this.labelsToDraw = new IntegerValues();
        this.labelRects = new FloatValues();
        
        this.drawLabelsAction = new Action1<Canvas>() {
            
            @Override
            public void execute(Canvas canvas) {
                drawToCanvas(canvas);                
            }
            
            public void drawToCanvas(Canvas canvas){
                // Clears the reused texture to transparent first; without this, labels from an
                // earlier frame would stay visible wherever no label is drawn now.
                canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
                drawTickLabels(canvas);
            }
        };
    }
    
    public void measure(IAxis axis) {
        
        // Labels from the previous pass are released first on every path, including when labels
        // are off or the provider returns none, in which case the component measures 0 by 0 below.
        TickLabel.release(tickLabels);

        if(axis.getDrawLabels()){
            List<CharSequence> labels = axis.getLabelProvider().getFormattedTickLabels();
            
            AxisTickLabelStyle tickLabelStyle = axis.getAxisTickLabelStyle();
            
            if(labels.size() > 0){
                
                // The paint comes from getTickLabelStyle while margins and gravity come from the
                // AxisTickLabelStyle read above; the font metrics must be read after the paint is
                // initialised.
                axis.getTickLabelStyle().initPaint(textPaint);
                textPaint.getFontMetricsInt(fontMetrics);
                
                measureTickLabels(labels, textPaint, fontMetrics, tickLabelStyle);
                
                return;
            }
        }
        
        setMeasuredDimensions(0, 0);
    }
    
    protected abstract void measureTickLabels(List<CharSequence> labels, TextPaint textPaint, FontMetricsInt fontMetrics,
            AxisTickLabelStyle tickLabelStyle);
    
    public void arrange(int availableWidth, int availableHeight, IAxis axis) {

        // Cleared first so that with no tick labels nothing is drawn, rather than indices left
        // over from an earlier arrange.
        labelsToDraw.clear();
        
        int count = tickLabels.size();
        
        if(count > 0){
            
            // Must run before culling, which reads the rectangles this call writes into
            // labelRects.
            placeTickLabels(availableWidth, availableHeight, axis);

            if(axis.getIsLabelCullingEnabled()){
                
                int[] labelPriorities = axis.getTickProvider().getTicks().getCullingPriorities().getItemsArray();
                
                // Fills labelsToDraw with the indices of the labels to keep, working from the
                // label rectangles and the tick culling priorities for the first count labels.
                AxisNativeHelpers.performCulling(labelsToDraw, labelRects.getItemsArray(), labelPriorities, count);
                
            }else{
                
                // Without culling every label is drawn in order: for 3 labels the indices are 0,
                // 1, 2.
                labelsToDraw.setSize(count);
                
                int[] itemsArray = labelsToDraw.getItemsArray();
                
                for(int i = 0; i < count; i++){
                    itemsArray[i] = i;
                }
            } 
        }
    }
    
    protected abstract void placeTickLabels(int availableWidth, int availableHeight, IAxis axis);

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        
        if(labelsToDraw.size() > 0){
            
            int width = renderContext.getViewportWidth();
            int height = renderContext.getViewportHeight();

            // The label rectangles are used directly as positions on this texture, so it covers
            // the whole viewport; a stored texture is reused when the utility returns one of this
            // width and height, otherwise a new one is created and stored under textureId.
            ICanvasTexture2D texture = AssetManagerUtil.tryGetTextureWithSize(assetManager, textureId, width, height, ICanvasTexture2D.class);

            if(texture == null){
                texture = assetManager.createCanvasTexture(width, height);
                assetManager.storeResource(textureId, texture);
            }
    
            // Runs drawLabelsAction on the texture's canvas; the finished texture is then drawn
            // over the full viewport from 0, 0.
            renderContext.drawCanvasTexture(texture, drawLabelsAction);        
    
            renderContext.drawTexture(texture, 0, 0, width, height);
        }
    }
    
    /**
     * Draws each index in labelsToDraw by placing its text inside its rectangle according to the
     * label's gravity and margins, then laying the text out at that point.
     */
    private void drawTickLabels(Canvas canvas) {

        int count = labelsToDraw.size();
        
        int[] indices = labelsToDraw.getItemsArray();
        float[] rects = labelRects.getItemsArray();
        
        for(int i = 0; i < count; i++){
            int index = indices[i];
            
            TickLabel tickLabel = tickLabels.get(index);
            
            // Each rectangle takes four floats, so label 5 starts at offset 20.
            int rectOffset = index << 2;
            
            float left = rects[rectOffset];
            float top = rects[rectOffset + 1];
            float right = rects[rectOffset + 2];
            float bottom = rects[rectOffset + 3];
            
            int gravity = tickLabel.getGravity();
            float textWidth = tickLabel.getTextWidth();
            
            int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            
            float x;
            float y;
            
            // Centered text starts at the middle minus half its width: left 0, right 100 and
            // textWidth 30 give x = 35. Any horizontal gravity other than the three handled cases
            // also centers.
            switch(gravity & Gravity.HORIZONTAL_GRAVITY_MASK){
                case Gravity.CENTER_HORIZONTAL:
                    x = (left + right - textWidth) / 2;
                    break;
                case Gravity.LEFT:
                    x = left + tickLabel.getLeftMargin();
                    break;  
                case Gravity.RIGHT:
                    x = right - textWidth - tickLabel.getRightMargin();
                    break;
                    
                default:
                    x = (left + right - textWidth) / 2;
                    break;
            }
            
            // Vertical placement follows the same pattern with the text height and the top and
            // bottom margins; unhandled vertical gravities center the text.
            switch(verticalGravity){
                case Gravity.CENTER_VERTICAL:
                    y = (top + bottom - tickLabel.getTextHeight()) / 2;
                    break;
                case Gravity.TOP:
                    y = top + tickLabel.getTopMargin();
                    break;  
                case Gravity.BOTTOM:
                    y = bottom - tickLabel.getTextHeight() - tickLabel.getBottomMargin();
                    break;
                    
                default:
                    y = (top + bottom - tickLabel.getTextHeight()) / 2;
                    break;
            }

            // save, with restore in finally, undoes the translate even if layout or drawing
            // throws, so the next label starts from an untranslated canvas.
            canvas.save();

            try{
                canvas.translate(x, y);
    
                CharSequence textValue = tickLabel.getText();
                
                // The layout width is the measured text width rounded up, so the text fits on one
                // line at x, y.
                StaticLayout staticLayout = new StaticLayout(textValue, textPaint, (int) Math.ceil(textWidth),
                        Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                
                staticLayout.draw(canvas);
                
            }finally{
                canvas.restore();    
            }
            
        }
    }

    @Override
    public void dispose() {
        
        TickLabel.release(tickLabels);

        labelsToDraw.disposeItems();
        labelRects.disposeItems();
    }

    /**
     * Vertical-axis variant: labels stack along the axis, each centered on its tick's y coordinate
     * and given the full available width to align within.
     */
    public static class VerticalAxisTickLabelsRendererComponent extends AxisTickLabelsRendererComponent {
        
        @Override
        protected void measureTickLabels(List<CharSequence> labels, TextPaint textPaint, FontMetricsInt fontMetrics,
                AxisTickLabelStyle tickLabelStyle) {
            
            // Every label gets the same height from the font metrics; only the widths differ from
            // label to label.
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            
            int count = labels.size();
            
            tickLabels.ensureCapacity(count);
            
            for(int i = 0; i < count; i++){
                CharSequence textValue = labels.get(i);
                
                // Layout.getDesiredWidth gives the single-line, unwrapped width of the text with
                // this paint.
                float width = Layout.getDesiredWidth(textValue, textPaint);

                TickLabel tickLabel = TickLabel.create(textValue, width, textHeight, tickLabelStyle);

                tickLabels.add(tickLabel);
            }
            
            // The component asks for the width of its widest label, for example 42 for labels 30,
            // 42 and 18 wide, and asks for no height.
            float measuredWidth = 0;
            
            for(int i = 0; i < count; i++){
                TickLabel tickLabel = tickLabels.get(i);

                float tickWidth = tickLabel.getWidth();
                
                measuredWidth = Math.max(tickWidth, measuredWidth);
            }
            
            setMeasuredDimensions((int)measuredWidth, 0);
        }
        
        @Override
        protected void placeTickLabels(int availableWidth, int availableHeight, IAxis axis) {
            
            float[] tickCoordinates = axis.getTickCoordinatesProvider().getTickCoordinates().getMajorTickCoordinates().getItemsArray();
            
            int count = tickLabels.size();
            
            // Four floats per label; count << 2 is count times 4.
            labelRects.setSize(count << 2);
            
            float[] rects = labelRects.getItemsArray();
            
            boolean autoFitMarginalLabels = axis.getAutoFitMarginalLabels();
            float axisOffset = axis.getAxisOffset();
            
            for(int i = 0, j = 0; i < count; i++){
    
                // Tick coordinates are shifted by axisOffset and truncated toward zero, so 50.7
                // with offset 10 gives 40. The coordinate array must hold at least as many entries
                // as there are labels.
                int coordinate = (int)(tickCoordinates[i] - axisOffset);
                
                float height = tickLabels.get(i).getHeight();
                float halfHeight = height / 2;
                
                float top = coordinate - halfHeight;
                float bottom = coordinate + halfHeight;
                
                // Keeps edge labels inside 0..availableHeight by shifting the whole rectangle
                // without changing its height: coordinate 3 and height 10 give top -2 and bottom
                // 8, moved to 0 and 10. The bottom check runs last, so a label taller than
                // availableHeight ends flush with the bottom and has a negative top.
                if(autoFitMarginalLabels){
                    if(top < 0){
                        float shift = top;
                        top = 0;
                        bottom -= shift;
                    } 
                    
                    if(bottom > availableHeight){
                        float shift = bottom - availableHeight;
                        top -= shift;
                        bottom -= shift;
                    }
                }
                
                // Each rectangle spans the full available width; horizontal gravity in
                // drawTickLabels decides where the text sits inside it.
                rects[j++] = 0;
                rects[j++] = top;
                rects[j++] = availableWidth;
                rects[j++] = bottom;
            }
        }
    }
    
    /**
     * Horizontal-axis variant: labels sit side by side, each centered on its tick's x coordinate,
     * in a band as tall as the available height.
     */
    public static class HorizontalAxisTickLabelsRendererComponent extends AxisTickLabelsRendererComponent {
        
        @Override
        protected void measureTickLabels(List<CharSequence> labels, TextPaint textPaint, FontMetricsInt fontMetrics,
                AxisTickLabelStyle tickLabelStyle) {
            
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            
            int count = labels.size();
            
            tickLabels.ensureCapacity(count);
            
            for(int i = 0; i < count; i++){
                CharSequence textValue = labels.get(i);
                
                float width = Layout.getDesiredWidth(textValue, textPaint);

                TickLabel tickLabel = TickLabel.create(textValue, width, textHeight, tickLabelStyle);

                tickLabels.add(tickLabel);
            }
            
            // The band is one text line plus the style's top and bottom margins, for example 25 +
            // 4 + 4 = 33, truncated to an int by the cast; no width is requested.
            float measuredHeight = textHeight + tickLabelStyle.topMargin + tickLabelStyle.bottomMargin;
            
            setMeasuredDimensions(0, (int)measuredHeight);
        }

        @Override
        protected void placeTickLabels(int availableWidth, int availableHeight, IAxis axis) {
            
            float[] tickCoordinates = axis.getTickCoordinatesProvider().getTickCoordinates().getMajorTickCoordinates().getItemsArray();
            
            int count = tickLabels.size();
            
            labelRects.setSize(count << 2);
            
            float[] rects =  labelRects.getItemsArray();
            
            boolean autoFitMarginalLabels = axis.getAutoFitMarginalLabels();
            float axisOffset = axis.getAxisOffset();
            
            for(int i = 0, j = 0; i < count; i++){
    
                int coordinate = (int)(tickCoordinates[i] - axisOffset);
                
                float width = tickLabels.get(i).getWidth();
                float halfWidth = width / 2;
                
                float left = coordinate - halfWidth;
                float right = coordinate + halfWidth;
                
                // Same edge fitting as the vertical variant, along x: a label 40 wide at
                // coordinate 390 with availableWidth 400 spans 370..410 and is moved to 360..400.
                if(autoFitMarginalLabels){
                    if(left < 0){
                        float shift = left;
                        left = 0;
                        right -= shift;
                    }
                    
                    if(right > availableWidth){
                        float shift = right - availableWidth;
                        left -= shift;
                        right -= shift;
                    }
                }
                
                // Each rectangle spans the full available height, so vertical gravity and margins
                // choose where the text sits in y.
                rects[j++] = left;
                rects[j++] = 0;
                rects[j++] = right;
                rects[j++] = availableHeight;
            }        
        }
    }
}
