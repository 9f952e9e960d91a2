/*
 * Adds and removes child views while ignoring arguments that are not Views or ViewGroups. Adding
 * first detaches the child from any current parent, and removing only acts when the given group
 * really is the child's parent.
 */
package com.ixvevio.core.utility;

import android.view.View;
import android.view.ViewGroup;

public final class ViewGroupUtil {

    /**
     * A View can have only one parent and addView throws IllegalStateException otherwise, so the
     * child is first removed from its old parent. A non-View child is ignored.
     */
    public static void safeAddChild(ViewGroup viewGroup, Object child) {
        if (child instanceof View) {
            View childView = (View) child;
            ViewGroup childViewParent = (ViewGroup) childView.getParent();
            if (childViewParent != null)
                childViewParent.removeView(childView);
            viewGroup.addView(childView);
        }
    }

    /**
     * The index is applied after the detach. If the child was already in this same group, the
     * indices of the children after it have shifted down by one.
     */
    public static void safeAddChild(ViewGroup viewGroup, Object child, int index) {
        if (child instanceof View) {
            View childView = (View) child;
            ViewGroup childViewParent = (ViewGroup) childView.getParent();
            if (childViewParent != null)
                childViewParent.removeView(childView);
            viewGroup.addView(childView, index);
        }
    }

    /**
     * Does nothing when the child belongs to a different parent or to none, so calling it twice is
     * harmless.
     */
    public static void safeRemoveChild(ViewGroup viewGroup, Object child) {
        if (child instanceof View) {
            View childView = (View) child;
            if (viewGroup == childView.getParent())
                viewGroup.removeView(childView);
        }
    }

    /**
     * Lets callers pass untyped parents. Anything that is not a ViewGroup is silently ignored.
     */
    public static void safeAddChild(Object parent, Object child) {
        if (parent instanceof ViewGroup)
            safeAddChild((ViewGroup) parent, child);
    }

    public static void safeRemoveChild(Object parent, Object child) {
        if (parent instanceof ViewGroup)
            safeRemoveChild((ViewGroup) parent, child);
    }
}
