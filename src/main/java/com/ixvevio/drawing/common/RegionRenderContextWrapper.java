/*
 * Forwards every drawing call to another IRenderContext2D while presenting a different viewport.
 * That viewport is either a sub-rectangle of the real one, moved to the origin and optionally
 * clipped, or the whole viewport turned so that width and height swap. A session starts with one
 * of the onBeginDrawing overloads, which saves the real context's state and applies the transform,
 * and ends with onEndDrawing, which restores it. The same wrapper can then be reused for the next
 * session, and viewport size comes from the wrapper's own fields rather than from the wrapped
 * context.
 */
package com.ixvevio.drawing.common;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.DisposableBase;

public final class RegionRenderContextWrapper extends DisposableBase implements IRenderContext2D {

    /**
     * Set only between onBeginDrawing and onEndDrawing; every forwarded call dereferences it, so
     * calls made outside a session fail with a NullPointerException.
     */
    private IRenderContext2D renderContext;

    private int viewportWidth;
    private int viewportHeight;

    public void onBeginDrawing(IRenderContext2D realRenderContext, Rect bounds, boolean clipToBounds) {
        renderContext = realRenderContext;
        viewportWidth = bounds.width();
        viewportHeight = bounds.height();

        // The save comes before the translate and the clip so that the single restore in
        // onEndDrawing removes both.
        renderContext.save();
        renderContext.translate(bounds.left, bounds.top);
        if (clipToBounds) {
            // The clip is given in the translated space, so (0,0) is the region's top-left corner.
            // Example: bounds (50,30)-(250,130) give a 200 by 100 viewport, and drawing at (0,0)
            // lands at (50,30) on the real context.
            renderContext.setClipRect(0, 0, viewportWidth, viewportHeight);
        }
    }

    public void onBeginDrawing(IRenderContext2D renderContext, boolean isRotated) {
        this.renderContext = renderContext;

        if (isRotated) {
            // The reported size is swapped: the wrapper's height is the real width, and its width
            // is the real height.
            viewportWidth = renderContext.getViewportHeight();
            viewportHeight = renderContext.getViewportWidth();
            this.renderContext.save();
            // For a context whose translate, rotate and scale compose like Canvas, these four
            // steps map a wrapper point (x, y) to (y, x). Taking H as the real width, the scale
            // gives (x, -y), the second translate gives (x, H - y), the 90 degree rotation gives
            // (y - H, x) and the first translate gives (y, x).
            this.renderContext.translate(viewportHeight, 0);
            this.renderContext.rotate(90);
            this.renderContext.translate(0, viewportHeight);
            this.renderContext.scale(1, -1);
        } else {
            viewportWidth = renderContext.getViewportWidth();
            viewportHeight = renderContext.getViewportHeight();

            // Saved here too, even with no transform, so that onEndDrawing can restore in the same
            // way after either overload.
            this.renderContext.save();
        }
    }

    public void onEndDrawing() {
        // Either onBeginDrawing overload made exactly one save, so this single restore returns the
        // real context to its state before the session, provided the drawing code balanced its own
        // save and restore calls.
        renderContext.restore();

        // Clearing the field and the sizes ends the session; the next onBeginDrawing sets them
        // again.
        renderContext = null;

        viewportHeight = 0;
        viewportWidth = 0;
    }

    @Override
    public int getViewportWidth() {
        // Reports the session's own size: the region's size, or the swapped real size when
        // rotated, and 0 after onEndDrawing.
        return viewportWidth;
    }

    @Override
    public int getViewportHeight() {
        return viewportHeight;
    }

    @Override
    public void drawLine(float x0, float y0, float x1, float y1, IPen2D pen) {
        // This call and the ones that follow pass their arguments through unchanged; the
        // translation, clip or rotation set at the start of the session is what places them.
        renderContext.drawLine(x0, y0, x1, y1, pen);
    }

    @Override
    public void drawRect(float x0, float y0, float x1, float y1, IPen2D pen) {
        renderContext.drawRect(x0, y0, x1, y1, pen);
    }

    @Override
    public void fillRect(float x0, float y0, float x1, float y1, IBrush2D brush) {
        renderContext.fillRect(x0, y0, x1, y1, brush);
    }

    @Override
    public void drawEllipse(float x, float y, float width, float height, IPen2D strokePen, IBrush2D fillBrush) {
        renderContext.drawEllipse(x, y, width, height, strokePen, fillBrush);
    }

    @Override
    public void drawEllipse(float x, float y, float width, float height, IPen2D strokePen) {
        renderContext.drawEllipse(x, y, width, height, strokePen);
    }

    @Override
    public void drawEllipse(float x, float y, float width, float height, IBrush2D fillBrush) {
        renderContext.drawEllipse(x, y, width, height, fillBrush);
    }

    @Override
    public void drawSprite(ITexture2D sprite, float x, float y) {
        renderContext.drawSprite(sprite, x, y);
    }

