/*
 * Builds Android value animators that drive chart series animations. createAnimator passes each
 * animated float to a render pass data transformation as its progress and then asks the series to
 * redraw. createOpacityAnimator writes the animated value straight to the series opacity. In
 * createAnimator the transformation is set on the series when the animation starts and is cleared
 * again on end or cancel, so it only shapes rendering while the animator runs.
 */
package com.ixvevio.charting.visuals.animations;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public class AnimationsHelper {
    /**
     * values must hold at least one entry, because the start callback reads values[0] as the
     * initial progress.
     */
    public static Animator createAnimator(final IRenderableSeries rsToAnimate, final IRenderPassDataTransformation transformation, long duration, long startDelay, TimeInterpolator interpolator, TypeEvaluator<Number> evaluator, final float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Object animatedValue = animation.getAnimatedValue();
                // Progress is stored before invalidating, so the redraw that follows sees this
                // frame's value.
                transformation.setCurrentProgress((Float) animatedValue);
                rsToAnimate.invalidateElement();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The transformation is installed only once the animation really starts, so during
                // a start delay the series still draws without it.
                rsToAnimate.setRenderPassDataTransformation(transformation);
                // The first keyframe is the starting progress; with values 0 and 1 the
                // transformation begins at 0.
                transformation.onAnimationStart(values[0]);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finish();
            }

            // End and cancel share this path, so a cancelled animation also resets the
            // transformation and clears it from the series.
            private void finish() {
                // Ended while it is still set on the series, before the reference is cleared.
                transformation.onAnimationEnd();
                rsToAnimate.setRenderPassDataTransformation(null);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(interpolator);
        animator.setEvaluator(evaluator);
        return animator;
    }

    public static Animator createOpacityAnimator(final IRenderableSeries rsToAnimate, long duration, long startDelay, TimeInterpolator interpolator, TypeEvaluator<Number> evaluator, float... values) {
        // Opacity is always animated from 0 to 1.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);

        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(interpolator);
        animator.setEvaluator(evaluator);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast holds because the animator was built with ofFloat.
                final float floatValue = (Float) animation.getAnimatedValue();
                rsToAnimate.setOpacity(floatValue);
            }
        });
        return animator;
    }

}
