/*
 * Creates the views for components owned by an ActivityProvider. State views are decorated
 * wrappers with the flag set to true, while list and component views are both plain ViewBase
 * instances over the owner and parent, ignoring the indices and the target.
 */
package unnamed;

import com.rennonex.app.mvc.views.ViewBase;

public class ViewFactory extends ComponentView<ActivityProvider> {

    public ViewFactory(StateContext context, ActivityProvider viewOwner) {
        super(context, viewOwner);
    }

    @Override
    public StateView createStateView(ViewState state) {
        return new DecoratedViewWrapper(_viewOwner, state, true);
    }

    @Override
    public LayoutContext createListView(ViewState parent, int componentIndex, int listIndex) {
        return new ViewBase(_viewOwner, parent);
    }

    @Override
    public LayoutContext createView(ViewState parent, int componentIndex, LayoutContext target) {
        return new ViewBase(_viewOwner, parent);
    }

    /** The other call sites' name for GameComponent's view keys. */
    public static class ViewId extends GameComponent.ViewKeys {
    }
}
