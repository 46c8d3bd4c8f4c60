/*
 * Caches one wrapper per native menu item and per native submenu. The maps are created on first
 * use, and each wrapper on the first request for its native object. Objects not of the native
 * types are returned unchanged. The remove methods drop cached item wrappers by group or id, and
 * clearWrappers empties both caches.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

/**
 * Generic wrapper class for Menu classes.
 *
 * Contains map member variables, one for mapping native MenuItems to MenuItemWrappers, one for mapping native SubMenus to SubMenuWrappers.
 */
public abstract class MenuWrapper {

  public WrapperMap<NativeMenuItem, MenuItem> menuItemMap;
  public WrapperMap<NativeSubMenu, SubMenu> subMenuMap;

  public final Context context;

  public MenuWrapper(Context context) {
    this.context = context;
  }

  public final MenuItem getMenuItemWrapper(MenuItem item) {
    if (item instanceof NativeMenuItem) {
      NativeMenuItem nativeItem = (NativeMenuItem) item;
      if (menuItemMap == null) {
        menuItemMap = new WrapperMap<>();
      }

      MenuItem wrapper = menuItemMap.get(nativeItem);
      if (wrapper == null) {
        wrapper = new MenuItemWrapper(context, nativeItem);
        menuItemMap.put(nativeItem, wrapper);
      }

      return wrapper;
    }

    return item;
  }

  public final SubMenu getSubMenuWrapper(SubMenu subMenu) {
    if (subMenu instanceof NativeSubMenu) {
      NativeSubMenu nativeSubMenu = (NativeSubMenu) subMenu;
      if (subMenuMap == null) {
        subMenuMap = new WrapperMap<>();
      }

      SubMenu wrapper = subMenuMap.get(nativeSubMenu);
      if (wrapper == null) {
        wrapper = new SubMenuWrapper(context, nativeSubMenu);
        subMenuMap.put(nativeSubMenu, wrapper);
      }

      return wrapper;
    }

    return subMenu;
  }

  /**
   * Clears the wrapper maps.
   */
  public final void clearWrappers() {
    if (menuItemMap != null) {
      menuItemMap.clear();
    }
    if (subMenuMap != null) {
      subMenuMap.clear();
    }
  }

  public final void removeItemsByGroup(int groupId) {
    if (menuItemMap == null) {
      return;
    }
    for (int i = 0; i < menuItemMap.size(); i++) {
      if (menuItemMap.valueAt(i).getGroupId() == groupId) {
        menuItemMap.removeAt(i);
        // Steps back because removeAt shifts later entries down. Without it, the entry right after
        // a removed one would be skipped.
        i--;
      }
    }
  }

  public final void removeItemById(int itemId) {
    if (menuItemMap == null) {
      return;
    }
    for (int i = 0; i < menuItemMap.size(); i++) {
      if (menuItemMap.valueAt(i).getItemId() == itemId) {
        menuItemMap.removeAt(i);
        // Stops at the first match, so at most one wrapper with this id is removed.
        return;
      }
    }
  }
}
