/*
 * Implements a cursor modifier that adds a crosshair drawable on top of the tooltip and axis-label
 * handling of its base class. Each master and slave touch event goes first to the base handler and
 * then to the crosshair behavior. That behavior is attached after the base attach, detached before
 * the base detach, and is also cleared and themed along with the base. updateCurrentPoint turns a
 * motion event into the cursor position: the midpoint of two pointers, or a single pointer shifted
 * by marker placement and offset, then translated relative to the modifier surface.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehavior;
import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase;
import com.ixvevio.charting.modifiers.behaviors.CursorCrosshairDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.CursorTooltipBehavior;
import com.ixvevio.charting.modifiers.behaviors.DrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class CursorModifier extends TooltipModifierWithAxisLabelsBase {

    /**
     * Draws the crosshair; it receives the same begin, update and end calls as the base handlers,
     * each flagged with whether this modifier is the master.
     */
    private final DrawableBehavior<?> crosshairBehavior;

    /**
     * Distance passed to offsetByPlacement for single-pointer events; it has no effect on
     * two-pointer input.
     */
    private float offset = 50;
    private PointF customPointOffset = null;
    private Placement markerPlacement = Placement.Top;
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;

    /**
     * Styled from the theme's cursor line style in applyThemeProvider; the getter hands out this
     * same instance.
     */
    private final Paint crosshairPaint = new Paint();

    protected CursorModifier(final CursorTooltipBehavior<?> tooltipBehavior,
                             final AxisTooltipsBehaviorBase<?> axisBehavior,
                             final CursorCrosshairDrawableBehavior<?> crosshairBehavior) {
        super(tooltipBehavior, axisBehavior);
        this.crosshairBehavior = crosshairBehavior;
    }

    public CursorModifier() {
        this(R.layout.ixvevio_default_cursor_modifier_tooltip_container);
    }

    public CursorModifier(@LayoutRes final int tooltipContainerLayoutResId) {
        this(new CursorTooltipBehavior<>(CursorModifier.class, tooltipContainerLayoutResId),
                new AxisTooltipsBehavior<>(CursorModifier.class),
                new CursorCrosshairDrawableBehavior<>(CursorModifier.class));

    }

    public final float getOffset() {
        return offset;
    }

    public final void setOffset(final float offset) {
        this.offset = offset;
    }

    public final PointF getCustomPointOffset() {
        return customPointOffset;
    }

    public final void setCustomPointOffset(final PointF customPointOffset) {
        this.customPointOffset = customPointOffset;
    }

    public final Placement getMarkerPlacement() {
        return markerPlacement;
    }


    public void setMarkerPlacement(final Placement markerPlacement) {
        this.markerPlacement = markerPlacement;
    }

    public final TooltipPosition getTooltipPosition() {
        return tooltipPosition;
    }

    public final void setTooltipPosition(final TooltipPosition tooltipPosition) {
        this.tooltipPosition = tooltipPosition;
    }

    public final Paint getCrosshairPaint() {
        return crosshairPaint;
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        themeProvider.getCursorLineStyle().initPaint(crosshairPaint);
        crosshairBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(@NonNull final IServiceContainer services) {
        super.attachTo(services);
        // The crosshair is attached after super.attachTo, so this modifier's services and parent
        // surface are already in place.
        ModifierBehavior.attachTo(crosshairBehavior, this, true);
    }

    @Override
    public void detach() {
        // The crosshair is detached before the base clears the parent surface and services, which
        // mirrors the attach order.
        crosshairBehavior.detach();
        super.detach();
    }

    @Override
    protected void handleMasterTouchDownEvent(final PointF currentPoint) {
        super.handleMasterTouchDownEvent(currentPoint);
        crosshairBehavior.onBeginUpdate(currentPoint, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(final PointF currentPoint) {
        super.handleMasterTouchUpEvent(currentPoint);
        crosshairBehavior.onEndUpdate(currentPoint, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(final PointF currentPoint) {
        super.handleMasterTouchMoveEvent(currentPoint);
        crosshairBehavior.onUpdate(currentPoint, true);
    }

    @Override
    protected void handleSlaveTouchDownEvent(final PointF currentPoint) {
        super.handleSlaveTouchDownEvent(currentPoint);
        // Shifts y down by one modifier surface height after the base handler has used the point;
        // on a 400-pixel-tall surface, a touch at y 120 reaches the crosshair at y 520. The PointF
        // is changed in place, so the caller also sees the shifted value.
        currentPoint.offset(0, getModifierSurface().getHeight());
        crosshairBehavior.onBeginUpdate(currentPoint, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(final PointF currentPoint) {
        super.handleSlaveTouchMoveEvent(currentPoint);
        currentPoint.offset(0, getModifierSurface().getHeight());
        crosshairBehavior.onUpdate(currentPoint, false);
    }

    @Override
    protected void handleSlaveTouchUpEvent(final PointF currentPoint) {
        super.handleSlaveTouchUpEvent(currentPoint);
        currentPoint.offset(0, getModifierSurface().getHeight());
        crosshairBehavior.onEndUpdate(currentPoint, false);
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        crosshairBehavior.clear();
    }

    @Override
    protected void updateCurrentPoint(final PointF currentPoint, final ModifierTouchEventArgs args) {
        final PointF newPoint;

        final MotionEvent e = args.e;
        // With two pointers the cursor sits at their midpoint, so (100, 200) and (300, 400) give
        // (200, 300), and no placement offset is applied.
        if (e.getPointerCount() == 2) {
            final float x1 = e.getX(0);
            final float y1 = e.getY(0);
            final float x2 = e.getX(1);
            final float y2 = e.getY(1);
            newPoint = ModifierPointUtils.getMidpoint(x1, y1, x2, y2);
        } else {
            newPoint = new PointF(e.getX(), e.getY());

            final Placement markerPlacement = this.markerPlacement;
            // The display metrics transformer is looked up in this modifier's services, which
            // reach the parent's services only while attached.
            final IDisplayMetricsTransformer transformer = getServices().getService(IDisplayMetricsTransformer.class);
            ModifierPointUtils.offsetByPlacement(newPoint, transformer, this.customPointOffset, markerPlacement, offset);
        }

        currentPoint.set(newPoint.x, newPoint.y);
        // Converts the point in place to modifier-surface coordinates; this needs an attached
        // parent surface.
        getPointRelativeTo(currentPoint, getModifierSurface());
    }
}
