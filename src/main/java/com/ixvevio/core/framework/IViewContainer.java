/*
 * Container contract for adding, removing and clearing child Android views, optionally with layout
 * params, with hit testing inherited from IHitTestable.
 */
package com.ixvevio.core.framework;

import android.view.View;
import android.view.ViewGroup;

/**
 * A hit-testable container of views that adds and removes child views safely.
 */
public interface IViewContainer extends IHitTestable {
    void clear();

    void safeAdd(View view);

    void safeAdd(View view, ViewGroup.LayoutParams layoutParams);

    void safeRemove(View view);
}
