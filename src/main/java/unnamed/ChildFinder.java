package unnamed;

import android.view.View;

/**
 * A root view that looks up its own children by view id or by tag.
 */
public interface ChildFinder {
    View findById(int viewId);

    View findByTag(int tag);
}
