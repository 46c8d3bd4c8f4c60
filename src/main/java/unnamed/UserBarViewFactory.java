/*
 * A factory that supplies the user bar view and its builder for
 * GameComponent.ViewKeys.USER_BAR_VIEW and returns null for every other key, including -1.
 * createStateView returns null for any state. createView builds the UserBarView with this
 * component's view owner.
 */
package unnamed;

public class UserBarViewFactory extends ComponentView<ActivityProvider> implements ViewBuilderFactory {

    public UserBarViewFactory(StateContext gctx, ActivityProvider gameApp) {
        super(gctx, gameApp);
    }

    @Override
    public StateView createStateView(ViewState viewState) {
        return null;
    }

    @Override
    public LayoutContext createView(ViewState viewState, int descriptionKey, LayoutContext parameters) {
        if (descriptionKey == -1) {
            return null;
        }
        if (descriptionKey == GameComponent.ViewKeys.USER_BAR_VIEW) {
            return new UserBarView(this._viewOwner, viewState);
        }
        return null;
    }

    /** The user bar's builder (LobbyLevelBar, in the lobby and in a game) for its view. */
    @Override
    public ViewBuilderAttacher createViewBuilder(ViewState viewState, int viewId) {
        if (viewId == GameComponent.ViewKeys.USER_BAR_VIEW) {
            return new LobbyLevelBar();
        }
        return null;
    }
}
