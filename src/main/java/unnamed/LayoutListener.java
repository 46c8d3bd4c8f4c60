/*
 * Callback for a view layout with five ints and an array.
 */
package unnamed;

import android.view.View;

public interface LayoutListener extends ViewListener {
    void onViewLayout(View view, int first, int second, int third, int fourth, int fifth, int[] values);
}
