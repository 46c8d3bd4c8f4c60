/*
 * Adapts a MenuBuilder's visible items into child views of an inflated MenuView. Two contexts are
 * kept: the one given at construction inflates the menu and item views, and the one from
 * initForMenu is stored with its own inflater. initForMenu should run before createMenuView,
 * because createMenuView hands mMenu to MenuView.initialize. updateMenuView then reuses children
 * by position and rebinds them through the subclass's shouldIncludeItem and bindItemView. Submenu
 * and close events go to the callback set with setCallback.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseMenuPresenter implements MenuCallback {

    public MenuCallback.Callback mCallback;
    public Context mContext;
    public Context mAppContext;
    
    public MenuBuilder mMenu;
    public LayoutInflater mInflater;
    public LayoutInflater mMenuInflater;

    public MenuView mMenuView;
    public int mMenuLayoutRes;
    public int mItemLayoutRes;

    public int mId;

    /**
     * mInflater comes from this construction context, and both createMenuView and createItemView
     * use it; mMenuInflater is set separately in initForMenu.
     */
    public BaseMenuPresenter(Context context, int menuLayoutRes, int itemLayoutRes) {
        mAppContext = context;
        mInflater = LayoutInflater.from(context);
        mMenuLayoutRes = menuLayoutRes;
        mItemLayoutRes = itemLayoutRes;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        mContext = context;
        mMenuInflater = LayoutInflater.from(mContext);
        mMenu = menu;
    }

    /**
     * Inflates the menu view once. Later calls return the cached view and ignore root, so a second
     * root never receives a new view.
     */
    public MenuView createMenuView(ViewGroup root) {
        if (mMenuView == null) {
            mMenuView = (MenuView) mInflater.inflate(mMenuLayoutRes, root, false);
            mMenuView.initialize(mMenu);
            updateMenuView(true);
        }
        return mMenuView;
    }

    /**
     * Rebinds children by position: the n-th included item reuses child n. With 3 visible items of
     * which 2 are included and 4 existing children, children 0 and 1 are rebound, and children 2
     * and 3 are removed by the loop at the end.
     */
    @Override
    public void updateMenuView(boolean cleared) {
        ViewGroup parent = (ViewGroup) mMenuView;
        if (parent == null) return;

        int childIndex = 0;
        if (mMenu != null) {
            mMenu.flagItemsChanged();
            ArrayList<MenuItemImpl> visibleItems = mMenu.getVisibleItems();
            int itemCount = visibleItems.size();
            for (int i = 0; i < itemCount; i++) {
                MenuItemImpl item = visibleItems.get(i);
                if (shouldIncludeItem(childIndex, item)) {
                    final View convertView = parent.getChildAt(childIndex);
                    // The old item is read before rebinding so the code can tell whether this
                    // child now shows a different item.
                    final MenuItemImpl oldItem = convertView instanceof MenuView.ItemView ?
                            ((MenuView.ItemView) convertView).getItemData() : null;
                    final View itemView = getItemView(item, convertView, parent);
                    if (item != oldItem) {
                        // Don't let old states linger with new data.
                        itemView.setPressed(false);
                        itemView.jumpDrawablesToCurrentState();
                    }
                    // The view differs from convertView only when a new one was inflated, and only
                    // then is it inserted at childIndex.
                    if (itemView != convertView) {
                        addItemView(itemView, childIndex);
                    }
                    childIndex++;
                }
            }
        }

        // Remove leftover views.
        while (childIndex < parent.getChildCount()) {
            // A subclass may keep a child by returning false; the index then moves past it, and
            // without this the loop would never end.
            if (!removeItemView(parent, childIndex)) {
                childIndex++;
            }
        }
    }

    public abstract boolean shouldIncludeItem(int childIndex, MenuItemImpl item);

    /**
     * Removes the child at that position and reports true, so the caller keeps the index where it
     * is.
     */
    public boolean removeItemView(ViewGroup root, int childIndex) {
        root.removeViewAt(childIndex);
        return true;
    }

    @Override
    public void setCallback(MenuCallback.Callback cb) {
        mCallback = cb;
    }

    @Override
    public boolean onSubMenuSelected(BaseProgressIndicator baseProgressIndicator) {
        // This assignment compiles because BaseProgressIndicator is a MenuBuilder. A null argument
        // falls back to the root menu, and with no callback the method returns false.
        MenuBuilder subMenu = baseProgressIndicator;
        if (mCallback != null) {
            if (baseProgressIndicator == null) {
                subMenu = mMenu;
            }
            return mCallback.onOpenSubMenu(subMenu);
        }
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (mCallback != null) {
            mCallback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    /**
     * Always returns false here, whatever the menu and item.
     */
    @Override
    public boolean expandItem(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItem(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public int getId() {
        return mId;
    }

    /**
     * A View may have only one parent, so it is detached first; otherwise addView throws
     * IllegalStateException.
     */
    public void addItemView(View itemView, int childIndex) {
        final ViewGroup currentParent = (ViewGroup) itemView.getParent();
        if (currentParent != null) {
            currentParent.removeView(itemView);
        }
        ((ViewGroup) mMenuView).addView(itemView, childIndex);
    }

    public abstract void bindItemView(MenuItemImpl item, MenuView.ItemView itemView);
    public MenuCallback.Callback getCallback() {
        return mCallback;
    }

    /**
     * Reuses convertView only when it is an ItemView and inflates otherwise. In both cases the
     * item is bound before the view is returned.
     */
    public View getItemView(MenuItemImpl item, View convertView, ViewGroup parent) {
        MenuView.ItemView itemView;
        if (convertView instanceof MenuView.ItemView) {
            itemView = (MenuView.ItemView) convertView;
        } else {
            itemView = createItemView(parent);
        }
        bindItemView(item, itemView);

        return (View) itemView;
    }

    public MenuView.ItemView createItemView(ViewGroup parent) {
        return (MenuView.ItemView) mInflater.inflate(mItemLayoutRes, parent, false);
    }
}
