/*
 * Measures, positions and draws an axis title. measure decides whether there is a title, meaning
 * non-null text with a visible style, and lets a subclass size it. arrange places a box of the
 * measured size inside the available rectangle using the axis title gravity, and onDraw renders
 * the title into a canvas texture the size of that box and draws the texture there. The subclasses
 * supply measuring and drawing for a plain horizontal title and for vertical titles turned a
 * quarter turn either way.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.Gravity;

import com.ixvevio.core.common.Action1;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;

abstract class AxisTitleRendererComponent extends RendererComponentBase {
    
    /**
     * Key under which the title texture is stored, so it can be reused between frames.
     */
    private final ResourceId textureId;
    /**
     * Where the title goes, computed in arrange and read in onDraw.
     */
    private final Rect titleBounds;
    
    /**
     * Set by measure; arrange and onDraw do nothing while it is false, so measure must run before
     * them.
     */
    private boolean hasTitle;
    
    private CharSequence title;

    private final Action1<Canvas> drawTitleAction;

    AxisTitleRendererComponent(){
        this.textureId = new ResourceId();
        this.titleBounds = new Rect();
        
        this.drawTitleAction = new Action1<Canvas>() {
            
            @Override
            public void execute(Canvas canvas) {
                drawTitleToCanvas(canvas);                
            }
            
            public void drawTitleToCanvas(Canvas canvas){
                // Clears the reused texture so that an earlier, longer title does not show
                // through.
                canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
                drawTitle(canvas, title);
            }
        };
    }

    @Override
    public void dispose() {
        title = null;
    }
    
    @Override
    public void measure(IAxis axis) {
        
        FontStyle titleStyle = axis.getTitleStyle();
        CharSequence axisTitle = axis.getAxisTitle();
        
        hasTitle = (axisTitle != null && titleStyle.isVisible());
        
        if(hasTitle){
            
            title = axisTitle;
            
            internalMeasure(axisTitle, titleStyle);
            
        }else{
            title = null;
            setMeasuredDimensions(0, 0);
        }
    }
    
    protected abstract void internalMeasure(CharSequence axisTitle, FontStyle titleStyle);

    @Override
    public void arrange(Rect availableSize, IAxis axis) {
        
        if(hasTitle){
            // Gravity.apply places a box of the measured size inside availableSize; for example a
            // 100 by 20 title centered in a 300 by 40 area gets left 100 and top 10.
            Gravity.apply(axis.getAxisTitleGravity(), getMeasuredWidth(), getMeasuredHeight(), availableSize, titleBounds);
        }
    }
    
    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        
        if(hasTitle){
            int width = titleBounds.width();
            int height = titleBounds.height();
            
            // Sized to titleBounds; a stored texture is reused when the utility returns one of
            // this size, otherwise a new one is created and stored.
            ICanvasTexture2D texture = AssetManagerUtil.tryGetTextureWithSize(assetManager, textureId, width, height, ICanvasTexture2D.class);
            
            if(texture == null){
                texture = assetManager.createCanvasTexture(width, height);
                assetManager.storeResource(textureId, texture);
            }
    
            renderContext.drawCanvasTexture(texture, drawTitleAction);        
    
            renderContext.drawTexture(texture, titleBounds.left, titleBounds.top, titleBounds.right, titleBounds.bottom);
        }
    }
    
    protected abstract void drawTitle(Canvas canvas, CharSequence title);
    
    public static class HorizontalAxisTitleRendererComponent extends AxisTitleRendererComponent {
                
        private final TextPaint textPaint;
        private final FontMetricsInt fontMetrics;
        
        private final SpannableStringBuilder textBuffer;
        /**
         * Lays out textBuffer at width Integer.MAX_VALUE so the title never wraps; it uses
         * textPaint, so the setup done in internalMeasure also applies when drawing.
         */
        private final DynamicLayout titleLayout;

        public HorizontalAxisTitleRendererComponent(){
            super();
            
            this.textPaint = new TextPaint();
            this.fontMetrics = new FontMetricsInt();
            
            this.textBuffer = new SpannableStringBuilder();
            this.titleLayout = new DynamicLayout(textBuffer, textPaint, Integer.MAX_VALUE,
                    Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
        
        @Override
        protected void internalMeasure(CharSequence axisTitle, FontStyle titleStyle) {
            
            titleStyle.initPaint(textPaint);
            
            textPaint.getFontMetricsInt(fontMetrics);
            
            float width = Layout.getDesiredWidth(axisTitle, textPaint);
            // The height is one line from the font metrics, bottom minus top, and both sizes are
            // rounded to whole pixels.
            float height = fontMetrics.bottom - fontMetrics.top;
            
            setMeasuredDimensions(Math.round(width), Math.round(height));
        }
        
        @Override
        protected void drawTitle(Canvas canvas, CharSequence title) {
            try{
                // The layout follows textBuffer, so the title is appended only for this draw and
                // cleared in finally, which leaves the buffer empty for the next draw even if
                // drawing throws.
                textBuffer.append(title);

                titleLayout.draw(canvas);
            }finally{
                textBuffer.clear();
            }
            
        }
    }
    
    public static abstract class VerticalTitleRendererComponentBase extends AxisTitleRendererComponent {
        
        /**
         * Not private, so the subclasses' layouts can share this paint, which internalMeasure
         * configures.
         */
        final TextPaint textPaint;
        private final FontMetricsInt fontMetrics;

        public VerticalTitleRendererComponentBase(){
            super();
            
            this.textPaint = new TextPaint();
            this.fontMetrics = new FontMetricsInt();
        }

        @Override
        protected void internalMeasure(CharSequence axisTitle, FontStyle titleStyle) {
            
            titleStyle.initPaint(textPaint);
            
            textPaint.getFontMetricsInt(fontMetrics);
            
            float width = Layout.getDesiredWidth(axisTitle, textPaint);
            float height = fontMetrics.bottom - fontMetrics.top;

            // the title is drawn rotated, so width and height are swapped
            setMeasuredDimensions(Math.round(height), Math.round(width));
        }
    }
    
    public static class VerticalAxisTitleRendererComponent extends VerticalTitleRendererComponentBase {
        
        private final SpannableStringBuilder textBuffer;
        private final DynamicLayout titleLayout;
        
        public VerticalAxisTitleRendererComponent(){
            super();
            
            this.textBuffer = new SpannableStringBuilder();
            this.titleLayout = new DynamicLayout(textBuffer, textPaint, Integer.MAX_VALUE,
                    Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }

        @Override
        protected void drawTitle(Canvas canvas, CharSequence title) {
            try{
                canvas.save();

                // Moving the origin to the right edge and rotating 90 degrees clockwise maps text
                // point (x, y) to (width - y, x), so the line fills the canvas width and reads top
                // to bottom.
                canvas.translate(canvas.getWidth(), 0);
                canvas.rotate(90);

                textBuffer.append(title);

                titleLayout.draw(canvas);
            }finally{
                textBuffer.clear();

                canvas.restore();    
            }
        }
    }

    public static class VerticalFlippedAxisTitleRendererComponent extends VerticalTitleRendererComponentBase {
        
        private final SpannableStringBuilder textBuffer;
        private final DynamicLayout titleLayout;
        
        public VerticalFlippedAxisTitleRendererComponent(){
            super();
            
            this.textBuffer = new SpannableStringBuilder();
            this.titleLayout = new DynamicLayout(textBuffer, textPaint, Integer.MAX_VALUE,
                    Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);      
        }
        
        @Override
        protected void drawTitle(Canvas canvas, CharSequence title) {
            try{
                canvas.save();

                // Moving the origin to the bottom edge and rotating 90 degrees counter-clockwise
                // maps (x, y) to (y, height - x), so the title starts at the bottom-left and reads
                // bottom to top.
                canvas.translate(0, canvas.getHeight());
                canvas.rotate(-90);

                textBuffer.append(title);

                titleLayout.draw(canvas);
            }finally{
                textBuffer.clear();

                canvas.restore();    
            }
        }
    }
}
