/*
 * Decides whether a LinearLayoutManager's children need a scroll correction. A fix is wanted only
 * when some child, or any view nested in it, is in a changing layout transition, and the children
 * either leave a gap or overlap along the scroll axis or number at most one. Contiguity is found
 * by collecting each child's start and end including margins, sorting them by start and checking
 * that each end meets the next start.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

public final class ScrollFixHelper {

    public LinearLayoutManager layoutManager;
    /**
     * Shared fallback for children whose layout params carry no margins; its margins are zeroed
     * once in the static block and must stay zero.
     */
    public static final ViewGroup.MarginLayoutParams NO_MARGINS = new ViewGroup.MarginLayoutParams(-1, -1);

    static {
        ScrollFixHelper.NO_MARGINS.setMargins(0, 0, 0, 0);
    }

    public ScrollFixHelper(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Depth-first search that stops at the first view whose own LayoutTransition is changing
     * layout; views that are not ViewGroups count as not transitioning.
     */
    public static boolean isLayoutTransitioning(View aView) {
        if (aView instanceof ViewGroup == false) {
            return false;
        }

        ViewGroup aViewGroup = (ViewGroup) aView;
        LayoutTransition layoutTransition = aViewGroup.getLayoutTransition();
        if (((layoutTransition != null) && layoutTransition.isChangingLayout()) == false) {
            int childCount = aViewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                if (isLayoutTransitioning(aViewGroup.getChildAt(i)) != false) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    public final boolean hasContiguousChildren() {
        int childCount = this.layoutManager.getChildCount();
        if (childCount == 0) {
            return true;
        }

        // Orientation 0 is LinearLayoutManager.HORIZONTAL, which measures left and right;
        // otherwise top and bottom are used.
        boolean horizontal = this.layoutManager.getOrientation() == 0;

        int[][] contiguousChildrenBounds = new int[childCount][2];

        for (int i = 0; i < childCount; i++) {
            View child = this.layoutManager.getChildAt(i);

            if (child == null) {
                throw new IllegalStateException("null view contained in the view hierarchy");
            }

            ViewGroup.LayoutParams absoluteLayoutParams = child.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams = (absoluteLayoutParams instanceof ViewGroup.MarginLayoutParams) ? (ViewGroup.MarginLayoutParams) absoluteLayoutParams : ScrollFixHelper.NO_MARGINS;

            contiguousChildrenBounds[i][0] = (horizontal ? child.getLeft() - layoutParams.leftMargin : child.getTop() - layoutParams.topMargin);
            contiguousChildrenBounds[i][1] = (horizontal ? child.getRight() + layoutParams.rightMargin : child.getBottom() + layoutParams.bottomMargin);
        }

        // Children are sorted by their start edge because child index order need not match
        // on-screen order.
        Arrays.sort(contiguousChildrenBounds, new Comparator<int[]>() {

            @Override
            public int compare(int[] a, int[] b) {
                return a[0] - b[0];
            }

        });

        for (int i = 1; i < childCount; i++) {
            // Extents [0,100] and [100,250] pass this check, while [0,100] and [110,200] fail it
            // because of the gap.
            if (contiguousChildrenBounds[i - 1][1] != contiguousChildrenBounds[i][0]) {
                return false;
            }
        }

        // This is the first sorted child's own length: for [-20,80] and [80,300] it is 100, and
        // since -20 <= 0 and 300 >= 100 the result is true.
        int perceivedWindowBounds = contiguousChildrenBounds[0][1] - contiguousChildrenBounds[0][0];
        return (contiguousChildrenBounds[0][0] <= 0) && (contiguousChildrenBounds[childCount - 1][1] >= perceivedWindowBounds);
    }

    public final boolean hasAnimatingChild() {
        int childCount = this.layoutManager.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = this.layoutManager.getChildAt(i);
            if (isLayoutTransitioning(child) != false) {
                return true;
            }
        }

        return false;
    }

    public boolean shouldFixScroll() {
        // With no animating child the answer is always false; with one, a single child or a gap is
        // enough to return true.
        return ((hasContiguousChildren() == false) || (this.layoutManager.getChildCount() <= 1)) && (hasAnimatingChild() != false);
    }

}
