/*
 * Builds list views, state views and views by asking each registered screen controller's view
 * factory in turn and returning the first non-null result. All three methods follow the same path:
 * they walk the holder's component values, skip controllers with no view factory, and stop at the
 * first factory that answers. If none answers, the default factory given to the constructor builds
 * the result. If there is no default either, an IllegalArgumentException is thrown.
 */
package unnamed;

import java.util.Collection;

public class DelegatingViewFactory<T> extends ComponentView<T> {

    public DelegatingViewFactory(StateContext context, T controller,
            ComponentViewFactory defaultFactory) {
        super(context, controller, defaultFactory);
    }

    @Override
    public LayoutContext createListView(ViewState state, int viewId, int positionInList) {
       // The iteration order of these values decides which factory wins when more than one can
       // build the same id.
       Collection<BaseScreenController> components = getComponentContext().getHolder().getComponents().values();
        for (BaseScreenController view : components) {
            ComponentViewFactory viewComponent = view.getView();
            if (viewComponent != null) {
               LayoutContext listView = viewComponent.createListView(state,viewId,positionInList);
                if(listView != null)  {
                    return listView;
                }
            }
        }
        // Reached only when every controller's factory returned null or was missing. A null from
        // the default factory is returned as it is.
        if (getDefaultComponentViewFactory() == null) {
            throw new IllegalArgumentException("listView not found");
        } else {
            return getDefaultComponentViewFactory().createListView(state,viewId,positionInList);
        }
    }

    @Override
    public StateView createStateView(ViewState viewState) {
        Collection<BaseScreenController> components = getComponentContext().getHolder().getComponents().values();
        for (BaseScreenController view : components) {
            ComponentViewFactory viewComponent = view.getView();
            if( viewComponent != null) {
                StateView stateView = viewComponent.createStateView(viewState);
                if(stateView != null) {
                    return stateView;
                }
            }
        }
        if (getDefaultComponentViewFactory() == null) {
            throw new IllegalArgumentException("stateView not found");
        } else {
            return getDefaultComponentViewFactory().createStateView(viewState);
        }
    }

    @Override
    public LayoutContext createView(ViewState viewState, int viewId, LayoutContext parentContext) {

        Collection<BaseScreenController> components = getComponentContext().getHolder().getComponents().values();
        for (BaseScreenController view : components) {
            ComponentViewFactory viewComponent = view.getView();
            if (viewComponent != null) {
                LayoutContext frame = viewComponent.createView(viewState,viewId,parentContext);
                if(frame != null) {
                    return frame;
                }
            }
        }

        if (getDefaultComponentViewFactory() == null) {
            throw new IllegalArgumentException("view not found");
        } else {
            return getDefaultComponentViewFactory().createView(viewState,viewId,parentContext);
        }
    }
}
