/*
 * Wraps a float ValueAnimator that runs from 0 to 1, or from 1 to 0 when reversed. Chained setters
 * configure it, update listeners receive the current factor, and an end listener is attached only
 * when buildAnimator runs.
 */
package com.getkeepsafe.taptargetview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

final class ValueAnimatorBuilder {
    final ValueAnimator animator;
    /**
     * Read once in buildAnimator: if it is null then, no end callback is attached; if it is set,
     * the callback reads the field again when the animation ends.
     */
    AnimationEndListener endListener;

    protected ValueAnimatorBuilder() {
        this(false);
    }

    protected ValueAnimatorBuilder(boolean reverse) {
        if (reverse) {
            animator = ValueAnimator.ofFloat(1f, 0f);
        } else {
            animator = ValueAnimator.ofFloat(0f, 1f);
        }
    }

    public final ValueAnimatorBuilder setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public final ValueAnimatorBuilder setInterpolator(TimeInterpolator t) {
        animator.setInterpolator(t);
        return this;
    }

    public final ValueAnimatorBuilder addUpdateListener(final AnimationUpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast holds because ofFloat animators always produce Float values.
                listener.onUpdate((Float) animation.getAnimatedValue());
            }
        });
        return this;
    }

    public final ValueAnimator buildAnimator() {
        // Each buildAnimator call with endListener set adds another adapter, so building twice
        // makes onEnd run twice per end.
        if (endListener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endListener.onEnd();
                }
            });
        }
        return animator;
    }

    interface AnimationUpdateListener {
        void onUpdate(float factor);
    }

    interface AnimationEndListener {

        void onEnd();
    }
}
