/*
 * Chooses which view builder to attach, by view id or, for id -1, by state id. The game list id
 * gives the game list builder and the filter id gives the lobby filter bar.
 */
package unnamed;

import com.rennonex.app.mvc.components.game_list.views.ViewBuilderGameList;

public class GameListViewBuilderFactory<T> extends ComponentView<T> implements ViewBuilderFactory {
    public GameListViewBuilderFactory(StateContext context, T controller) {
        super(context, controller);
    }

    @Override
    public ViewBuilderAttacher createViewBuilder(ViewState viewState, int viewId) {
        // With viewId -1 the builder is chosen by state id instead; only the unfinished-session
        // state has one.
        if (viewId == -1) {
            final int stateID = viewState.getStateId();
            if (stateID == GameHost.UnfinishedSessionEvents.UNFINISHED_SESSION) {
                return new UnfinishedSessionViewBuilder();
            }
        } else if (viewId == GameHost.GameListViews.GAMES_LIST) {
            return new ViewBuilderGameList();
        } else if (viewId == AppStateRouter.UiElementIds.GAME_FILTER) {
            return new LobbyFilterBar();
        }
        // Reached for any unmatched view id, and for id -1 paired with any other state, so callers
        // must handle a null builder.
        return null;

    }
}
