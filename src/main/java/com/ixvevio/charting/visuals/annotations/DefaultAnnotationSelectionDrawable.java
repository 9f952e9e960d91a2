/*
 * Draws an annotation's selection outline as a stroked path, using one Paint whose colour, alpha
 * and stroke width are fixed when the object is built.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixvevio.drawing.utility.ColorUtil;

public class DefaultAnnotationSelectionDrawable implements IAnnotationSelectionDrawable {

    private final Paint paint = new Paint();

    public DefaultAnnotationSelectionDrawable(int color, float alphaTransparency, float strokeThickness) {
        paint.setStyle(Paint.Style.STROKE);
        // ColorUtil.argb combines the given colour with the alpha transparency value, so every
        // outline is drawn with that blended colour.
        paint.setColor(ColorUtil.argb(color, alphaTransparency));
        paint.setStrokeWidth(strokeThickness);
    }

    @Override
    public void onDraw(Canvas canvas, Path annotationSelection) {
        // Only the stroke of the path is drawn, so its inside is left unpainted.
        canvas.drawPath(annotationSelection, paint);
    }
}
