/*
 * Keeps the shared state and lifecycle for transformations that animate a series' render pass data
 * in place. attachTo binds to the series' current data and saves its originals. onAnimationStart
 * and transform apply the subclass's change for the progress the animator sets,
 * onRenderPassDataChanged re-saves and rescales data replaced mid-animation, and detach restores
 * the saved data. Progress is consumed as deltas, and each applied step advances previousProgress,
 * so subclasses move coordinates incrementally.
 */
package com.ixvevio.charting.visuals.animations;

import android.support.annotation.NonNull;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class BaseRenderPassDataTransformation<TRenderPassData extends ISeriesRenderPassData> implements IRenderPassDataTransformation {
    private final Class<TRenderPassData> renderPassDataType;
    /**
     * True between attachTo and detach; this class gates its data access on it everywhere except
     * detach.
     */
    private boolean attached;
    /**
     * True from onAnimationStart until onAnimationEnd; replaced data is only re-transformed while
     * it is set.
     */
    private boolean animating;
    /**
     * Progress already applied to the data; the gap up to currentProgress is what the next delta
     * applies.
     */
    private float previousProgress;
    private float currentProgress;
    private IRenderableSeries renderableSeries;
    protected TRenderPassData renderPassData;

    protected BaseRenderPassDataTransformation(Class<TRenderPassData> rpdType) {
        renderPassDataType = rpdType;
    }

    @Override
    public final void setCurrentProgress(float newValue) {
        currentProgress = newValue;
    }

    /**
     * Returns the progress not yet applied and marks it as applied, so a second call in the same
     * frame returns 0. Example: previous 0.2 and current 0.5 give 0.3, and previous becomes 0.5.
     */
    public final float getCurrentDelta() {
        float delta = currentProgress - previousProgress;
        previousProgress = currentProgress;
        return delta;
    }

    public final float getCurrentTransformationValue() {
        return currentProgress;
    }

    @Override
    public void onAnimationStart(float initialValue) {
        // previousProgress is kept (0 after construction or after an attached end), so the first
        // applied delta equals the initial value.
        currentProgress = initialValue;
        animating = true;
        // Applies the starting progress at once, under the data's read lock, so the data reflects
        // it before any update arrives.
        if (attached) {
            final IReadWriteLock lock = renderPassData.getLock();
            lock.readLock();
            try {
                applyTransformation();
            } finally {
                lock.readUnlock();
            }
        }
    }

    @Override
    public void onAnimationEnd() {
        animating = false;
        if (attached) {
            // Progress is zeroed so that a later start on this attachment measures its deltas from
            // 0 again.
            currentProgress = 0;
            previousProgress = 0;
        }
    }

    @Override
    public final void transform() {
        if (attached) {
            applyTransformation();
        }
    }

    @Override
    public final void onRenderPassDataChanged() {
        // Outside a running animation, replaced data is left as is.
        if (attached && animating) {
            // The new data becomes the original to scale from, and then the subclass moves it to
            // the current progress.
            saveOriginalData();
            onInternalRenderPassDataChanged();
            // The data now shows the current progress, so the next delta is measured from it.
            previousProgress = currentProgress;
        }
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        // The series comes from the service container, and its current render pass data must be of
        // the type given to the constructor.
        renderableSeries = services.getService(IRenderableSeries.class);

        final ISeriesRenderPassData rpd = renderableSeries.getCurrentRenderPassData();
        renderPassData = Guard.instanceOf(
                rpd,
                renderPassDataType
        );

        // Marked attached before saving, even when invalid data means nothing is saved yet.
        attached = true;

        // Invalid data is skipped here; if it changes during an animation, onRenderPassDataChanged
        // saves it then.
        if (renderPassData.isValid()) {
            final IReadWriteLock lock = renderPassData.getLock();
            lock.readLock();
            try {
                saveOriginalData();
            } finally {
                lock.readUnlock();
            }
        }
    }

    /**
     * Must follow attachTo, since it reads renderPassData's lock and that field is null once
     * detached.
     */
    @Override
    public void detach() {
        final IReadWriteLock lock = renderPassData.getLock();
        lock.readLock();
        try {
            // Writes the saved original coordinates back into the shared data before the
            // references are dropped.
            discardTransformation();
        } finally {
            lock.readUnlock();
        }
        renderableSeries = null;
        renderPassData = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    /**
     * Copies the coordinates the subclass animates, as the target to scale toward and the data to
     * restore later.
     */
    protected abstract void saveOriginalData();

    /**
     * Moves freshly saved data to the current progress.
     */
    protected abstract void onInternalRenderPassDataChanged();

    /**
     * Advances the data by the progress not yet applied.
     */
    protected abstract void applyTransformation();

    /**
     * Writes the saved coordinates back.
     */
    protected abstract void discardTransformation();
}
