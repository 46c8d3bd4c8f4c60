/*
 * Groups several ViewPropertyAnimatorCompat animations so they are configured and started as one
 * and report a single start and a single end to one listener. The setters and add return the set
 * for chaining and are ignored once it has started. start copies the shared duration, interpolator
 * and the internal adapter onto each animator. The adapter counts end callbacks and clears the
 * started flag after the last one, so the set can be started again.
 */
package unnamed;

import android.view.View;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class AnimatorSet {
    public Interpolator interpolator;
    /**
     * -1 means no shared duration: start applies only values of zero or more, so each animator
     * otherwise keeps its own duration.
     */
    public long duration = -1;
    public boolean isStarted;
    public ViewPropertyAnimatorListener listener;
    public final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();
    /**
     * One adapter instance is shared by every animator, so its counters cover the whole set.
     */
    public final ViewPropertyAnimatorListenerAdapter animatorListener = new ViewPropertyAnimatorListenerAdapter() {
        public int endedCount = 0;
        public boolean hasStarted = false;

        @Override
        public void onAnimationEnd(View view) {
            // With three animators, the third end callback makes endedCount 3, which fires the
            // outer end once and resets the counters.
            if (++endedCount == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                resetState();
            }
        }

        @Override
        public void onAnimationStart(View view) {
            // Only the first animator's start is forwarded; later starts are dropped until
            // resetState runs.
            if (hasStarted) {
                return;
            }
            hasStarted = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        public void resetState() {
            endedCount = 0;
            hasStarted = false;
            AnimatorSet.this.reset();
        }
    };

    public void cancel() {
        if (!isStarted) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }
        isStarted = false;
    }

    public void reset() {
        isStarted = false;
    }

    public AnimatorSet add(ViewPropertyAnimatorCompat animator) {
        if (!isStarted) {
            animators.add(animator);
        }
        return this;
    }

    public AnimatorSet playSequentially(ViewPropertyAnimatorCompat prev, ViewPropertyAnimatorCompat next) {
        animators.add(prev);
        // The second animation is delayed by the first one's duration at this moment, e.g. a 200
        // ms prev delays next by 200 ms; a later setDuration on the set does not change this
        // delay.
        next.setStartDelay(prev.getDuration());
        animators.add(next);
        return this;
    }

    public AnimatorSet setDuration(long duration) {
        if (!isStarted) {
            this.duration = duration;
        }
        return this;
    }

    public AnimatorSet setInterpolator(Interpolator interpolator) {
        if (!isStarted) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public AnimatorSet setListener(ViewPropertyAnimatorListener listener) {
        if (!isStarted) {
            this.listener = listener;
        }
        return this;
    }

    public void start() {
        if (isStarted) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            // The adapter is attached only when an outer listener exists, so without a listener
            // nothing counts ends and the set stays marked as started.
            if (this.listener != null) {
                animator.setListener(animatorListener);
            }
            animator.start();
        }
        isStarted = true;
    }
}
