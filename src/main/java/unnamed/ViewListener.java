/*
 * Nested-scrolling parent contract that adds an int type argument to each callback, as
 * NestedScrollingParent2 does, to tell touch scrolling from non-touch scrolling.
 */
package unnamed;

import android.view.View;

public interface ViewListener extends androidx.core.view.NestedScrollingParent {

    void onNestedScrollAccepted(View child, View target, final int axes, final int type);

    void onStopNestedScroll(View target, final int type);

    /**
     * consumed receives the distances the parent uses before the child scrolls.
     */
    void onNestedPreScroll(View target, final int dx, final int dy, final int[] consumed, final int type);

    void onNestedScroll(View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed, final int type);

    boolean onStartNestedScroll(View child, View target, final int axes, final int type);
}
