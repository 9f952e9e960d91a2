/*
 * Declares the hooks an animation calls on a transformation attached to a series: a start with an
 * initial value, progress updates, the transform itself, the end, and a notice when the render
 * pass data changes.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.core.framework.IAttachable;

/**
 * Changes the render pass data of the series it is attached to as an animation progresses.
 */
public interface IRenderPassDataTransformation extends IAttachable {
    void setCurrentProgress(float progress);

    void onAnimationStart(float initialValue);

    void onAnimationEnd();

    void transform();

    void onRenderPassDataChanged();
}
