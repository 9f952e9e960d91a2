/*
 * Wraps an Android bitmap as a texture that can be drawn into or filled with pixels. It is either
 * a new blank ARGB_8888 bitmap or a cut-out of a source bitmap, and it records whether dispose may
 * recycle the bitmap.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IPixelTexture2D;

final class BitmapTexture extends DisposableBase implements ICanvasTexture2D, IPixelTexture2D
{
    final Bitmap bitmap;
    final Rect bounds;
    private final boolean ownsBitmap;

    public BitmapTexture(int width, int height)
    {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bounds = new Rect(0, 0, width, height);
        ownsBitmap = true;
    }

    public BitmapTexture(final Bitmap src, final RectF region)
    {
        final int srcW = src.getWidth();
        final int srcH = src.getHeight();

        // Region edges are fractions of the source size, truncated to whole pixels; a 200x100
        // source with region 0.25,0,0.75,1 gives x 50, y 0, width 100, height 100.
        final int x = (int) (srcW * region.left);
        final int y = (int) (srcH * region.top);
        final int width = (int) (srcW * region.width());
        final int height = (int) (srcH * region.height());

        bitmap = Bitmap.createBitmap(src, x, y, width, height);
        bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // createBitmap can return the source itself when the region covers all of it; then the
        // bitmap is not owned and dispose leaves it alone.
        ownsBitmap = bitmap != src;
    }

    @Override
    public final int getWidth()
    {
        return bitmap.getWidth();
    }

    @Override
    public final int getHeight()
    {
        return bitmap.getHeight();
    }

    @Override
    public void dispose()
    {
        if (ownsBitmap)
        {
            bitmap.recycle();
        }
    }
}
