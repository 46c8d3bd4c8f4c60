/*
 * Estimates scroll offset, extent and distance for a RecyclerView from its first and last laid-out
 * children, using their n0 values and the count from state.b(). With smallestChildView false the
 * results are item counts; true turns them into pixels, taking the children's decorated span
 * divided by how many n0 values they cover as an average item size. Each method returns 0 when T()
 * or b() is 0 or either child is null.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollMath
{
    public static int computeScrollOffset(RecyclerView.z state, LayoutOrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.p layoutManager, boolean smallestChildView, boolean forceSmallestChildView)
    {
        if (layoutManager.T() == 0 || state.b() == 0 || startChild == null || endChild == null)
        {
            return 0;
        }
        final int minPosition = Math.min(layoutManager.n0(startChild), layoutManager.n0(endChild));
        final int maxPosition = Math.max(layoutManager.n0(startChild), layoutManager.n0(endChild));
        // forceSmallestChildView counts items after the last child instead of before the first:
        // with b() of 50 and a larger n0 of 14, that is 50 − 14 − 1 = 35.
        final int itemsBefore = forceSmallestChildView
                ? Math.max(0, state.b() - maxPosition - 1)
                : Math.max(0, minPosition);
        if (!smallestChildView)
        {
            return itemsBefore;
        }
        final int laidOutArea = Math.abs(orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild));
        final int laidOutRange = Math.abs(layoutManager.n0(startChild) - layoutManager.n0(endChild)) + 1;
        final float avgSizePerView = (float) laidOutArea / laidOutRange;
        // Example: n0 values 10 and 14 spanning 500 px give 100 px per item; 10 items before gives
        // 1000, plus start padding minus the first child's start, say 0 − (−30), for 1030.
        return Math.round(itemsBefore * avgSizePerView + (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(startChild)));
    }

    public static int computeScrollExtent(RecyclerView.z state, LayoutOrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.p layoutManager, boolean smallestChildView)
    {
        if (layoutManager.T() == 0 || state.b() == 0 || startChild == null || endChild == null)
        {
            return 0;
        }

        if (!smallestChildView)
        {
            return state.b();
        }

        final int extend = orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild);
        final int laidOutRange = Math.abs(layoutManager.n0(startChild) - layoutManager.n0(endChild)) + 1;
        // Average item size times item count: 500 px over 5 items with b() of 50 gives 5000.
        return (int) ((float) extend / laidOutRange * state.b());
    }

    public static int computeScrollDistance(RecyclerView.z state, LayoutOrientationHelper orientationHelper, View startChild, View endChild, RecyclerView.p layoutManager, boolean smallestChildView)
    {
        if (layoutManager.T() == 0 || state.b() == 0 || startChild == null || endChild == null)
        {
            return 0;
        }

        if (!smallestChildView)
        {
            return Math.abs(layoutManager.n0(startChild) - layoutManager.n0(endChild)) + 1;
        }

        final int extend = orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild);
        // Capped at getTotalSpace(), so the result never exceeds the layout's space even when
        // children overhang it.
        return Math.min(orientationHelper.getTotalSpace(), extend);
    }
}
