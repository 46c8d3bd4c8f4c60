/*
 * Shared base for popup list menus. Static helpers measure the widest adapter item, test a menu
 * for visible icons and strip a header wrapper to reach the MenuItemAdapter; subclasses supply
 * anchoring, gravity, offsets, the dismiss listener and the menu. A click resolves the item from
 * the list's outer adapter and the MenuBuilder from the unwrapped inner adapter, then lets the
 * menu perform the item's action with close flags that depend on isCenterAligned.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopupBase
        implements ListPopup, MenuCallback, AdapterView.OnItemClickListener {
    public Rect anchorBounds;

    /**
     * Measures the width of the given adapter and returns that width (or the provided max width
     * if an item's width reaches that value).
     */
    public static int measureContentWidth(ListAdapter adapter,
                                          ViewGroup ignoredGroup, Context context, int maxAllowedWidth) {
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;

        // UNSPECIFIED lets each item report its natural size rather than one imposed by a parent.
        final int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A recycled view is kept only while consecutive items share a view type, so getView
            // never receives a convertView of another type.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // A FrameLayout parent is made on the first pass when none is given, so getView always
            // gets a parent; an empty adapter creates none.
            if (ignoredGroup == null) {
                ignoredGroup = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, ignoredGroup);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            // Stops early: with a limit of 400 and widths 120 then 450, it returns 400 at the
            // second item; an empty adapter yields 0.
            if (itemWidth >= maxAllowedWidth) {
                return maxAllowedWidth;
            } else if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        return maxWidth;
    }

    public static boolean hasVisibleIcons(MenuBuilder menu) {
        final int count = menu.size();
        for (int i = 0; i < count; i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items with icons do not count, and an empty menu gives false.
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Helper for doing casting.
     */
    public static MenuItemAdapter unwrapAdapter(final ListAdapter listAdapter) {
        // Casting throws ClassCastException unless the adapter, or the one it wraps, is a
        // MenuItemAdapter.
        if (listAdapter instanceof HeaderViewListAdapter) {
            return (MenuItemAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        } else {
            return (MenuItemAdapter) listAdapter;
        }
    }

    @Override
    public int getId() {
        return 0;
    }

    public boolean isCenterAligned() {
        return true;
    }

    public Rect getAnchorBounds() {
        return anchorBounds;
    }

    public abstract void setForceShowIcon(boolean forceShow);

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {

    }

    @Override
    public boolean onSubMenuSelected(MenuBuilder subMenu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    public abstract void setGravity(int gravity);

    public abstract void setAnchorView(View anchor);

    public abstract void setOverlapAnchor(boolean overlapAnchor);

    public void setAnchorBounds(Rect anchorBounds) {
        this.anchorBounds = anchorBounds;
    }

    public abstract void setHorizontalOffset(int x);

    public abstract void setVerticalOffset(int y);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter outerAdapter = (ListAdapter) parent.getAdapter();
        MenuItemAdapter adapter = unwrapAdapter(outerAdapter);
        MenuBuilder menu = adapter.menuBuilder;

        // Position is looked up in the outer adapter, where it includes any header rows.
        final MenuItem item = (MenuItem) outerAdapter.getItem(position);
        final int closeFlags = isCenterAligned() ? 0 : 4;
        menu.performItemAction(item, this, closeFlags);
    }

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setMenu(MenuBuilder menu);
}
