/*
 * The drawing surface that charts render through. It offers single-shape calls, batched array
 * calls over a start index and count, texture uploads, canvas transforms and clipping, and text.
 */
package com.ixvevio.drawing.common;

import android.graphics.Canvas;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.IDisposable;

/**
 * Draws lines, rects, ellipses, sprites, textures and text on a viewport with pens, brushes and fonts of an
 * {@link IAssetManager2D}. Point arrays hold x, y pairs; rect arrays hold x0, y0, x1, y1 quadruples.
 */
public interface IRenderContext2D extends IDisposable {

    /**
     * The viewport size is in pixels.
     */
    int getViewportWidth();

    int getViewportHeight();

    void drawLine(float x0, float y0, float x1, float y1, IPen2D pen);

    void drawRect(float x0, float y0, float x1, float y1, IPen2D pen);

    void fillRect(float x0, float y0, float x1, float y1, IBrush2D brush);

    /**
     * Draws the outline and the fill in one call; the overloads below draw only one of them.
     */
    void drawEllipse(float x, float y, float width, float height, IPen2D strokePen, IBrush2D fillBrush);

    void drawEllipse(float x, float y, float width, float height, IPen2D strokePen);

    void drawEllipse(float x, float y, float width, float height, IBrush2D fillBrush);

    void drawSprite(ITexture2D sprite, float x, float y);

    /**
     * opacity scales the sprite's alpha; the overload without it takes no opacity.
     */
    void drawSprite(ITexture2D sprite, float x, float y, float opacity);

    /**
     * Begins a pen path at the start point; the returned context adds points until end.
     */
    IPathDrawingContext beginLine(IPen2D pen, float startX, float startY);

    /**
     * The brush counterpart of beginLine, for filled strips of triangles.
     */
    IPathDrawingContext beginTrianglesStrip(IBrush2D brush, float startX, float startY);

    void drawLines(float[] points, int startIndex, int count, IPen2D pen);

    void drawLinesStrip(float[] points, int startIndex, int count, IPen2D pen);

    void drawTrianglesStrip(float[] points, int startIndex, int count, IBrush2D brush);

    /**
     * Every sprite in the batch is drawn from the same prototype texture.
     */
    void drawSprites(ITexture2D texturePrototype, float[] points, int startIndex, int count);

    void drawSprites(ITexture2D texturePrototype, float[] points, int startIndex, int count, float opacity);

    void drawRects(float[] rects, int startIndex, int count, IPen2D pen);

    void fillRects(float[] rects, int startIndex, int count, IBrush2D brush);

    /**
     * All ellipses share one width and height; only the centres come from the array.
     */
    void drawEllipses(float[] centers, int startIndex, int count, float width, float height, IPen2D strokePen, IBrush2D fillBrush);

    void drawEllipses(float[] centers, int startIndex, int count, float width, float height, IPen2D strokePen);

    void drawEllipses(float[] centers, int startIndex, int count, float width, float height, IBrush2D fillBrush);

    void drawTexture(ITexture2D texture, float x0, float y0, float x1, float y1);

    void drawTexture(ITexture2D texture, float x0, float y0, float x1, float y1, float opacity);

    /**
     * Draws the texture into each rect of the array.
     */
    void drawTexture(ITexture2D texture, float[] rects, int startIndex, int count);

    void drawTexture(ITexture2D texture, float[] rects, int startIndex, int count, float opacity);

    /**
     * Uploads colours, starting at startIndex, to the whole texture; the next overload covers only
     * a sub-rectangle.
     */
    void setTexturePixels(IPixelTexture2D texture, int[] colors, int startIndex);

    void setTexturePixels(IPixelTexture2D texture, int x, int y, int width, int height, int[] colors, int startIndex);

    /**
     * The command receives a Canvas that draws into the texture.
     */
    void drawCanvasTexture(ICanvasTexture2D texture, Action1<Canvas> drawingCommand);

    void clear();

    /**
     * Transforms the drawing that follows; save and restore bracket such changes.
     */
    void translate(float dx, float dy);

    void scale(float sx, float sy);

    void rotate(float angle);

    /**
     * Restricts the drawing that follows to the given rect.
     */
    void setClipRect(float left, float top, float right, float bottom);

    void save();

    void restore();

    void drawText(IFont font, float x, float y, int textColor, String text);

    /**
     * Begins a batch of strings with one font and colour; end closes it.
     */
    ITextDrawingContext beginTextDrawing(IFont font, int textColor);
}
