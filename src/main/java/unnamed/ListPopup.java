/*
 * Shows and dismisses a popup list and exposes its Android ListView.
 */
package unnamed;

import android.widget.ListView;

public interface ListPopup {
    public void dismiss();

    public boolean isShowing();

    public ListView getListView();

    public void show();
}
