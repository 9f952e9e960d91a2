/*
 * Draws a subclass's overlay above the chart only between the start and the end of an update.
 * attachTo builds a full-size view on the modifier surface of the parent surface, and that view's
 * onDraw calls onDrawOverlay while the behavior is enabled and the isUpdating flag is set.
 * onBeginUpdate and onUpdate set the flag, and onEndUpdate and clear reset it. Every change posts
 * a redraw, so the overlay appears, follows the point and vanishes with the gesture.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.visuals.layout.CanvasLayout.LayoutParams;
import com.ixvevio.core.IServiceContainer;

/**
 * Behavior that draws over the chart: while attached it holds a view filling the modifier
 * surface, which draws through onDrawOverlay from the start of an update until its end.
 */
public abstract class DrawableBehavior<T extends IChartModifier> extends ModifierBehavior<T> {

    /**
     * Null until the first attachTo; setIsUpdating touches it only while attached.
     */
    private View overlay;
    private boolean isUpdating;

    protected DrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer parentServices) {
        super.attachTo(parentServices);

        overlay = new View(parentSurface.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                if (getIsEnabled() && isUpdating) {
                    onDrawOverlay(canvas);
                }
            }
        };
        overlay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A plain View does not call onDraw unless told it draws.
        overlay.setWillNotDraw(false);
        parentSurface.getModifierSurface().safeAdd(overlay);
    }

    @Override
    public void detach() {
        // Removed while the modifier, which the base detach clears, still gives the surface.
        modifier.getModifierSurface().safeRemove(overlay);
        super.detach();
    }

    @Override
    public void onBeginUpdate(PointF point, boolean isMaster) {
        super.onBeginUpdate(point, isMaster);
        setIsUpdating(true);
    }

    @Override
    public void onUpdate(PointF point, boolean isMaster) {
        super.onUpdate(point, isMaster);
        // Set again on every move: the flag stays true, but the call posts a redraw, so the
        // overlay tracks the latest point.
        setIsUpdating(true);
    }

    @Override
    public void onEndUpdate(PointF point, boolean isMaster) {
        super.onEndUpdate(point, isMaster);
        setIsUpdating(false);
    }

    @Override
    public void clear() {
        super.clear();
        setIsUpdating(false);
    }

    private void setIsUpdating(boolean isUpdating) {
        this.isUpdating = isUpdating;
        if (isAttached()) {
            // Updates may come from outside the UI thread.
            overlay.postInvalidate();
        }
    }

    /**
     * Runs on the UI thread from the overlay's onDraw, and only while the behavior is enabled and
     * updating.
     */
    protected abstract void onDrawOverlay(Canvas overlayCanvas);
}
