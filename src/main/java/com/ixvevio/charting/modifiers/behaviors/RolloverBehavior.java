/*
 * Rollover behavior built on the vertical slice base with a single slice whose coordinate tracks
 * the pointer. A child RolloverVerticalLineDrawableBehavior draws the line. Each lifecycle call
 * first runs the base logic and then forwards to the child, except detach, which detaches the
 * child first.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.core.IServiceContainer;

public class RolloverBehavior<T extends RolloverModifier> extends VerticalSliceBehaviorBase<T> {

    private final Slice slice = new Slice();
    /**
     * Typed with RolloverModifier.class, so it resolves the modifier as RolloverModifier instead
     * of T.
     */
    private final DrawableBehavior<?> verticalLineBehavior = new RolloverVerticalLineDrawableBehavior<>(RolloverModifier.class);

    public RolloverBehavior(Class<T> modifierType) {
        super(modifierType);

        slices.add(slice);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);

        final boolean drawVerticalLine = modifier.getDrawVerticalLine();

        // The child is enabled according to getDrawVerticalLine at attach time; its draw method
        // checks that flag again each frame.
        ModifierBehavior.attachTo(verticalLineBehavior, modifier, drawVerticalLine);
    }

    @Override
    public void detach() {
        verticalLineBehavior.detach();

        super.detach();
    }

    @Override
    public void onBeginUpdate(PointF point, boolean uiContext) {
        final PointF xyCoordinate = slice.getXyCoordinate();

        // The slice coordinate is copied from the point before delegating, and that same
        // coordinate object is passed to the line behavior.
        xyCoordinate.set(point);

        super.onBeginUpdate(point, uiContext);

        verticalLineBehavior.onBeginUpdate(xyCoordinate, uiContext);
    }

    @Override
    public void onUpdate(PointF point, boolean uiContext) {
        final PointF xyCoordinate = slice.getXyCoordinate();

        xyCoordinate.set(point);

        // Passes the slice coordinate, which holds the same values as point after the copy above.
        super.onUpdate(xyCoordinate, uiContext);

        verticalLineBehavior.onUpdate(xyCoordinate, uiContext);
    }

    @Override
    public void onEndUpdate(PointF point, boolean uiContext) {
        super.onEndUpdate(point, uiContext);

        verticalLineBehavior.onEndUpdate(point, uiContext);
    }

    @Override
    public void clear() {
        super.clear();

        verticalLineBehavior.clear();
    }
}
