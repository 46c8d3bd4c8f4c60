package unnamed;

import android.view.ViewGroup;

import androidx.transition.Transition;

/**
 * Hooks for a transition: which properties it tracks, how it captures their values, and its
 * duration from the start and end values.
 */
public abstract class TransitionAdapter {
    public abstract String[] getTransitionProperties();

    public abstract void captureValues(TransitionValues transitionValues);

    public abstract long getDuration(ViewGroup root, Transition transition, TransitionValues startValues, TransitionValues endValues);
}
