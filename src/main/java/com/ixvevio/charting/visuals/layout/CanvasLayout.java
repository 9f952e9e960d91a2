/*
 * Places each child at an absolute point measured from the left or right edge and from the top or
 * bottom edge. An alignment chooses which part of the child sits on that point, and children are
 * drawn in z-index order. onLayout computes the frame of every visible child from its LayoutParams
 * and, in the same pass, files the child's index under its z-index. rebuildDrawingOrder then joins
 * those lists into drawingOrder, which getChildDrawingOrder reads when drawing, so the draw order
 * always reflects the latest layout pass.
 */
package com.ixvevio.charting.visuals.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.model.IntegerValues;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * ViewGroup subclass that allows to position view and set its z-index.
 *
 */
public class CanvasLayout extends ViewGroup {

    /**
     * Child indices in draw order, rebuilt at the end of each layout pass and empty before the
     * first one.
     */
    private final IntegerValues drawingOrder = new IntegerValues();
    /**
     * Per-z-index lists of child indices. SparseArray keeps its keys ascending, so walking it by
     * position visits lower z-indices first. The lists are reused across passes.
     */
    private final SparseArray<IntegerValues> zIndexOrders = new SparseArray<>();

    public CanvasLayout(Context context) {
        super(context);
        // Without this the framework never calls getChildDrawingOrder, and z-index would have no
        // effect.
        setChildrenDrawingOrderEnabled(true);
    }

