/*
 * Joins NativeMenu with Android's SubMenu into one type, adding no members.
 */
package unnamed;

import android.view.SubMenu;

public interface NativeSubMenu extends NativeMenu, SubMenu {
}
