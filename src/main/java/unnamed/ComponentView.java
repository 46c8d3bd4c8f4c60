/*
 * Holds a state context and a view owner of type T, and answers every view-creation request with
 * null, so on its own it builds no views. The factory passed to the second constructor is only
 * stored and returned.
 */
package unnamed;

/**
  *  @param T - Type of view owner  
 */
public class ComponentView<T>  implements ScreenView, ComponentContextAware, ViewCreator, ViewOwnerAware, ListItemViewFactory {

    public final T _viewOwner;
    /**
     * Not final, unlike the owner, so the context can be reassigned after construction.
     */
    public StateContext _componentsContext;

    /**
     * Stays null when the two-argument constructor is used.
     */
    private ComponentViewFactory _defaultComponentViewFactory;

    public ComponentView(StateContext context, T viewOwner) {
        _componentsContext = context;
        _viewOwner = viewOwner;
    }

    public StateContext getComponentContext() {
        return _componentsContext;
    }

    public ComponentViewFactory getDefaultComponentViewFactory() {
        return _defaultComponentViewFactory;
    }

    public ComponentView(StateContext context, T viewOwner, ComponentViewFactory viewFactory) {
        _componentsContext = context;
        _viewOwner = viewOwner;
        _defaultComponentViewFactory = viewFactory;
    }

    @Override
    public LayoutContext createView(final ViewState viewstate, final int parentId, LayoutContext context) {
        // A factory that does not build this view answers null, so the delegating factory asks the next.
        return null;
    }

    @Override
    public StateView createStateView(ViewState viewstate) {
        return null;
    }

    @Override
    public LayoutContext createListView(ViewState viewstate, int parentId, int listSize) {
        return null;
    }
}
