package unnamed;

/**
 * The view factory of the link handler component, which is the AppStateRouter: the views of the
 * states it opens (see AppStateViewFactory).
 */
public class LinkHandlerViewFactory extends AppStateViewFactory {
    public LinkHandlerViewFactory(StateContext context, ActivityProvider provider) {
        super(context, provider);
    }
}
