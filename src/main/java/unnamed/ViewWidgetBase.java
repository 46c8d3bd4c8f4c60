package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A widget over an Android view group: an AndroidViewWidget whose children's views are added to and
 * removed from its own view.
 */
public class ViewWidgetBase extends AndroidViewWidget {
    public ViewWidgetBase(View view) {
        super(view);
    }

    public void addChild(ViewWidget child) {
        child.setParent(this);
        children.add(child);
        ((ViewGroup) view).addView((View) child.getView());
    }

    public void removeChild(ViewWidget child) {
        if (children.remove(child)) {
            child.setParent(null);
            ((ViewGroup) view).removeView((View) child.getView());
        }
    }

    public void removeAll() {
        for (ViewWidget child : new ArrayList<>(children)) {
            removeChild(child);
        }
    }

    /** The first widget below this one whose id is the given one, or null. */
    public ViewWidget findChild(int id) {
        for (ViewWidget child : children) {
            ViewWidget found = child.findByTag(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
