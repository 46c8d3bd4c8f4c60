package unnamed;

/**
 * The link handler component opens links and has no screens, so it makes no views.
 */
public class LinkHandlerViewFactory extends ComponentView<ActivityProvider> {
    public LinkHandlerViewFactory(GameContext3 context, ActivityProvider provider) {
        super(context, provider);
    }

    @Override
    public StateView createStateView(ViewState viewState) {
        return null;
    }

    @Override
    public LayoutContext createView(ViewState viewState, int viewId, LayoutContext parent) {
        return null;
    }
}
