/*
 * Shows a tooltip for the touched point through the TooltipBehavior given to the base class, and
 * draws a marker through a separate DrawableBehavior, which is a CrossDrawableBehavior by default.
 * Master touch down, move and up events go to the base first and then to the drawable behavior's
 * begin, update and end calls. updateCurrentPoint shifts a one-finger touch by the marker
 * placement and offset, or takes the midpoint of two fingers, and then converts the result to
 * surface coordinates. Attach, detach, clear and theme changes are passed on to the drawable
 * behavior.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.CrossDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.DrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class TooltipModifier extends TooltipModifierBase {
    /**
     * Distance passed with markerPlacement and customPointOffset to offsetByPlacement, which moves
     * a one-finger touch point away from the finger.
     */
    private float offset = 50.0f;
    private PointF customPointOffset = null;
    private Placement markerPlacement = Placement.Top;
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;

    private final DrawableBehavior<?> drawableBehavior;
    /**
     * Set from the theme's cross-pointer line style in applyThemeProvider.
     */
    private final Paint tooltipPointMarkerPaint = new Paint();

    protected TooltipModifier(TooltipBehavior<?> tooltipBehavior, DrawableBehavior<?> drawableBehavior) {
        super(tooltipBehavior);
        this.drawableBehavior = drawableBehavior;
    }

    public TooltipModifier() {
        // The constructors all chain to the protected one; with no arguments, the modifier uses a
        // cross marker and the default tooltip container layout.
        this(new CrossDrawableBehavior(TooltipModifier.class));
    }

    public TooltipModifier(DrawableBehavior<?> drawableBehavior) {
        this(drawableBehavior, R.layout.ixvevio_default_tooltip_modifier_tooltip_container);
    }

    public TooltipModifier(DrawableBehavior<?> drawableBehavior, @LayoutRes int tooltipContainerLayoutResId) {
        this(new TooltipBehavior<TooltipModifier>(TooltipModifier.class, tooltipContainerLayoutResId), drawableBehavior);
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

    //
    // Overrides
    //
    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);

        // The behavior is attached after the base, and detach undoes this in the reverse order.
        ModifierBehavior.attachTo(drawableBehavior, this, true);
    }

    @Override
    public void detach() {
        drawableBehavior.detach();

        super.detach();
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        drawableBehavior.clear();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        themeProvider.getCrossPointerLineStyle().initPaint(tooltipPointMarkerPaint);

        drawableBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF value) {
        super.handleMasterTouchDownEvent(value);
        drawableBehavior.onBeginUpdate(value, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF value) {
        super.handleMasterTouchUpEvent(value);
        drawableBehavior.onEndUpdate(value, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF value) {
        super.handleMasterTouchMoveEvent(value);
        drawableBehavior.onUpdate(value, true);
    }

    @Override
    protected void updateCurrentPoint(PointF currentPoint, ModifierTouchEventArgs args) {
        final PointF offsetPoint;
        // With two fingers, their midpoint is used and no placement offset is applied.
        if (args.e.getPointerCount() == 2) {
            offsetPoint = ModifierPointUtils.getMidpoint(
                    args.e.getX(0),
                    args.e.getY(0),
                    args.e.getX(1),
                    args.e.getY(1));
        } else {
            // A fresh point is offset, so the event itself is left unchanged.
            offsetPoint = new PointF(args.e.getX(), args.e.getY());
            IDisplayMetricsTransformer displayMetricsTransformer = getServices().getService(IDisplayMetricsTransformer.class);
            ModifierPointUtils.offsetByPlacement(offsetPoint, displayMetricsTransformer, customPointOffset, markerPlacement, offset);
        }
        currentPoint.set(offsetPoint.x, offsetPoint.y);
        // currentPoint is filled in place, and then converted to modifier-surface coordinates.
        getPointRelativeTo(currentPoint, getModifierSurface());
    }
}
