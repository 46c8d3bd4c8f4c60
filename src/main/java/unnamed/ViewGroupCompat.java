package unnamed;

import android.os.Build;
import android.view.ViewGroup;

import androidx.core.R;

/**
 * Helper for accessing features in {@link android.view.ViewGroup}.
 */
public final class ViewGroupCompat {
    /**
     * This constant indicates that during layout operations, child views
     * should be inset for alignment purposes using the view's clip bounds
     * rectangle as opposed to its optical bounds.
     */
    public static final int LAYOUT_MODE_CLIP_BOUNDS = 0;
    /**
     * This constant indicates that during layout operations, child views
     * should be inset for alignment purposes using the view's optical bounds
     * as opposed to its clip bounds.
     */
    public static final int LAYOUT_MODE_OPTICAL_BOUNDS = 1;

    /**
     * Returns true if the viewGroup should be treated as a unit during transitions: on API 21+
     * as reported by the framework, otherwise when it was tagged as a transition group, has a
     * background or has a transition name.
     *
     * @param viewGroup A ViewGroup to be checked as a transition group.
     * @return Whether the ViewGroup should be treated as a unit during transitions.
     */
    public static boolean isTransitionGroup(ViewGroup viewGroup) {
        // ViewGroup.isTransitionGroup exists from API 21. Older versions approximate it from the
        // tag, the background and the transition name.
        if (Build.VERSION.SDK_INT >= 21) {
            return ViewGroupApi21.isTransitionGroup(viewGroup);
        } else {
            // The tag is null unless it was set explicitly, and null counts as false.
            Boolean value = (Boolean)viewGroup.getTag(R.id.tag_transition_group);
            return ((value != null && value) || viewGroup.getBackground() != null
                    || ViewUtils3.getTransitionName(viewGroup) != null);
        }
    }

    /**
     * Wraps methods added in API 21. Callers must check the SDK level before calling them.
     */
    public static class ViewGroupApi21 {

        public static void setTransitionGroup(ViewGroup viewGroup, boolean isTransitionGroup) {
            viewGroup.setTransitionGroup(isTransitionGroup);
        }

        public static boolean isTransitionGroup(ViewGroup viewGroup) {
            return viewGroup.isTransitionGroup();
        }

        /**
         * Returns the nested scroll axes that this view group currently accepts.
         */
        public static int getNestedScrollAxes(ViewGroup viewGroup) {
            return viewGroup.getNestedScrollAxes();
        }
    }
}