    public CanvasLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public CanvasLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
    }

    @TargetApi(21)
    public CanvasLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // The stored order is used only when it covers every child. If a child is GONE (it gets no
        // entry) or the child count changed since the last layout, children draw in index order
        // and z-index is ignored. Example: with drawingOrder [2, 0, 1], child 2 is drawn first and
        // so sits underneath.
        return drawingOrder.size() == childCount ? drawingOrder.get(index) : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // UNSPECIFIED lets children take their natural size; the parent's size is only a hint,
        // since their placement comes from their params.
        measureChildren(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED));

        // The container's own size ignores its children and resolves the suggested minimum against
        // the specs, so only an exact spec gives it more than that minimum.
        setMeasuredDimension(
                resolveSizeAndState(getSuggestedMinimumWidth(), widthMeasureSpec, 0),
                resolveSizeAndState(getSuggestedMinimumHeight(), heightMeasureSpec, 0)
        );
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();

        final int parentWidth = right - left;
        final int parentHeight = bottom - top;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children get neither a frame nor a z-index entry.
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                final int position = lp.position;
                final int alignment = lp.alignment;

                int x_alignment = 0;
                // A MATCH_PARENT child uses the full parent width both for alignment and for its
                // frame.
                final int measuredWidth = lp.width != LayoutParams.MATCH_PARENT ? child.getMeasuredWidth() : parentWidth;

                final int x;
                // The anchor lies lp.x from the left; CENTER or RIGHT shifts the child so its
                // centre or right edge lands on it. Example: lp.x 100, width 40 and CENTER give x
                // = 80, so the child spans 80 to 120.
                if (LayoutParams.isLeft(position)) {
                    switch (LayoutParams.getHorizontalAlignmentMasked(alignment)) {
                        case LayoutParams.HORIZONTAL_ALIGNMENT_CENTER:
                            x_alignment -= (measuredWidth / 2);
                            break;
                        case LayoutParams.HORIZONTAL_ALIGNMENT_RIGHT:
                            x_alignment -= measuredWidth;
                            break;
                    }
                    x = lp.x + x_alignment;
                } else {
                    // The anchor lies lp.x in from the right, at parentWidth - lp.x, and the
                    // alignments keep the same meanings. Example: parent 500, lp.x 20, width 60:
                    // RIGHT gives x = 420, CENTER gives 450 and LEFT gives 480.
                    switch (LayoutParams.getHorizontalAlignmentMasked(alignment)) {
                        case LayoutParams.HORIZONTAL_ALIGNMENT_CENTER:
                            x_alignment += (measuredWidth / 2);
                            break;
                        case LayoutParams.HORIZONTAL_ALIGNMENT_RIGHT:
                            x_alignment += measuredWidth;
                            break;
                    }
                    x = parentWidth - lp.x - x_alignment;
                }

                // Vertical placement mirrors the horizontal rules, using lp.y, the top bit and the
                // vertical alignment field.
                int y_alignment = 0;
                final int measuredHeight = lp.height != LayoutParams.MATCH_PARENT ? child.getMeasuredHeight() : parentHeight;

                final int y;
                if (LayoutParams.isTop(position)) {
                    switch (LayoutParams.getVerticalAlignmentMasked(alignment)) {
                        case LayoutParams.VERTICAL_ALIGNMENT_CENTER:
                            y_alignment -= (measuredHeight / 2);
                            break;
                        case LayoutParams.VERTICAL_ALIGNMENT_BOTTOM:
                            y_alignment -= measuredHeight;
                            break;
                    }
                    y = lp.y + y_alignment;
                } else {
                    switch (LayoutParams.getVerticalAlignmentMasked(alignment)) {
                        case LayoutParams.VERTICAL_ALIGNMENT_CENTER:
                            y_alignment += (measuredHeight / 2);
                            break;
                        case LayoutParams.VERTICAL_ALIGNMENT_BOTTOM:
                            y_alignment += measuredHeight;
                            break;
                    }
                    y = parentHeight - lp.y - y_alignment;
                }

                // Indices are filed in child order, so children that share a z-index keep their
                // index order when drawn.
                final IntegerValues zIndexOrder = getZIndexOrder(lp.zIndex);
                zIndexOrder.add(i);
                layoutChildAt(child, x, y, x + measuredWidth, y + measuredHeight);
            }
        }
        rebuildDrawingOrder();
    }

    @NonNull
    private IntegerValues getZIndexOrder(int zIndex) {
        IntegerValues zIndexOrder = zIndexOrders.get(zIndex);
        if(zIndexOrder == null) {
            zIndexOrder = new IntegerValues();
            zIndexOrders.append(zIndex, zIndexOrder);
        }
        return zIndexOrder;
    }

    protected void layoutChildAt(View child, int l, int t, int r, int b) {
        child.layout(l, t, r, b);
    }

    // concatenates child indices ordered by z-index and resets the per-z-index lists
    private void rebuildDrawingOrder() {
        drawingOrder.clear();

        final int viewCount = zIndexOrders.size();
        // Example: children 0, 1 and 2 with z-indices 1, 0 and 1 give drawingOrder [1, 0, 2].
        for(int i = 0; i < viewCount; i++) {
            final IntegerValues zIndexOrder = zIndexOrders.valueAt(i);
            drawingOrder.add(zIndexOrder.getItemsArray(), 0, zIndexOrder.size());
            // Emptying each list lets the next pass start fresh. Without it, indices would pile up
            // and the size check in getChildDrawingOrder would fail.
            zIndexOrder.clear();
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // This constructor anchors x and y at 0 from the left and top, so children added without
        // params start at the top-left corner.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params types makes ViewGroup convert them through
        // generateLayoutParams(p) when a child is added, so the cast in onLayout holds.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * position holds one bit per axis saying which edge x and y count from. alignment holds two
     * 2-bit fields saying which part of the child sits on that point. Each setter changes only its
     * own axis.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int x, y, position;
        public int alignment, zIndex = DEFAULT_Z_INDEX;

        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            setLeft(x);
            setTop(y);
        }

        public LayoutParams(int width, int height) {
            this(width, height, 0, 0);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLeft(int left) {
            this.x = left;
            // Sets the left bit, keeps the vertical bit, and clears horizontal alignment so the
            // child's left edge sits on x.
            this.position = (position & VERTICAL_POSITION_MASK) | HORIZONTAL_POSITION_MASK;
            this.alignment &= VERTICAL_ALIGNMENT_MASK;
        }

        public void setRight(int right) {
            this.x = right;
            // Clearing the left bit makes x count from the right edge, and RIGHT alignment puts
            // the child's right edge there: x 20 in a 500-wide parent ends the child at 480.
            this.position = (position & VERTICAL_POSITION_MASK);
            this.alignment = (alignment & VERTICAL_ALIGNMENT_MASK) | HORIZONTAL_ALIGNMENT_RIGHT;
        }

        public void setTop(int top) {
            this.y = top;
            this.position = (position & HORIZONTAL_POSITION_MASK) | VERTICAL_POSITION_MASK;
            this.alignment &= HORIZONTAL_ALIGNMENT_MASK;
        }

        public void setBottom(int bottom) {
            this.y = bottom;
            this.position = (position & HORIZONTAL_POSITION_MASK);
            this.alignment = (alignment & HORIZONTAL_ALIGNMENT_MASK) | VERTICAL_ALIGNMENT_BOTTOM;
        }

        /**
         * The alignment is OR-ed in without masking, so it must be a HORIZONTAL_ALIGNMENT constant
         * or the vertical field changes too.
         */
        public void setLeftWithAlignment(int left, @HorizontalAlignment int horizontalAlignment) {
            this.x = left;
            this.position = (position & VERTICAL_POSITION_MASK) | HORIZONTAL_POSITION_MASK;
            this.alignment = (alignment & VERTICAL_ALIGNMENT_MASK) | horizontalAlignment;
        }

        public void setRightWithAlignment(int right, @HorizontalAlignment int horizontalAlignment) {
            this.x = right;
            this.position = (position & VERTICAL_POSITION_MASK);
            this.alignment = (alignment & VERTICAL_ALIGNMENT_MASK) | horizontalAlignment;
        }

        public void setTopWithAlignment(int top, @VerticalAlignment int verticalAlignment) {
            this.y = top;
            this.position = (position & HORIZONTAL_POSITION_MASK) | VERTICAL_POSITION_MASK;
            this.alignment = (alignment & HORIZONTAL_ALIGNMENT_MASK) | verticalAlignment;
        }

        public void setBottomWithAlignment(int bottom, @VerticalAlignment int verticalAlignment) {
            this.y = bottom;
            this.position = (position & HORIZONTAL_POSITION_MASK);
            this.alignment = (alignment & HORIZONTAL_ALIGNMENT_MASK) | verticalAlignment;
        }

        /**
         * A set bit means x counts from the left (bit 0) or y from the top (bit 1). A clear bit
         * means right or bottom, which is why RIGHT and BOTTOM are 0.
         */
        public static final int HORIZONTAL_POSITION_MASK = 0x00000001;
        public static final int VERTICAL_POSITION_MASK   = 0x00000002;

        public static final int LEFT  = 1 << 0;
        public static final int RIGHT = 0 << 0;
        public static final int TOP   = 1 << 1;
        public static final int BOTTOM = 0 << 1;

        public static boolean isLeft(final int position) {
            return (position & HORIZONTAL_POSITION_MASK) != 0;
        }

        public static boolean isTop(final int position) {
            return (position & VERTICAL_POSITION_MASK) != 0;
        }

        public static final int DEFAULT_Z_INDEX = 0;

        /**
         * Bits 0-1 hold 0 for left, 1 for centre and 2 for right. The value 3 matches no case in
         * onLayout and places the child as left would.
         */
        public static final int HORIZONTAL_ALIGNMENT_MASK = 0x00000003;
        public static final int HORIZONTAL_ALIGNMENT_LEFT   = 0 << 0;
        public static final int HORIZONTAL_ALIGNMENT_CENTER = 1 << 0;
        public static final int HORIZONTAL_ALIGNMENT_RIGHT  = 2 << 0;

        @SuppressWarnings("ResourceType")
        public static int getHorizontalAlignmentMasked(final int alignment) {
            return alignment & HORIZONTAL_ALIGNMENT_MASK;
        }

        public static final int VERTICAL_ALIGNMENT_MASK = 0x00000003 << 2;
        public static final int VERTICAL_ALIGNMENT_TOP    = 0 << 2;
        public static final int VERTICAL_ALIGNMENT_CENTER = 1 << 2;
        public static final int VERTICAL_ALIGNMENT_BOTTOM = 2 << 2;

        @SuppressWarnings("ResourceType")
        public static int getVerticalAlignmentMasked(final int alignment) {
            return alignment & VERTICAL_ALIGNMENT_MASK;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface HorizontalAlignment {

        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface VerticalAlignment {

        }

    }

}
