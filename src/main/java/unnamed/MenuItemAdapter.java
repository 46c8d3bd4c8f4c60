/*
 * List adapter over a menu's items that leaves out the menu's current item. useAllItems picks the
 * full visible list or only non-action items. checkedPosition holds the current item's index in
 * that list. getCount drops one row and getItem shifts later positions past the hidden one.
 * notifyDataSetChanged recomputes the index before notifying, so the count and the rows always
 * agree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {
    public final boolean useAllItems;
    public final LayoutInflater layoutInflater;
    public IndicatorDrawable menuBuilder;
    public boolean forceShowIcon;
    public final int itemLayoutRes;
    /**
     * -1 means no item is hidden.
     */
    public int checkedPosition = -1;

    public MenuItemAdapter(IndicatorDrawable menu, LayoutInflater inflater, boolean useAllItems,
                           int itemLayoutRes) {
        this.useAllItems = useAllItems;
        this.layoutInflater = inflater;
        this.menuBuilder = menu;
        this.itemLayoutRes = itemLayoutRes;
        // Computed at construction so getCount is correct before any change notification.
        updateCheckedPosition();
    }

    /**
     * Stores the current item's index in the list this adapter shows, or -1 when there is none or
     * it is not in that list.
     */
    public void updateCheckedPosition() {
        MenuItemImpl checkedItem = menuBuilder.getCurrentItem();
        if (checkedItem != null) {
            ArrayList<MenuItemImpl> visibleItems = useAllItems
                    ? menuBuilder.getVisibleItems() : menuBuilder.getNonActionItems();
            int size = visibleItems.size();
            for (int i = 0; i < size; i++) {
                // Compared by identity, so an equal but distinct item is not treated as current.
                if (visibleItems.get(i) == checkedItem) {
                    checkedPosition = i;
                    return;
                }
            }
        }
        checkedPosition = -1;
    }

    public IndicatorDrawable getMenuBuilder() {
        return menuBuilder;
    }

    @Override
    public MenuItemImpl getItem(int position) {
        ArrayList<MenuItemImpl> items = useAllItems
                ? menuBuilder.getVisibleItems() : menuBuilder.getNonActionItems();
        // Adjust index to skip checked item
        if (checkedPosition >= 0 && position >= checkedPosition) {
            // Example: list A, B, C, D with C at index 2 hidden; positions 0, 1, 2 map to A, B, D.
            position++;
        }
        return items.get(position);
    }

    public void setForceShowIcon(boolean force) {
        forceShowIcon = force;
    }

    @Override
    public int getCount() {
        ArrayList<MenuItemImpl> items = useAllItems
                ? menuBuilder.getVisibleItems() : menuBuilder.getNonActionItems();
        // Exclude checked item from count
        return checkedPosition < 0 ? items.size() : items.size() - 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(itemLayoutRes, parent, false);
        }

        int currentGroup = getItem(position).getGroupId();
        // The first row compares its group with itself, so it never gets a divider.
        int prevGroup = position - 1 >= 0 ? getItem(position - 1).getGroupId() : currentGroup;

        // The inflated layout must be both a ListMenuItemView and a MenuItemView, or these casts
        // throw ClassCastException.
        ListMenuItemView itemView = (ListMenuItemView) convertView;
        itemView.setGroupDividerEnabled(menuBuilder.isGroupDividersEnabled()
                && currentGroup != prevGroup);

        MenuItemView menuItemView = (MenuItemView) convertView;
        // Only ever turned on here; when the flag is false the view's own setting is left as it
        // is.
        if (forceShowIcon) {
            itemView.setForceShowIcon(true);
        }
        menuItemView.initialize(getItem(position), 0);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Must run before the superclass call so the list sees the new hidden index.
        updateCheckedPosition();
        super.notifyDataSetChanged();
    }
}
