/*
 * Callbacks a component implements to build a menu, prepare it, handle a chosen item and react to
 * the menu closing.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuProvider {
    void onPrepareMenu(Menu menu);

    void onMenuClosed(Menu menu);

    boolean onMenuItemSelected(MenuItem menuItem);

    void onCreateMenu(Menu menu, MenuInflater menuInflater);
}
