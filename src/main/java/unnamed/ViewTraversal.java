package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Walks a view and its descendants depth first; the visitor returns false to stop the walk.
 */
public final class ViewTraversal {
    public interface Visitor {
        boolean visit(View view);
    }

    private ViewTraversal() {
    }

    public static boolean traverse(View view, Visitor visitor) {
        if (view == null) {
            return true;
        }
        if (!visitor.visit(view)) {
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!traverse(group.getChildAt(i), visitor)) {
                    return false;
                }
            }
        }
        return true;
    }
}
