/*
 * Parallel arrays of colours and gradient stop positions, plus a helper that renders them as a
 * horizontal gradient bitmap.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.ixvevio.core.utility.Guard;

public class ColorMap {
    public final int[] colors;
    public final float[] stops;

    public ColorMap(int[] colors, float[] stops) {
        // Only the lengths are checked. The arrays are kept by reference, so later edits to them
        // change this map.
        Guard.isTrue(colors.length == stops.length, "Colors and Stops should have same length");
        this.colors = colors;
        this.stops = stops;
    }

    public ColorMap(int minimum, int maximum) {
        // Two-colour map with the minimum at stop 0 and the maximum at stop 1.
        this(new int[] { minimum, maximum }, new float[] {0, 1f });
    }

    public static Bitmap createColorMapBitmap(ColorMap colorMap, int width, int height) {

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The gradient runs along x only, so every row is identical. CLAMP repeats the end colours
        // beyond the first and last stops.
        Shader shader = new LinearGradient(0, 0, width, 0, colorMap.colors, colorMap.stops, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRect(0, 0, width, height, paint);

        return bitmap;
    }
}
