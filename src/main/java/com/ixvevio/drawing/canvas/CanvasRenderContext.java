/*
 * Implements the 2D render context on an Android Canvas that the caller attaches before drawing
 * and detaches afterwards; draw calls made while nothing is attached dereference a null canvas.
 * Pens, brushes, fonts and textures are cast to their Canvas-backed classes, which do the
 * painting. Batch methods read flat float arrays and pass each group of coordinates to the
 * single-shape method. One RectF and one Paint are scratch objects that each call overwrites. Two
 * reusable path contexts gather line segments or triangles until end() draws them.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPathDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IPixelTexture2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITextDrawingContext;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.RenderContextBase;
import com.ixvevio.drawing.utility.ColorUtil;

public final class CanvasRenderContext extends RenderContextBase implements IRenderContext2D
{
    /**
     * Scratch rectangle rewritten by every shape, sprite and texture call; no call relies on its
     * value afterwards.
     */
    private final RectF bounds = new RectF();
    /**
     * Paint used only for bitmaps; its alpha is set from the opacity argument on each sprite or
     * texture draw.
     */
    private final Paint paint = new Paint();
    private int viewportWidth;
    private int viewportHeight;
    private Canvas canvas;

    /**
     * Viewport size is read once here, so it reflects the canvas as it was at attach time.
     */
    public void attach(final Canvas canvas)
    {
        this.canvas = canvas;

        viewportWidth = canvas.getWidth();
        viewportHeight = canvas.getHeight();
    }

    /**
     * After this, draw calls have no canvas until attach runs again, and the viewport getters
     * return 0.
     */
    public void detach()
    {
        canvas = null;
        viewportWidth = 0;
        viewportHeight = 0;
    }

    @Override
    public void dispose()
    {

    }

    @Override
    public int getViewportWidth()
    {
        return viewportWidth;
    }

    @Override
    public int getViewportHeight()
    {
        return viewportHeight;
    }

    @Override
    public void drawLine(final float x1, final float y1, final float x2, final float y2, final IPen2D pen)
    {
        ((CanvasPen) pen).drawLine(canvas, x1, y1, x2, y2);
    }

    @Override
    public void drawRect(final float x1, final float y1, final float x2, final float y2, final IPen2D pen)
    {
        // Skips the rectangle only when both edges lie beyond the same side of the viewport;
        // x1=-5, x2=-1 is skipped, while x1=-5, x2=10 still draws because it straddles the left
        // edge.
        if (x1 < 0f && x2 < 0f || y1 < 0f && y2 < 0f || y1 > viewportHeight && y2 > viewportHeight || x1 > viewportWidth && x2 > viewportWidth)
            return;

        ((CanvasPen) pen).drawRect(canvas, x1, y1, x2, y2);
    }

    @Override
    public void fillRect(final float x1, final float y1, final float x2, final float y2, final IBrush2D brush)
    {
        // Unlike drawRect, no culling happens here; the brush receives the coordinates as given.
        bounds.set(x1, y1, x2, y2);
        ((CanvasBrush) brush).fillRect(canvas, bounds);
    }

    @Override
    public void drawEllipse(final float xCenter, final float yCenter, final float width, final float height, final IPen2D strokePen, final IBrush2D fillBrush)
    {
        // The box spans half the width and height each way from the centre (centre 10, width 4
        // gives left 8, right 12); the fill is drawn before the stroke so the outline sits on top.
        bounds.set(xCenter - width / 2f, yCenter - height / 2f, xCenter + width / 2f, yCenter + height / 2f);
        ((CanvasBrush) fillBrush).fillOval(canvas, bounds);
        ((CanvasPen) strokePen).drawOval(canvas, bounds);
    }

    @Override
    public void drawEllipse(final float xCenter, final float yCenter, final float width, final float height, final IPen2D strokePen)
    {
        bounds.set(xCenter - width / 2f, yCenter - height / 2f, xCenter + width / 2f, yCenter + height / 2f);
        ((CanvasPen) strokePen).drawOval(canvas, bounds);
    }

    @Override
    public void drawEllipse(final float xCenter, final float yCenter, final float width, final float height, final IBrush2D fillBrush)
    {
        bounds.set(xCenter - width / 2f, yCenter - height / 2f, xCenter + width / 2f, yCenter + height / 2f);
        ((CanvasBrush) fillBrush).fillOval(canvas, bounds);
    }

    @Override
    public void drawSprite(final ITexture2D sprite, final float x, final float y, final float opacity)
    {
        final BitmapTexture bitmapTexture = (BitmapTexture) sprite;
        final Bitmap bitmap = bitmapTexture.bitmap;
        final Rect srcBounds = bitmapTexture.bounds;

        paint.setAlpha(ColorUtil.getAlphaFromOpacity(opacity));
        // The sprite is drawn at its own pixel size with its top-left at (x, y), using the whole
        // bitmap as the source rectangle.
        bounds.set(x, y, x + sprite.getWidth(), y + sprite.getHeight());
        canvas.drawBitmap(bitmap, srcBounds, bounds, paint);
    }

    @Override
    public IPathDrawingContext beginLine(final IPen2D pen, final float x, final float y)
    {
        return linePathContext.begin(pen, x, y);
    }

    @Override
    public void drawRects(final float[] points, final int startIndex, final int count, final IPen2D pen)
    {
        final CanvasPen canvasPen = (CanvasPen) pen;

        // count is a number of floats, four per rectangle (x1, y1, x2, y2); a remainder below four
        // is ignored, so count 10 draws two rectangles.
        for (int i = 0, len = count / 4; i < len; i++)
        {
            final int j = startIndex + i * 4;
            canvasPen.drawRect(canvas, points[j], points[j + 1], points[j + 2], points[j + 3]);
        }
    }

    @Override
    public void fillRects(final float[] points, final int startIndex, final int count, final IBrush2D brush)
    {
        for (int i = 0, len = count / 4; i < len; i++)
        {
            final int j = i * 4 + startIndex;

            fillRect(points[j], points[j + 1], points[j + 2], points[j + 3], brush);
        }
    }

    @Override
    public void drawEllipses(final float[] points, final int startIndex, final int count, final float width, final float height, final IPen2D strokePen, final IBrush2D fillBrush)
    {
        // Two floats per centre; every ellipse in the batch shares the given width and height.
        for (int i = 0, len = count / 2; i < len; i++)
        {
            final int j = i * 2 + startIndex;
            drawEllipse(points[j], points[j + 1], width, height, strokePen, fillBrush);
        }
    }

    @Override
    public void drawEllipses(final float[] points, final int startIndex, final int count, final float width, final float height, final IPen2D strokePen)
    {
        for (int i = 0, len = count / 2; i < len; i++)
        {
            final int j = i * 2 + startIndex;
            drawEllipse(points[j], points[j + 1], width, height, strokePen);
        }
    }

    @Override
    public void drawEllipses(final float[] points, final int startIndex, final int count, final float width, final float height, final IBrush2D fillBrush)
    {
        for (int i = 0, len = count / 2; i < len; i++)
        {
            final int j = i * 2 + startIndex;
            drawEllipse(points[j], points[j + 1], width, height, fillBrush);
        }
    }

    @Override
    public IPathDrawingContext beginTrianglesStrip(final IBrush2D brush, final float x, final float y)
    {
        return trianglesStripContext.begin(brush, x, y);
    }

    @Override
    public void drawLines(final float[] points, final int startIndex, final int count, final IPen2D pen)
    {
        ((CanvasPen) pen).drawLines(canvas, points, startIndex, count);
    }

    @Override
    public void drawLinesStrip(final float[] points, final int startIndex, final int count, final IPen2D pen)
    {
        ((CanvasPen) pen).drawLineSegments(canvas, points, startIndex, count);
    }

    @Override
    public void drawTrianglesStrip(final float[] points, final int startIndex, final int count, final IBrush2D brush)
    {
        // The first point only seeds the strip; each later point goes to moveTo, which closes a
        // triangle from the two preceding points. With points A, B, C, moveTo(B) builds A, A, B
        // with zero area and moveTo(C) builds A, B, C.
        final IPathDrawingContext pathDrawingContext = beginTrianglesStrip(brush, points[startIndex], points[startIndex + 1]);

        for (int i = 1, len = count / 2; i < len; i++)
            pathDrawingContext.moveTo(points[i * 2 + startIndex], points[i * 2 + startIndex + 1]);

        pathDrawingContext.end();
    }

    @Override
    public void drawSprites(final ITexture2D sprite, final float[] points, final int startIndex, final int count, final float opacity)
    {
        for (int i = 0, len = count / 2; i < len; i++)
            drawSprite(sprite, points[i * 2 + startIndex], points[i * 2 + startIndex + 1], opacity);
    }

    @Override
    public void drawTexture(final ITexture2D texture, final float startX, final float startY, final float endX, final float endY, final float opacity)
    {
        final BitmapTexture bitmapTexture = (BitmapTexture) texture;

        // A start coordinate past its end means the texture is drawn mirrored on that axis.
        final boolean flippedX = startX > endX;
        final boolean flippedY = startY > endY;

        paint.setAlpha(ColorUtil.getAlphaFromOpacity(opacity));

        if (flippedX || flippedY)
        {
            canvas.save();

            float canvasStartX, canvasEndX, canvasStartY, canvasEndY;

            if (flippedX)
            {
                // Mirrors about the vertical line through the rectangle's centre; with startX 100
                // and endX 20 the centre is 60, the rectangle is set from 20 to 100, and the
                // mirror puts the texture's left edge at x = 100.
                canvas.scale(-1f, 1f, 0.5f * (startX + endX), 0f);
                canvasStartX = endX;
                canvasEndX = startX;
            }
            else {
                canvasStartX = startX;
                canvasEndX = endX;
            }

            if (flippedY)
            {
                canvas.scale(1f, -1f, 0f, 0.5f * (startY + endY));
                canvasStartY = endY;
                canvasEndY = startY;
            }
            else {
                canvasStartY = startY;
                canvasEndY = endY;
            }

            bounds.set(canvasStartX, canvasStartY, canvasEndX, canvasEndY);
            canvas.drawBitmap(bitmapTexture.bitmap, bitmapTexture.bounds, bounds, paint);

            // Restore undoes the mirroring scale so later calls see the caller's own transform.
            canvas.restore();
        }
        else
        {
            bounds.set(startX, startY, endX, endY);
            canvas.drawBitmap(bitmapTexture.bitmap, bitmapTexture.bounds, bounds, paint);
        }
    }

    @Override
    public void drawTexture(final ITexture2D texture, final float[] points, final int startIndex, final int count, final float opacity)
    {
        for (int i = 0, len = count / 4; i < len; i++)
        {
            final int j = i * 4 + startIndex;
            drawTexture(texture, points[j], points[j + 1], points[j + 2], points[j + 3], opacity);
        }
    }

    @Override
    public void drawCanvasTexture(final ICanvasTexture2D texture, final Action1<Canvas> drawingCommand)
    {
        final BitmapTexture bitmapTexture = (BitmapTexture) texture;
        // A new Canvas over the texture's bitmap sends the command's drawing into the texture
        // rather than into the attached canvas.
        final Canvas textureCanvas = new Canvas(bitmapTexture.bitmap);
        // Colour 0 in CLEAR mode erases the texture's previous content before the command runs.
        textureCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        drawingCommand.execute(textureCanvas);
    }

    @Override
    public void setTexturePixels(final IPixelTexture2D texture, final int[] pixels, final int startIndex)
    {
        final Bitmap bitmap = ((BitmapTexture) texture).bitmap;

        final int width = bitmap.getWidth();
        // The stride equals the bitmap width, so pixels must hold width times height values from
        // startIndex, row by row.
        bitmap.setPixels(pixels, startIndex, width, 0, 0, width, bitmap.getHeight());
    }

    @Override
    public void setTexturePixels(IPixelTexture2D texture, final int x, final int y, final int width, final int height, final int[] pixels, final int startIndex)
    {
        final Bitmap bitmap = ((BitmapTexture) texture).bitmap;
        // Rows in pixels are spaced by the full bitmap width, not by the width argument, so the
        // array is laid out like a whole-bitmap buffer.
        bitmap.setPixels(pixels, startIndex, bitmap.getWidth(), x, y, width, height);
    }

    @Override
    public void clear()
    {
        // CLEAR mode sets every pixel inside the current clip to fully transparent instead of
        // blending.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public void setClipRect(final float left, final float top, final float right, final float bottom)
    {
        // clipRect intersects with the existing clip, so a clip can only be widened again by
        // restore after an earlier save.
        canvas.clipRect(left, top, right, bottom);
    }

    @Override
    public void translate(final float x, final float y)
    {
        canvas.translate(x, y);
    }

    @Override
    public void scale(final float x, final float y)
    {
        canvas.scale(x, y);
    }

    @Override
    public void rotate(final float angle)
    {
        canvas.rotate(angle);
    }

    @Override
    public void save()
    {
        canvas.save();
    }

    @Override
    public void restore()
    {
        canvas.restore();
    }

    @Override
    public void drawText(IFont font, float x, float y, final int textColor, final String text)
    {
        // The colour is written into the font's own paint, so it stays set on that font for later
        // users.
        final Paint fontPaint = ((CanvasFont) font).paint;
        final float textSize = fontPaint.getTextSize();
        fontPaint.setColor(textColor);

        // y is treated as the top of the text and the text size is added to reach the baseline; y
        // 10 with size 24 puts the baseline at 34.
        canvas.drawText(text, x, textSize + y, fontPaint);
    }

    @Override
    public ITextDrawingContext beginTextDrawing(IFont font, final int textColor)
    {
        // A new context object is built on each call; its end() does nothing.
        return new CanvasTextDrawingContext().begin(font, textColor);
    }

    /**
     * Collects a polyline as separate segments: each moveTo records one segment from the previous
     * point to the new one. end() draws them all with the pen and empties the list so the context
     * can be reused.
     */
    private IPathDrawingContext linePathContext = new IPathDrawingContext()
    {
        private float startX;
        private float startY;
        private CanvasPen pen;
        private final FloatValues points = new FloatValues();
        private final float[] segment = new float[4];

        @Override
        public IPathDrawingContext begin(final IPathColor color, final float x, final float y)
        {
            pen = (CanvasPen) color;
            startX = x;
            startY = y;
            return this;
        }

        @Override
        public IPathDrawingContext moveTo(final float x, final float y)
        {
            // The segment runs from the stored start point to the new point, and the new point
            // becomes the start for the next call.
            segment[0] = startX;
            segment[1] = startY;
            segment[2] = x;
            segment[3] = y;
            points.add(segment);

            startX = x;
            startY = y;

            return this;
        }

        @Override
        public IPathDrawingContext moveToPoints(final float[] points, final int startIndex, final int count)
        {
            for (int i = 0, len = count / 2; i < len; i++)
            {
                final int j = startIndex + i * 2;
                moveTo(points[j], points[j + 1]);
            }

            return this;
        }

        @Override
        public void end()
        {
            pen.drawLines(canvas, points.getItemsArray(), 0, points.size());
            points.clear();
        }
    };

    /**
     * Builds a triangle strip as one Path; begin must come first because it sets the brush and
     * seeds both tracked points.
     */
    private final IPathDrawingContext trianglesStripContext = new IPathDrawingContext()
    {
        private float prevX;
        private float curX;
        private float prevY;
        private float curY;
        private CanvasBrush brush;
        private Path path = new Path();

        @Override
        public IPathDrawingContext begin(final IPathColor color, final float x, final float y)
        {
            brush = (CanvasBrush) color;
            curX = prevX = x;
            curY = prevY = y;

            return this;
        }

        @Override
        public IPathDrawingContext moveTo(final float x, final float y)
        {
            // Each call adds one closed triangle from the two previous points and the new one,
            // then shifts that window forward by one point.
            path.moveTo(prevX, prevY);
            path.lineTo(curX, curY);
            path.lineTo(x, y);
            path.lineTo(prevX, prevY);

            prevX = curX;
            prevY = curY;
            curX = x;
            curY = y;

            return this;
        }

        @Override
        public IPathDrawingContext moveToPoints(final float[] points, final int startIndex, final int count)
        {
            for (int i = 0, len = count / 2; i < len; i++)
            {
                final int j = startIndex + i * 2;
                moveTo(points[j], points[j + 1]);
            }

            return this;
        }

        @Override
        public void end()
        {
            // The path is drawn once with the brush and then reset so the next strip starts empty.
            brush.drawPath(canvas, path);
            path.reset();
        }
    };

    /**
     * Keeps the font's paint and size between begin and drawText; begin also sets the colour on
     * that shared font paint.
     */
    private class CanvasTextDrawingContext implements ITextDrawingContext
    {
        private Paint paint;
        private float textSize;

        @Override
        public ITextDrawingContext begin(IFont font, final int textColor)
        {
            paint = ((CanvasFont) font).paint;
            paint.setColor(textColor);
            textSize = paint.getTextSize();

            return this;
        }

        @Override
        public ITextDrawingContext drawText(float x, float y, final String text)
        {
            // Uses the same top-of-text rule as drawText: the size is added to y to get the
            // baseline.
            canvas.drawText(text, x, textSize + y, paint);
            return this;
        }

        @Override
        public void end()
        {
        }
    }
}
