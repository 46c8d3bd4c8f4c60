package unnamed;

/**
 * Renders one item of a list widget into a widget: the list creates one per cell from its class
 * and binds each item to it. As a Content it also hears the changes of the view it is attached to.
 */
public abstract class ChallengeViewBase<T> extends Content {

    public void attachContext(AppContext context) {
        attach(context);
    }

    public void setHost(AppContext host) {
        attach(host);
    }

    public AppContext getController() {
        return getActivity();
    }

    public AppContext getContext() {
        return getActivity();
    }

    public AppContext getGameContext() {
        return getActivity();
    }

    public WidgetFactory getWidgetFactory() {
        return getActivity() != null ? getDisplayManager() : null;
    }

    /** The cell's widget for the size and the item type. */
    public abstract ViewWidget createWidget(Dimension size, int type);

    /** Shows the item (at index, of type) in the cell's widget. */
    public abstract void bindItem(Object view, T item, int index, int type);

    public void bindWidget(ViewWidget widget) {
        setRootWidget(widget);
    }

    public void onViewCreated(ViewWidget widget) {
        setRootWidget(widget);
    }

    public ViewWidget getView() {
        return getRootWidget();
    }

    public ViewWidget getContentView() {
        return getRootWidget();
    }
}
