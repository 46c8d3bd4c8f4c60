package unnamed;


/**
 * The view of the lobby's game filter (AppStateRouter.UiElementIds.GAME_FILTER): it hosts the
 * filter's widget tree (LobbyFilterBar), built into the lobby screen's container with that tag,
 * whose entries are shown or hidden by the filter state.
 */
public class VisibilityGridView extends TaggedContainerView {

    public VisibilityGridView(ActivityProvider provider, ViewState state, int viewId) {
        super(provider, state, viewId);
    }
}
