/*
 * Wraps the WindowId of a view taken when the object is built, so equality and hashing follow that
 * window. Tokens from two views in the same window compare equal.
 */
package unnamed;

import android.view.View;
import android.view.WindowId;

public class WindowToken implements WindowKey {
    public final WindowId windowId;

    public WindowToken(View view) {
        // Captured once, so later changes to the view's window are not reflected.
        this.windowId = view.getWindowId();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof WindowToken && ((WindowToken) obj).windowId.equals(this.windowId);
    }

    @Override
    public int hashCode() {
        return this.windowId.hashCode();
    }
}
