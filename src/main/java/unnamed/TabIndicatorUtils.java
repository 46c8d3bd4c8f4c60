package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class TabIndicatorUtils {
    // Minimum indicator width in dp, used when the tab content is narrower
    private static final int MIN_INDICATOR_WIDTH = 24;

    /**
     * Get the bounds for the given tab view. When the indicator is not full width and the view is a
     * tab view, the returned bounds are the content bounds. Otherwise they are the whole view.
     */
    public static RectF getTabBounds(TabLayout tabLayout, View tabView) {
        // A null tab yields an empty rectangle instead of throwing.
        if (tabView == null) {
            return new RectF();
        }

        if (!tabLayout.isTabIndicatorFullWidth() && tabView instanceof TabLayout.TabView) {
            return getIndicatorBounds((TabLayout.TabView) tabView, MIN_INDICATOR_WIDTH);
        } else {
            return new RectF(tabView.getLeft(), tabView.getTop(), tabView.getRight(), tabView.getBottom());
        }
    }

    /**
     * Returns the content bounds of the tab view, centered on the view and widened to at least
     * the given minimum width in dp.
     */
    public static RectF getIndicatorBounds(TabLayout.TabView tabView, int minWidth) {

        int realTabViewContentWidth = tabView.getContentWidth();
        int realTabViewContentHeight = tabView.getContentHeight();

        // The width comparison is in pixels, so the dp minimum is converted first.
        final int minWidthPx = (int) InsetsHelper.dpToPx(tabView.getContext(), minWidth);
        if (realTabViewContentWidth < minWidthPx) {
            realTabViewContentWidth = minWidthPx;
        }

        int centerX = (tabView.getLeft() + tabView.getRight()) / 2;
        int centerY = (tabView.getTop() + tabView.getBottom()) / 2;

        // Integer halving drops odd pixels: width 49 centered at 100 gives 76 to 124, which is 48
        // wide.
        int left = centerX - (realTabViewContentWidth / 2);
        int right = centerX + (realTabViewContentWidth / 2);
        int top = centerY - (realTabViewContentHeight / 2);
        int bottom = centerY + (realTabViewContentHeight / 2);

        return new RectF(left, top, right, bottom);
    }

    public void applyTabBounds(TabLayout tabLayout, View currentTab, Drawable drawable) {
        RectF bounds = getTabBounds(tabLayout, currentTab);
        // Only left and right follow the tab; top and bottom keep the drawable's current values.
        drawable.setBounds((int) bounds.left, drawable.getBounds().top, (int) bounds.right, drawable.getBounds().bottom);
    }

    // Interpolates the left and right bounds between the two tabs by the given offset
    public void setInterpolatedBounds(TabLayout tabLayout, View startTab, View endTab, float offset, Drawable target) {
        RectF startBounds = getTabBounds(tabLayout, startTab);
        RectF endBounds = getTabBounds(tabLayout, endTab);
        // Edges are truncated to int before interpolating, because Drawable bounds are integers.
        int left = Interpolation.lerp((int) startBounds.left, (int) endBounds.left, offset);
        int right = Interpolation.lerp((int) startBounds.right, (int) endBounds.right, offset);
        target.setBounds(left, target.getBounds().top, right, target.getBounds().bottom);
    }

}
