/*
 * Each test draws with CanvasRenderContext on a fresh transparent 100 x 40 bitmap, using pens,
 * brushes, fonts and textures from CanvasAssetManager. It then reads single pixels back to check
 * where things landed and in what colour. Pixels that must stay untouched compare equal to 0, and
 * two helpers judge gradient ends by loose red and blue thresholds. As the checked pixels show,
 * rect calls take left, top, right and bottom.
 */
package com.ixvevio.drawing.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IPixelTexture2D;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.LinearGradientPenStyle;
import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.common.TextureBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Draws with the canvas render context and the pens, brushes, fonts and textures of the canvas asset manager on a
 * Canvas over a Bitmap, and reads the pixels back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasRenderContextTest {

    /**
     * JUnit builds a new instance for each test, so every test starts on its own blank bitmap.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
    private final CanvasRenderContext renderContext = new CanvasRenderContext();
    private final CanvasAssetManager assets = new CanvasAssetManager();

    @Before
    public void attach() {
        renderContext.attach(new Canvas(bitmap));
    }

    @Test
    public void pensStrokeTheirColourThicknessDashesOpacityAndGradient() {
        renderContext.drawLine(0, 10, 100, 10, assets.createPen(new SolidPenStyle(Color.RED, false, 5, null)));
        // A 5 pixel line at y 10 spans about y 7.5 to 12.5, so y 12 is red and y 14 untouched.
        assertEquals(Color.RED, bitmap.getPixel(50, 12));
        assertEquals(0, bitmap.getPixel(50, 14));

        renderContext.drawLine(0, 20, 100, 20, assets.createPen(new SolidPenStyle(Color.BLUE, false, 2, new float[]{10, 10})));
        assertEquals(Color.BLUE, bitmap.getPixel(5, 20));
        // With 10 pixels on and 10 off, x 5 lies in the first dash and x 15 in the first gap.
        assertEquals(0, bitmap.getPixel(15, 20));

        // The colour's own alpha (0x80) is scaled by the opacity.
        renderContext.drawLine(0, 26, 100, 26, assets.createPen(new SolidPenStyle(0x80FF0000, false, 2, null), 0.5f));
        // 128 times 0.5 is 64, allowed to be off by one.
        assertEquals(64, Color.alpha(bitmap.getPixel(50, 26)), 1);

        final LinearGradientBrushStyle redToBlue = new LinearGradientBrushStyle(0, 0, 1, 0, Color.RED, Color.BLUE);
        renderContext.drawLine(0, 34, 100, 34, assets.createPen(new LinearGradientPenStyle(redToBlue, false, 2, null)));
        // The gradient runs from 0 to 1 along the line's length, so the two ends read red and
        // blue.
        assertReddish(bitmap.getPixel(1, 34));
        assertBluish(bitmap.getPixel(98, 34));
    }

    @Test
    public void brushesFillTheirColourGradientOrTextureOverThePrimitiveOrTheScreen() {
        renderContext.fillRect(0, 0, 20, 10, assets.createBrush(new SolidBrushStyle(Color.GREEN)));
        assertEquals(Color.GREEN, bitmap.getPixel(10, 5));
        assertEquals(0, bitmap.getPixel(10, 12));
        renderContext.fillRect(0, 12, 20, 20, assets.createBrush(new SolidBrushStyle(Color.GREEN), TextureMappingMode.PerPrimitive, 0.5f));
        // Opaque green at half opacity: 255 times 0.5 gives about 127.
        assertEquals(127, Color.alpha(bitmap.getPixel(10, 15)), 1);

        final LinearGradientBrushStyle redToBlue = new LinearGradientBrushStyle(0, 0, 1, 0, Color.RED, Color.BLUE);
        renderContext.fillRect(50, 0, 100, 10, assets.createBrush(redToBlue, TextureMappingMode.PerPrimitive));
        assertReddish(bitmap.getPixel(51, 5));
        assertBluish(bitmap.getPixel(98, 5));
        // Laid over the whole screen, the gradient is halfway at the rect's left end.
        renderContext.fillRect(50, 12, 100, 20, assets.createBrush(redToBlue, TextureMappingMode.PerScreen));
        final int halfway = bitmap.getPixel(51, 15);
        // Red and blue both above 100 mark the blend near the midpoint of the 100 pixel screen.
        assertTrue(Integer.toHexString(halfway), Color.red(halfway) > 100 && Color.blue(halfway) > 100);

        final Bitmap redBlue = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);
        renderContext.fillRect(0, 24, 40, 40, assets.createBrush(new TextureBrushStyle(redBlue)));
        assertEquals(Color.RED, bitmap.getPixel(5, 30));
        // The 2 x 1 texture is stretched over the 40 pixel width, so the left half is red and the
        // right half blue.
        assertEquals(Color.BLUE, bitmap.getPixel(35, 30));
    }

    @Test
    public void ellipsesTexturesAndTextLandWhereTheyAreDrawn() {
        final IBrush2D black = assets.createBrush(new SolidBrushStyle(Color.BLACK));
        renderContext.drawEllipse(10, 10, 20, 20, black);
        assertEquals(Color.BLACK, bitmap.getPixel(10, 10));
        // (10, 10) lies inside the ellipse and the corner (1, 1) outside it.
        assertEquals(0, bitmap.getPixel(1, 1));

        final IPixelTexture2D texture = assets.createTexture(2, 1);
        renderContext.setTexturePixels(texture, new int[]{Color.RED, Color.BLUE}, 0);
        renderContext.drawTexture(texture, 20, 0, 40, 10);
        // From left 20 to right 40, x 22 falls in the texture's red half.
        assertEquals(Color.RED, bitmap.getPixel(22, 5));
        // Drawn from right to left, the texture is mirrored.
        renderContext.drawTexture(texture, 60, 0, 40, 10);
        // Left 60 to right 40 puts the red half at x 60 to 50 and the blue half at x 50 to 40.
        assertEquals(Color.BLUE, bitmap.getPixel(42, 5));
        // A canvas texture is cleared before each drawing command.
        final ICanvasTexture2D canvasTexture = assets.createCanvasTexture(4, 4);
        renderContext.drawCanvasTexture(canvasTexture, canvas -> canvas.drawColor(Color.RED));
        renderContext.drawCanvasTexture(canvasTexture, canvas -> canvas.drawRect(0, 0, 1, 1, new Paint()));
        renderContext.drawTexture(canvasTexture, 80, 0, 84, 4);
        assertEquals(Color.BLACK, bitmap.getPixel(80, 0));
        // The black 1 x 1 rect shows at the texture's top-left and the far corner is transparent,
        // so the earlier red fill was gone.
        assertEquals(0, bitmap.getPixel(83, 3));

        renderContext.drawText(assets.createFont(new FontStyle(20, Color.BLACK)), 0, 20, Color.RED, "Text");
        int red = 0;
        for (int x = 0; x < 60; x++) {
            for (int y = 20; y < 40; y++) {
                if (Color.red(bitmap.getPixel(x, y)) > 128) red++;
            }
        }
        // The red passed to drawText, not the font's black, is what gets counted in the area below
        // y 20.
        assertTrue(red > 20);
        // Text drawn at y lies below y.
        assertEquals(0, bitmap.getPixel(30, 18));
    }

    /**
     * Loose thresholds, so anti-aliasing and the slight blend at a gradient's ends still pass.
     */
    private static void assertReddish(int color) {
        assertTrue(Integer.toHexString(color), Color.red(color) > 200 && Color.blue(color) < 55);
    }

    private static void assertBluish(int color) {
        assertTrue(Integer.toHexString(color), Color.blue(color) > 200 && Color.red(color) < 55);
    }

    @Test
    public void aLineStripThroughAnOddNumberOfPointsDrawsEverySegment() {
        // Six floats give three points and two segments, one across at y 5 and one down at x 50; a
        // pixel on each must be red.
        renderContext.drawLinesStrip(new float[]{10, 5, 50, 5, 50, 35}, 0, 6,
                assets.createPen(new SolidPenStyle(Color.RED, false, 3, null)));

        assertEquals(Color.RED, bitmap.getPixel(30, 5));
        assertEquals(Color.RED, bitmap.getPixel(50, 20));
    }

    @Test
    public void anEllipticalRadialGradientIsCentredWhereItIsAsked() {
        final RadialGradientBrushStyle redCentre = new RadialGradientBrushStyle(0.2f, 0.2f, 0.4f, 0.25f, Color.RED, Color.BLUE);
        renderContext.fillRect(0, 0, 100, 40, assets.createBrush(redCentre, TextureMappingMode.PerPrimitive));

        assertReddish(bitmap.getPixel(20, 8));
        // Over the 100 x 40 rect the centre maps to (20, 8) and the vertical radius to 0.25 times
        // 40, which is 10 pixels, so (20, 17) is nine tenths of the way out and near blue.
        assertBluish(bitmap.getPixel(20, 17));
    }
}
