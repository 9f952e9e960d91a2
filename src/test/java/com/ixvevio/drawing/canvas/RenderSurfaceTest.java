/*
 * Attaches a recording renderer to a RenderSurface, lays the surface out at 40 x 40 and exports
 * it. It then calls the same renderer on a CanvasRenderContext over a separate bitmap. The call
 * log and the two bitmaps show that the surface passes on its lifecycle callbacks but draws
 * nothing, while the renderer on its own fills red.
 */
package com.ixvevio.drawing.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;
import com.ixvevio.drawing.common.SolidBrushStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The licence check refuses, so a RenderSurface never lets its renderer draw, while the same renderer draws on a
 * canvas render context directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderSurfaceTest {

    @Test
    public void surfaceStaysBlankWhileTheLicenceCheckRefuses() {
        // Keeps the order of the renderer callbacks, so both which callbacks ran and their
        // sequence can be checked.
        final List<String> calls = new ArrayList<>();
        final IRenderSurfaceRenderer renderer = new IRenderSurfaceRenderer() {
            @Override
            public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
                calls.add("draw");
                renderContext.fillRect(0, 0, 40, 40, assetManager.createBrush(new SolidBrushStyle(Color.RED)));
            }

            @Override
            public void onSurfaceAttached(IRenderSurface renderSurface) {
                calls.add("attached");
            }

            @Override
            public void onSurfaceDetached(IRenderSurface renderSurface) {
                calls.add("detached");
            }

            @Override
            public void onSurfaceSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
                calls.add("size");
            }
        };
        final RenderSurface surface = new RenderSurface(RuntimeEnvironment.getApplication());
        surface.setRenderer(renderer);
        surface.layout(0, 0, 40, 40);
        final Bitmap exported = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        surface.exportToBitmap(exported);

        // After the renderer is set and the surface laid out, only attached and then size are
        // logged, with no draw even after the export.
        assertEquals(List.of("attached", "size"), calls);
        // Being equal to a fresh bitmap means every pixel is still transparent.
        assertTrue(exported.sameAs(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));

        final Bitmap direct = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        final CanvasRenderContext renderContext = new CanvasRenderContext();
        renderContext.attach(new Canvas(direct));
        // Driving the renderer by hand shows it can fill the red square, so the blank export comes
        // from the surface and not the renderer.
        renderer.onDraw(renderContext, new CanvasAssetManager());
        assertEquals(Color.RED, direct.getPixel(20, 20));
    }
}
