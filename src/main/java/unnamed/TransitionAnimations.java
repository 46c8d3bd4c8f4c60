/*
 * Builds the translation animator that moves a view from a start offset to an end offset during a
 * transition. If an earlier animation was cancelled, it left the view's absolute position in the
 * transition_position tag; the new animation starts from that position instead of the given start.
 * The listener keeps the offset between absolute position and translation. When the animation is
 * cancelled, it writes the current position back to the tag, and it restores the view's original
 * translation on pause or when the transition ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

import androidx.transition.R;
import androidx.transition.Transition;

public class TransitionAnimations {
    public static Animator createPositionAnimator(
            final View view,
            TransitionValues values,
            final int startX,
            final int startY,
            float startTranslationX,
            float startTranslationY,
            float endTranslationX,
            float endTranslationY,
            TimeInterpolator interpolator,
            Transition transition) {
        // These are the view's translations before the animation; the listener restores them
        // later.
        float terminalX = view.getTranslationX();
        float terminalY = view.getTranslationY();
        int[] startPosition = (int[]) values.b.getTag(R.id.transition_position);
        if (startPosition != null) {
            // This rebases the start onto the saved absolute position. For example, a saved
            // position of (120, 40), a start of (100, 30) and a terminal translation of (5, 0)
            // give a start translation of (25, 10).
            startTranslationX = startPosition[0] - startX + terminalX;
            startTranslationY = startPosition[1] - startY + terminalY;
        }
        // Initial position is at translation startX, startY, so position is offset by that amount
        int startPosX = startX + Math.round(startTranslationX - terminalX);
        int startPosY = startY + Math.round(startTranslationY - terminalY);
        view.setTranslationX(startTranslationX);
        view.setTranslationY(startTranslationY);
        // With no movement, no animator is made, but the view has already been set to the start
        // translation.
        if (startTranslationX == endTranslationX && startTranslationY == endTranslationY) {
            return null;
        }
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startTranslationX, endTranslationX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startTranslationY, endTranslationY));
        PositionAnimatorListener listener = new PositionAnimatorListener(view,
                values.b,
                startPosX,
                startPosY,
                terminalX,
                terminalY);
        transition.a(listener);
        anim.addListener(listener);
        AnimatorUtils.a(anim, listener);
        anim.setInterpolator(interpolator);
        return anim;
    }

    public static class PositionAnimatorListener extends AnimatorListenerAdapter
            implements Transition.f {

        /**
         * These hold the translation the view had before the animation (the constructor receives
         * terminalX and terminalY), not its start translation.
         */
        public final float startX;
        public final float startY;
        public final View animatedView;
        public final View tagView;
        /**
         * This maps translation to absolute position. In the example, 120 - round(25) = 95, so a
         * translation of 25 corresponds to position 120.
         */
        public final int offsetX;
        public final int offsetY;
        public float pausedX;
        public float pausedY;
        /**
         * The saved position is read and the tag is cleared here, so each saved position is used
         * only once. A later cancel reuses this array.
         */
        public int[] savedPosition;

        public PositionAnimatorListener(View animatedView, View tagView, int finalX, int finalY,
                                 float startX, float startY) {
            this.animatedView = animatedView;
            this.tagView = tagView;
            this.offsetX = finalX - Math.round(animatedView.getTranslationX());
            this.offsetY = finalY - Math.round(animatedView.getTranslationY());
            this.startX = startX;
            this.startY = startY;
            savedPosition = (int[]) this.tagView.getTag(R.id.transition_position);
            if (savedPosition != null) {
                this.tagView.setTag(R.id.transition_position, null);
            }
        }

        @Override
        public void d(Transition transition) {
            // The view returns to its translation from before the animation, and then the listener
            // passes itself to the transition's U method.
            animatedView.setTranslationX(startX);
            animatedView.setTranslationY(startY);
            transition.U(this);
        }

        @Override
        public void a(Transition transition) {
        }

        @Override
        public void b(Transition transition) {
        }

        @Override
        public void c(Transition transition) {
        }

        @Override
        public void e(Transition transition) {
        }

        @Override
        public void onAnimationPause(Animator animation) {
            // The current translation is kept so that resume can put it back; while paused, the
            // view shows its original translation.
            pausedX = animatedView.getTranslationX();
            pausedY = animatedView.getTranslationY();
            animatedView.setTranslationX(startX);
            animatedView.setTranslationY(startY);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            animatedView.setTranslationX(pausedX);
            animatedView.setTranslationY(pausedY);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (savedPosition == null) {
                savedPosition = new int[2];
            }
            // Adding the offset turns the current translation into an absolute position. In the
            // example, a translation of 60 stores 155, which the next animation then uses as its
            // start.
            savedPosition[0] = Math.round(offsetX + animatedView.getTranslationX());
            savedPosition[1] = Math.round(offsetY + animatedView.getTranslationY());
            tagView.setTag(R.id.transition_position, savedPosition);
        }
    }
}
