/*
 * FrameLayout that also serves as an IViewContainer. Views passed to safeAdd, safeRemove and clear
 * are kept in an observable collection, and each constructor registers a ChildrenObserver created
 * for this container on it. Hit-testing, bounds and point-translation queries are delegated to
 * ViewUtil with this view as the subject. Every interface method is final, so subclasses keep
 * FrameLayout's stacking layout but cannot alter the child handling.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.ViewUtil;

/**
 * FrameLayout subclass that properly manages its children.
 */
public class FrameViewContainer extends FrameLayout implements IViewContainer {
    /**
     * The views managed through the IViewContainer methods; additions and removals here are what
     * the ChildrenObserver is told about.
     */
    private final ObservableCollection<View> children;

    public FrameViewContainer(Context context) {
        super(context);
        children = new ObservableCollection<>();
        // Called only after children is assigned, since it registers the observer on that
        // collection.
        observeChildren();
    }

    public FrameViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        children = new ObservableCollection<>();
        observeChildren();
    }

    public FrameViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        children = new ObservableCollection<>();
        observeChildren();
    }

    private void observeChildren() {
        // A new observer per instance, tied to this container.
        final ChildrenObserver childrenObserver = new ChildrenObserver(this);

        children.addObserver(childrenObserver);
    }

    @Override
    public final void clear() {
        children.clear();
    }

    @Override
    public final void safeAdd(final View view) {
        ListUtil.safeAdd(children, view);
    }

    @Override
    public final void safeAdd(final View view, final ViewGroup.LayoutParams layoutParams) {
        // Setting the params first means the view already carries them when the collection reports
        // it as added.
        view.setLayoutParams(layoutParams);
        ListUtil.safeAdd(children, view);
    }

    @Override
    public final void safeRemove(final View view) {
        // Removal goes through the collection as well, so observers see it like any other change.
        children.remove(view);
    }

    @Override
    public final boolean isPointWithinBounds(final float x, final float y, final IHitTestable hitTestable) {
        return ViewUtil.isPointWithinBounds(this, x, y, hitTestable);
    }

    @Override
    public final boolean isPointWithinBounds(final float x, final float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public final boolean getBoundsRelativeTo(final Rect outRect, final IHitTestable rootHitTestable) {
        return ViewUtil.getBoundsRelativeTo(this, rootHitTestable, outRect);
    }

    @Override
    public final boolean getBoundsRelativeTo(final RectF outRect, final IHitTestable rootHitTestable) {
        return ViewUtil.getBoundsRelativeTo(this, rootHitTestable, outRect);
    }

    @Override
    public final boolean translatePoint(final PointF point, final IHitTestable hitTestable) {
        return ViewUtil.translatePoint(this, point, hitTestable);
    }

    @NonNull
    @Override
    public final View getView() {
        return this;
    }
}