    @Override
    public void drawSprite(ITexture2D sprite, float x, float y, float opacity) {
        renderContext.drawSprite(sprite, x, y, opacity);
    }

    @Override
    public IPathDrawingContext beginLine(IPen2D pen, float startX, float startY) {
        return renderContext.beginLine(pen, startX, startY);
    }

    @Override
    public IPathDrawingContext beginTrianglesStrip(IBrush2D brush, float startX, float startY) {
        return renderContext.beginTrianglesStrip(brush, startX, startY);
    }

    @Override
    public void drawLines(float[] points, int startIndex, int count, IPen2D pen) {
        renderContext.drawLines(points, startIndex, count, pen);
    }

    @Override
    public void drawLinesStrip(float[] points, int startIndex, int count, IPen2D pen) {
        renderContext.drawLinesStrip(points, startIndex, count, pen);
    }

    @Override
    public void drawTrianglesStrip(float[] points, int startIndex, int count, IBrush2D brush) {
        renderContext.drawTrianglesStrip(points, startIndex, count, brush);
    }

    @Override
    public void drawSprites(ITexture2D texturePrototype, float[] points, int startIndex, int count) {
        renderContext.drawSprites(texturePrototype, points, startIndex, count);
    }

    @Override
    public void drawSprites(ITexture2D texturePrototype, float[] points, int startIndex, int count, float opacity) {
        renderContext.drawSprites(texturePrototype, points, startIndex, count, opacity);
    }

    @Override
    public void drawRects(float[] rects, int startIndex, int count, IPen2D pen) {
        renderContext.drawRects(rects, startIndex, count, pen);
    }

    @Override
    public void fillRects(float[] rects, int startIndex, int count, IBrush2D brush) {
        renderContext.fillRects(rects, startIndex, count, brush);
    }

    @Override
    public void drawEllipses(float[] centers, int startIndex, int count, float width, float height, IPen2D strokePen, IBrush2D fillBrush) {
        renderContext.drawEllipses(centers, startIndex, count, width, height, strokePen, fillBrush);
    }

    @Override
    public void drawEllipses(float[] centers, int startIndex, int count, float width, float height, IPen2D strokePen) {
        renderContext.drawEllipses(centers, startIndex, count, width, height, strokePen);
    }

    @Override
    public void drawEllipses(float[] centers, int startIndex, int count, float width, float height, IBrush2D fillBrush) {
        renderContext.drawEllipses(centers, startIndex, count, width, height, fillBrush);
    }

    @Override
    public void drawTexture(ITexture2D texture, float x0, float y0, float x1, float y1) {
        renderContext.drawTexture(texture, x0, y0, x1, y1);
    }

    @Override
    public void drawTexture(ITexture2D texture, float x0, float y0, float x1, float y1, float opacity) {
        renderContext.drawTexture(texture, x0, y0, x1, y1, opacity);
    }

    @Override
    public void drawTexture(ITexture2D texture, float[] srcRects, int startIndex, int count) {
        renderContext.drawTexture(texture, srcRects, startIndex, count);
    }

    @Override
    public void drawTexture(ITexture2D texture, float[] srcRecs, int startIndex, int count, float opacity) {
        renderContext.drawTexture(texture, srcRecs, startIndex, count, opacity);
    }

    @Override
    public void setTexturePixels(IPixelTexture2D texture, int[] colors, int startIndex) {
        renderContext.setTexturePixels(texture, colors, startIndex);
    }

    @Override
    public void setTexturePixels(IPixelTexture2D texture, int x, int y, int width, int height, int[] colors, int startIndex) {
        renderContext.setTexturePixels(texture, x, y, width, height, colors, startIndex);
    }

    @Override
    public void drawCanvasTexture(ICanvasTexture2D texture, Action1<Canvas> drawingCommand) {
        renderContext.drawCanvasTexture(texture, drawingCommand);
    }

    @Override
    public void clear() {
        renderContext.clear();
    }

    @Override
    public void translate(float dx, float dy) {
        renderContext.translate(dx, dy);
    }

    @Override
    public void scale(float sx, float sy) {
        renderContext.scale(sx, sy);
    }

    @Override
    public void rotate(float angle) {
        renderContext.rotate(angle);
    }

    @Override
    public void setClipRect(float x, float y, float width, float height) {
        renderContext.setClipRect(x, y, width, height);
    }

    @Override
    public void save() {
        renderContext.save();
    }

    @Override
    public void restore() {
        renderContext.restore();
    }

    @Override
    public void drawText(IFont font, float x, float y, int textColor, String text) {
        renderContext.drawText(font, x, y, textColor, text);
    }

    @Override
    public ITextDrawingContext beginTextDrawing(IFont font, int textColor) {
        return renderContext.beginTextDrawing(font, textColor);
    }

    /**
     * The wrapper holds the real context only for the length of a session and never disposes it,
     * so disposing the wrapper leaves that context usable.
     */
    @Override
    public void dispose() {
        // ignore and no-op
    }
}
