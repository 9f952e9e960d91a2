/*
 * Exports an anonymous drawable through BitmapExporter onto a 20 x 20 bitmap and checks that it is
 * filled red. It then gives a GLTextureView a renderer that would fill the same red. Exporting the
 * view must neither call that renderer nor change any pixel.
 */
package com.ixvevio.drawing.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;
import com.ixvevio.drawing.common.SolidBrushStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The GL surfaces export through BitmapExporter, which draws a drawable on the bitmap; a GLTextureView's own
 * drawable draws nothing while the licence check refuses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapExporterTest {

    @Test
    public void exporterDrawsTheDrawableButTheTextureViewStaysBlank() {
        final Bitmap direct = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        BitmapExporter.export(direct, new IDrawable() {
            @Override
            public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
                renderContext.fillRect(0, 0, 20, 20, assetManager.createBrush(new SolidBrushStyle(Color.RED)));
            }
        });
        // The centre pixel shows that the exporter attached a render context to the bitmap and ran
        // onDraw on it.
        assertEquals(Color.RED, direct.getPixel(10, 10));

        final GLTextureView view = new GLTextureView(RuntimeEnvironment.getApplication());
        // An array, so the anonymous renderer can set the flag through a reference that stays
        // effectively final.
        final boolean[] drawn = {false};
        view.setRenderer(new IRenderSurfaceRenderer() {
            @Override
            public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
                drawn[0] = true;
                renderContext.fillRect(0, 0, 20, 20, assetManager.createBrush(new SolidBrushStyle(Color.RED)));
            }

            @Override
            public void onSurfaceAttached(IRenderSurface renderSurface) {
            }

            @Override
            public void onSurfaceDetached(IRenderSurface renderSurface) {
            }

            @Override
            public void onSurfaceSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
            }
        });
        final Bitmap exported = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        view.exportToBitmap(exported);
        // Both conditions together: the renderer was never asked to draw and the export equals a
        // fresh transparent bitmap.
        assertTrue(!drawn[0] && exported.sameAs(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }
}
