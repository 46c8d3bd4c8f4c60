/*
 * Receives two callbacks, each with a MenuBuilder and an Android MenuItem.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuItemListener {

    void onItemEnter(MenuBuilder builder, MenuItem item);

    void onItemLeave(MenuBuilder builder, MenuItem item);
}
