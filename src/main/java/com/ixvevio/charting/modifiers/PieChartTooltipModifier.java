/*
 * Adds a drawable behavior (a cross by default) to the tooltip modifier, so that master touches
 * update both the tooltip and the drawing. It picks the touch point differently: with exactly two
 * pointers it uses ModifierPointUtils.getMidpoint of them, and otherwise it shifts the single
 * touch point by the placement, the custom offset and the offset value before translating it. The
 * drawable behavior is attached after the tooltip behavior, detached before it, and cleared
 * together with it. Slave events reach only the tooltip.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.PieChartCrossDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.PieChartDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.PieChartModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.PieChartTooltipBehavior;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class PieChartTooltipModifier extends PieChartTooltipModifierBase {
    private final PieChartDrawableBehavior<?> drawableBehavior;

    /**
     * Passed to offsetByPlacement with the marker placement and custom offset each time a
     * single-pointer touch point is computed.
     */
    private float offset = 50f;
    private PointF customPointOffset = null;
    private Placement markerPlacement = Placement.Top;
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;

    /**
     * Returned as the same instance, so callers style it by changing it directly.
     */
    private final Paint tooltipPointMarkerPaint = new Paint();

    public PieChartTooltipModifier() {
        // With no arguments, a cross drawable and the default tooltip container layout are used.
        this(new PieChartCrossDrawableBehavior(PieChartTooltipModifier.class));
    }

    public PieChartTooltipModifier(PieChartDrawableBehavior<?> drawableBehavior) {
        this(drawableBehavior, R.layout.ixvevio_default_tooltip_modifier_tooltip_container);
    }

    public PieChartTooltipModifier(PieChartDrawableBehavior<?> drawableBehavior, @LayoutRes int tooltipContainerLayoutResId) {
        // The layout resource goes into the tooltip behavior, which the base class then owns.
        this(new PieChartTooltipBehavior<>(PieChartTooltipModifier.class, tooltipContainerLayoutResId), drawableBehavior);
    }

    protected PieChartTooltipModifier(PieChartTooltipBehavior<?> tooltipBehavior, PieChartDrawableBehavior<?> drawableBehavior) {
        super(tooltipBehavior);

        this.drawableBehavior = drawableBehavior;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public PointF getCustomPointOffset() {
        return customPointOffset;
    }

    public void setCustomPointOffset(PointF customPointOffset) {
        this.customPointOffset = customPointOffset;
    }

    public Placement getMarkerPlacement() {
        return markerPlacement;
    }

    public void setMarkerPlacement(Placement markerPlacement) {
        this.markerPlacement = markerPlacement;
    }

    public TooltipPosition getTooltipPosition() {
        return tooltipPosition;
    }

    public void setTooltipPosition(TooltipPosition tooltipPosition) {
        this.tooltipPosition = tooltipPosition;
    }

    public final Paint getTooltipPointMarkerPaint() {
        return tooltipPointMarkerPaint;
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);
        // The drawable behavior is always attached enabled, unlike the tooltip, whose enabled
        // state follows showTooltip.
        PieChartModifierBehavior.attachTo(drawableBehavior, this, true);
    }

    @Override
    public void detach() {
        // The drawable is detached before super.detach() detaches the tooltip behavior and the
        // base state.
        drawableBehavior.detach();
        super.detach();
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        drawableBehavior.clear();
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF point) {
        super.handleMasterTouchDownEvent(point);
        // Super runs first, so the tooltip gets each master event before the drawable does; the
        // move and up handlers keep the same order.
        drawableBehavior.onBeginUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF point) {
        super.handleMasterTouchUpEvent(point);
        drawableBehavior.onEndUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF point) {
        super.handleMasterTouchMoveEvent(point);
        drawableBehavior.onUpdate(point, true);
    }

    @Override
    protected void updateCurrentPoint(PointF currentPoint, ModifierTouchEventArgs args) {
        PointF point;
        // Exactly two pointers give a point built from both of them with no placement offset; any
        // other count uses the primary pointer plus the offset.
        if (args.e.getPointerCount() == 2) {
            point = ModifierPointUtils.getMidpoint(args.e.getX(0), args.e.getY(0), args.e.getX(1), args.e.getY(1));
        } else {
            point = new PointF(args.e.getX(), args.e.getY());
            // The display metrics transformer is looked up in this modifier's own service
            // container on each call.
            ModifierPointUtils.offsetByPlacement(point, getServices().getService(IDisplayMetricsTransformer.class), customPointOffset, markerPlacement, offset);
        }

        // The result is copied into the shared point and then translated into modifier surface
        // coordinates, as the base class does.
        currentPoint.set(point.x, point.y);
        getPointRelativeTo(currentPoint, getModifierSurface());
    }
}
