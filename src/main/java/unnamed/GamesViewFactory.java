/*
 * Supplies the inherited view builder factory with views for the game list screen: list rows, the
 * unfinished session frame, the games list and the filter. Each method returns null for any case
 * it does not handle.
 */
package unnamed;

import com.rennonex.app.mvc.views.ViewBase;

import resources.R;

public class GamesViewFactory extends GameListViewBuilderFactory<ActivityProvider> {
	public GamesViewFactory(final StateContext gameContext, final ActivityProvider activityProvider) {
		super(gameContext, activityProvider);
	}

	@Override
	public LayoutContext createListView(final ViewState state, final int viewId, final int position) {
		if (viewId == GameListState.LIST_GAMES) {
			GameHost host = (GameHost) getComponentContext().getComponentRegistry().getComponent(GameHost.COMPONENT_KEY);
			GameCollection storage = host.getModelsFilter();
			ListEntry[] filters = storage.getGamesAndRoomsList();
			if (filters != null) {
				ListEntry entry = filters[position];
				return entry instanceof GameConfig ?
						new DownloadIconView(this._viewOwner, state) :
						new ViewBase(this._viewOwner, state);
			}
		}

		return null;
	}

	@Override
	public StateView createStateView(ViewState state) {
		if (state.getStateId() == GameHost.UnfinishedSessionEvents.UNFINISHED_SESSION) {
			return new FrameStateView(_viewOwner, state, R.layout.empty_frame_layout, -1, true);
		}

		return null;
	}

	@Override
	public LayoutContext createView(final ViewState state, final int viewId, final LayoutContext view) {
		// A viewId of -1 is served only for the UNFINISHED_SESSION state; other ids map GAMES_LIST
		// and GAME_FILTER to their views and return null for the rest.
		if (viewId == -1) {
			if (state.getStateId() == GameHost.UnfinishedSessionEvents.UNFINISHED_SESSION) {
				return new EmptyFrameScreen2(_viewOwner, state);
			}
		} else {
			LayoutContext result = null;
			if (viewId == GameHost.GameListViews.GAMES_LIST) {
				result = new GameListView(_viewOwner, state, viewId);
			} else if (viewId == AppStateRouter.UiElementIds.GAME_FILTER) {
				result = new VisibilityGridView(_viewOwner, state, viewId);
			}
			return result;
		}

		return null;
	}
}
