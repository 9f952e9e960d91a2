/*
 * Pairs drawing with hit-testing; both take the grip's drawn coordinates, so a touch is tested
 * against where the grip was drawn.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

/**
 * A grip drawn at an annotation's resize points, which also tells whether a touch hits it.
 */
public interface IResizingGrip {
    void onDraw(Canvas canvas, float xDrawnCoord, float yDrawnCoord);

    boolean isHit(float xHitPoint, float yHitPoint, float xDrawnCoord, float yDrawnCoord);
}
