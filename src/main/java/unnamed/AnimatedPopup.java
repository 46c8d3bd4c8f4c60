/*
 * Shows and hides a popup page with a 200 ms fade of its root view and a 50 dp vertical slide of
 * the frame found by WINDOW_ID. onShowStart and onHideStart first check canShow or canHide, which
 * hold only while isActive() is true. They then call the superclass hook and run fadeIn or
 * fadeOut, posting to the host's UI thread when not on the main thread. The end of the root fade
 * completes the transition through finishShow, or finishHide via dispatchVisibility. With no root
 * view, the transition completes at once.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import resources.R;

public class AnimatedPopup extends TemplatedPageFragment {

    public static final int DURATION = 200;
    public static final int WINDOW_ID = R.id.popup_frame;

    public AnimatedPopup(ActivityProvider activityProvider, ViewState viewState, int pageId, int pageTag, boolean leaveClickableArea) {
        super(activityProvider, viewState, pageId, pageTag, leaveClickableArea);
    }

    /**
     * Static helper that forwards to finishHide; fadeOut's end listener calls it once the fade
     * finishes.
     */
    public static void dispatchVisibility(AnimatedPopup window, int state, boolean shouldRepush) {
        window.finishHide(state, shouldRepush);
    }

    public void fadeIn() {
        final ViewGroup root = this.rootView;
        // With no root view there is nothing to animate, so the show completes at once and callers
        // still reach finishShow.
        if (root == null) {
            this.finishShow();
            return;
        }

        // Alpha is reset to 0 first, so a popup shown again part way through a fade still starts
        // fully transparent.
        root.setAlpha(0f);
        root.animate()
                .setDuration(DURATION)
                .alpha(1f)
                .setListener(new EmptyAnimatorListener() {

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Only the root fade carries a listener, so finishShow runs when the alpha
                        // animation ends. The frame slide runs for the same duration.
                        AnimatedPopup.this.finishShow();
                    }
                })
                .start();

        // The frame is optional; when the layout lacks it, only the fade runs.
        final View frame = root.findViewById(WINDOW_ID);
        if (frame != null) {
            // The frame starts 50 dp above its resting place (a negative translationY) and slides
            // down to 0.
            frame.setTranslationY(-DisplayUtils
                    .dpToPx(root.getContext(), 50f));
            frame.animate()
                    .setDuration(DURATION)
                    .translationY(0f)
                    .start();
        }
    }

    public void fadeOut(final int state, final boolean shouldRepush) {
        final ViewGroup root = this.rootView;
        if (root == null) {
            this.finishHide(state, shouldRepush);
            return;
        }

        // Mirrors fadeIn: the root starts fully opaque and fades to 0 before finishHide runs.
        root.setAlpha(1f);
        root.animate()
                .setDuration(DURATION)
                .alpha(0f)
                .setListener(new EmptyAnimatorListener() {

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // The state and shouldRepush captured from the fadeOut call pass unchanged
                        // to finishHide.
                        dispatchVisibility(AnimatedPopup.this, state, shouldRepush);
                    }
                })
                .start();

        final View frame = root.findViewById(WINDOW_ID);
        if (frame != null) {
            // On hide, the frame slides from 0 down by 50 dp while the root fades out.
            frame.setTranslationY(0f);
            frame.animate()
                    .setDuration(DURATION)
                    .translationY(DisplayUtils
                            .dpToPx(root.getContext(), 50f))
                    .start();
        }
    }

    @Override
    public boolean canShow(final int nextVisibility) {
        return isActive();
    }

    @Override
    public boolean canHide(final int nextVisibility) {
        return isActive();
    }

    @Override
    public final void onShowStart(final int previousVisibility) {
        // canShow gets previousVisibility; an inactive page returns before the superclass hook, so
        // nothing is shown or animated.
        if (!this.canShow(previousVisibility)) {
            return;
        }

        super.onShowStart(previousVisibility);

        // View animations are started here on the main thread, or posted to the host UI thread
        // when a ViewState exists.
        if (DeviceUtils.isMainThread()) {
            this.fadeIn();
        } else {
            final ViewState viewState = this.getViewState();
            if (viewState != null) {
                viewState.getHost().getUiThread().post(new Runnable() {

                    @Override
                    public void run() {
                        AnimatedPopup.this.fadeIn();
                    }
                });
            }
        }
    }

    @Override
    public void onHideStart(
            final int originalVisibility,
            final int newVisibility,
            final boolean dismissIsPush) {
        if (!this.canHide(originalVisibility)) {
            return;
        }

        super.onHideStart(originalVisibility, newVisibility, dismissIsPush);

        if (DeviceUtils.isMainThread()) {
            // newVisibility and dismissIsPush become fadeOut's state and shouldRepush.
            this.fadeOut(newVisibility, dismissIsPush);
        } else {
            final ViewState viewState = this.getViewState();
            if (viewState != null) {
                viewState.getHost().getUiThread().post(new Runnable() {

                    @Override
                    public void run() {
                        AnimatedPopup.this.fadeOut(newVisibility, dismissIsPush);
                    }
                });
            }
        }
    }

    @Override
    public boolean isDismissible(final int targetVisibility) {
        // Returns false for every target visibility.
        return false;
    }
}
