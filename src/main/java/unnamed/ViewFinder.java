package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

/**
 * Looks widgets up by id below a root widget and sets the common properties of the one found;
 * a missing root or widget is skipped.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static ViewWidget find(ViewWidget root, int id) {
        return root != null ? root.findByTag(id) : null;
    }

    public static boolean hasChild(ViewWidget root, int id) {
        return find(root, id) != null;
    }

    public static void setVisible(ViewWidget root, int id, boolean visible) {
        ViewWidget widget = find(root, id);
        if (widget != null) {
            widget.setVisible(visible);
        }
    }

    public static void setText(ViewWidget root, int id, String text) {
        ViewWidget widget = find(root, id);
        if (widget instanceof TextWidget) {
            ((TextWidget) widget).setText2(text);
        } else if (widget instanceof ButtonWidget) {
            ((ButtonWidget) widget).setText3(text);
        }
    }

    /** Sets the widget's alpha. */
    public static void setFloat(ViewWidget root, int id, float value) {
        ViewWidget widget = find(root, id);
        if (widget != null) {
            widget.setAlpha(value);
        }
    }

    public static void setImage(ViewWidget root, int id, String name) {
        ViewWidget widget = find(root, id);
        if (widget instanceof IImageViewWidget) {
            ((IImageViewWidget) widget).loadImage(name, null);
        }
    }
}
