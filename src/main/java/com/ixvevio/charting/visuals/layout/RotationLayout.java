/*
 * Turns every visible child by one shared angle about the child's own centre, and sizes itself to
 * the bounding box of the turned content. setRotationAngle stores the angle and hands a runnable
 * to Dispatcher. onMeasure applies the angle with View.setRotation and enlarges the measured size.
 * onLayout centres children when rotated or stretches them over the padded area when not. Touch
 * and generic motion coordinates are turned back by the angle before normal dispatch, and a new
 * angle reaches the children only in the next measure pass.
 */
package com.ixvevio.charting.visuals.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.utility.Dispatcher;

/**
 * Layout that rotates its children by a given angle.
 */
public class RotationLayout extends ViewGroup {
    /**
     * Built for this view and passed to Dispatcher.runOnUiThread whenever the angle changes.
     */
    private final Runnable layoutRequest;
    /**
     * Scratch objects shared by onMeasure and rotateMotionEvent; setRotate replaces the whole
     * matrix each time, so nothing carries over between uses.
     */
    private final RectF bounds;
    private final Matrix rotationMatrix;

    private float rotationAngle = 0;

    public RotationLayout(Context context) {
        super(context);
        layoutRequest = new Dispatcher.RequestLayoutRunnable(this);
        bounds = new RectF();
        rotationMatrix = new Matrix();
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutRequest = new Dispatcher.RequestLayoutRunnable(this);
        bounds = new RectF();
        rotationMatrix = new Matrix();
    }

    public RotationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutRequest = new Dispatcher.RequestLayoutRunnable(this);
        bounds = new RectF();
        rotationMatrix = new Matrix();
    }

    @TargetApi(21)
    public RotationLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        layoutRequest = new Dispatcher.RequestLayoutRunnable(this);
        bounds = new RectF();
        rotationMatrix = new Matrix();
    }

    public final void setRotationAngle(final float rotationAngle) {
        // Setting the current angle again schedules nothing.
        if (this.rotationAngle != rotationAngle) {
            this.rotationAngle = rotationAngle;
            Dispatcher.runOnUiThread(layoutRequest);
        }
    }

    public final float getRotationAngle() {
        return rotationAngle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {

                // Children are measured against the unrotated specs, less padding; the rotation is
                // applied only to the container's resolved size below.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                final int childWidth  = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                maxWidth = Math.max(maxWidth, childWidth);
                maxHeight = Math.max(maxHeight, childHeight);
                childState = combineMeasuredStates(childState, child.getMeasuredState());

                // Pivots at the integer centre of the measured size so the child turns in place;
                // the rotated layout keeps that size, so the pivot stays centred.
                child.setPivotX(childWidth / 2);
                child.setPivotY(childHeight / 2);

                child.setRotation(rotationAngle);

            }
        }

        // Account for padding and minimum size
        maxHeight = Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());

        // Resolve against the measure specs
        maxHeight = resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT);
        maxWidth = resolveSizeAndState(maxWidth, widthMeasureSpec, childState);

        // The resolved box is turned about its centre and replaced by its axis-aligned bounds.
        // Example: 100 x 40 at 90 degrees gives 40 x 100; at 45 degrees both sides become
        // round(140 x 0.7071) = 99.
        if (isRotated()) {
            rotationMatrix.setRotate(rotationAngle, maxWidth / 2.0f, maxHeight / 2.0f);

            bounds.set(0, 0, maxWidth, maxHeight);
            rotationMatrix.mapRect(bounds);
            maxWidth = Math.round(bounds.width());
            maxHeight = Math.round(bounds.height());
        }

        setMeasuredDimension(maxWidth, maxHeight);
    }

    /**
     * Any nonzero angle, multiples of 360 included, takes the rotated paths.
     */
    private boolean isRotated() {
        return rotationAngle != 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();

        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // Content size inside the padding: (r - l) minus left and right padding, and likewise for
        // height.
        int width = r - paddingRight - (l + paddingLeft);
        int height = b - paddingBottom - (t + paddingTop);

        // Children keep their measured size and are centred on the content area, so after turning
        // about their own centre they sit in the middle of the enlarged box.
        if (isRotated()) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;

            final int centerX = paddingLeft + halfWidth;
            final int centerY = paddingTop  + halfHeight;

            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    final int childHalfWidth = child.getMeasuredWidth() / 2;
                    final int childHalfHeight = child.getMeasuredHeight() / 2;

                    child.layout(
                            centerX - childHalfWidth,
                            centerY - childHalfHeight,
                            centerX + childHalfWidth,
                            centerY + childHalfHeight
                    );
                }
            }
        } else {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    // Unrotated, every child fills the whole content area regardless of its
                    // measured size.
                    final int beforeX = paddingLeft;
                    final int beforeY = paddingTop;

                    final int afterX = beforeX + width;
                    final int afterY = beforeY + height;

                    child.layout(beforeX, beforeY, afterX, afterY);
                }
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params are MATCH_PARENT both ways, so measureChild offers them
        // all the room the specs allow.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // The caller's event is changed in place before the superclass routes it to children.
        rotateMotionEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchGenericMotionEvent(final MotionEvent event) {
        rotateMotionEvent(event);
        return super.dispatchGenericMotionEvent(event);
    }

    private void rotateMotionEvent(final MotionEvent event) {
        final int width  = getWidth();
        final int height = getHeight();

        // The negative angle about the current centre maps a point back into the unrotated frame;
        // at angle 0 this is the identity. Example: in a 200 x 100 layout at 90 degrees, (100, 0)
        // becomes (50, 50).
        rotationMatrix.setRotate(-rotationAngle, width / 2.0f, height / 2.0f);

        final float[] points = { event.getX(), event.getY() };
        rotationMatrix.mapPoints(points);

        event.setLocation(points[0], points[1]);
    }

}
