package unnamed;

/**
 * Renders one item of a list widget into a widget: the list creates one per cell from its class
 * and binds each item to it. It is the cell's Content: its host (setHost/attachContext), its
 * widget (onViewCreated/bindWidget) and its factory (getFactory) are Content's.
 */
public abstract class ChallengeViewBase<T> extends Content {

    /** The cell's widget in the given size, for the item type the list reports. */
    public abstract ViewWidget createWidget(Dimension size, int viewType);

    /** Shows the item at position in the cell's view (a widget, or the cell's Android view). */
    public abstract void bindItem(Object view, Object item, int position, int viewType);

    public void setHost(AppContext host) {
        attach(host);
    }

    public void attachContext(AppContext host) {
        attach(host);
    }

    public void onViewCreated(ViewWidget view) {
        setGameSession(view);
    }

    public void bindWidget(ViewWidget view) {
        setGameSession(view);
    }

    public WidgetFactory getFactory() {
        return getDisplayManager();
    }
}
