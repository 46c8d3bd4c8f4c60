package unnamed;

/**
 * Gives a component's states their views: the state's view, a view by id under a parent, and a
 * list's item view.
 */
public interface ComponentViewFactory {
    LayoutContext createView(ViewState viewState, int viewId, LayoutContext parent);

    StateView createStateView(ViewState viewState);

    LayoutContext createListView(ViewState viewState, int viewId, int position);
}
