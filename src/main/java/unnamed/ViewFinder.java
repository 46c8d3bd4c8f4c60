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

    /** Fades the first widget in and the second out when showFirst is set, else the other way round. */
    public static void crossFade(float duration, ViewWidget first, ViewWidget second, boolean showFirst) {
        if (first != null) {
            first.animateVisibility(duration, showFirst);
        }
        if (second != null) {
            second.animateVisibility(duration, !showFirst);
        }
    }

    /** The widget's bounds in the coordinates of one of its ancestors (the whole parent chain when it is none). */
    public static Bounds2 getBoundsRelativeTo(ViewWidget widget, ViewWidget ancestor) {
        Bounds2 bounds = widget.getBounds().copy();
        for (ViewWidget parent = widget.getParent(); parent != null && parent != ancestor; parent = parent.getParent()) {
            bounds.x += parent.getX();
            bounds.y += parent.getY();
        }
        return bounds;
    }

}
