/*
 * Lets callers register and unregister view-tree scroll-change listeners on an implementing
 * object.
 */
package unnamed;

import android.view.ViewTreeObserver;

public interface ScrollNotifier {
	void addScrollListener(ViewTreeObserver.OnScrollChangedListener changedListener);
	void removeScrollListener(ViewTreeObserver.OnScrollChangedListener changedListener);
}
