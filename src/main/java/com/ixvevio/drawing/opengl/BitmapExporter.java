/*
 * Renders a drawable off-screen into a bitmap, using a Canvas render context and asset manager
 * made for this one export.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixvevio.drawing.canvas.CanvasAssetManager;
import com.ixvevio.drawing.canvas.CanvasRenderContext;
import com.ixvevio.drawing.common.IDrawable;

/**
 * Exports what a GL surface shows: draws its drawable on the bitmap through a Canvas render context.
 */
final class BitmapExporter {

    static void export(Bitmap bitmap, IDrawable drawable) {
        // A fresh context and asset manager per export keep this export separate from any surface
        // that is on screen.
        final CanvasRenderContext renderContext = new CanvasRenderContext();
        final CanvasAssetManager assetManager = new CanvasAssetManager();
        // new Canvas(bitmap) needs a mutable bitmap; the Android Canvas constructor throws for an
        // immutable one.
        renderContext.attach(new Canvas(bitmap));
        try {
            drawable.onDraw(renderContext, assetManager);
        } finally {
            renderContext.detach();
            assetManager.dispose();
        }
    }
}
