package unnamed;

/**
 * Keeps a scroll layout's content as large as its children reach: on each layout change (update)
 * and on reset (refresh, which also scrolls back to the start). unbind lets the layout go.
 */
public class ScrollLayoutBinder {
    public ScrollLayout layout;
    public final WidgetFactory factory;

    public ScrollLayoutBinder(ScrollLayout layout, WidgetFactory factory) {
        this.layout = layout;
        this.factory = factory;
    }

    public void update(ScrollLayout scrollLayout) {
        if (scrollLayout == layout) {
            scrollLayout.release2();
        }
    }

    public void refresh(ScrollLayout scrollLayout) {
        update(scrollLayout);
        scrollLayout.resetScroll();
    }

    public void unbind(ScrollLayout scrollLayout) {
        if (scrollLayout == layout) {
            layout = null;
        }
    }
}
