package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

/**
 * Fills the game core's catalogue (every game the app knows) from the game backend's games, before
 * the game list, whose games are looked up in it. Reuses a loaded catalogue unless a refresh is
 * forced, as FeaturedGamesTask does with the game list.
 */
public class GameCatalogueTask extends CompletionCallback {
	public final GameHost host;
	public final boolean forceRefresh;
	public final RequestLifecycleListener errorCallback;

	public GameCatalogueTask(GameHost host, boolean forceRefresh, RequestLifecycleListener errorCallback) {
		this.host = host;
		this.forceRefresh = forceRefresh;
		this.errorCallback = errorCallback;
	}

	@Override
	public void process(Object subject) {
		GameConfig[] games = host.getGameCore().getAllGames();
		if (games != null && games.length > 0 && !forceRefresh) {
			complete();
			return;
		}
		host.getController().getGameClient().getGames(new ResponseCallback() {
			@Override
			public void onResponse(ServerResponse response) {
				int code = response.getStatusCode();
				if (code == NetworkCallContext.HTTP_OK && response instanceof GameListResponse) {
					GameListUtils.parseGameListResponse((GameListResponse) response, host.getGameCore());
					// The downloader knows the catalogue's games (their packages), as the lobby's download of a game asks it.
					host.updateItems(java.util.Arrays.asList(host.getGameCore().getAllGames()));
					complete();
				} else {
					accept(code, host.getRequestSender().resolveTyped(code, GameHost.class));
				}
			}
		}, errorCallback);
	}
}
