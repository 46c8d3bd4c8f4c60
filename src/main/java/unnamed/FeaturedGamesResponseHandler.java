/*
 * Handles the games-list reply requested by FeaturedGamesTask and decides how that task ends. A
 * GameListInfo with HTTP OK is parsed against the playable games and the task completes. A
 * GameListInfo with any other status is filled into game info and fails the task with its error
 * code and resolved message. Any other reply fails the task with code 0.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.List;

public class FeaturedGamesResponseHandler implements ResponseCallback {

	public final FeaturedGamesTask task;

	public FeaturedGamesResponseHandler(FeaturedGamesTask task) {

		this.task = task;

	}

	@Override
	public void onResponse(ServerResponse response) {

		int code = response.getStatusCode();

		if ((response instanceof GameListInfo)) {

			GameListInfo gamesResponse = (GameListInfo)response;

			if (code == NetworkCallContext.HTTP_OK) {

				// The default filter keeps only playable games, so only those are parsed against
				// the reply.
				List<GameConfig> gamesList = task.host.getGameCore().applyFilter(GameHost.createDefaultFilter());

				GameListUtils.parseGameList(gamesResponse, gamesList, task.host.getController(),
						task.host, task.host.getController().getAppSettings());

				FeaturedGamesTask.finish(task);

			} else {

				GameListUtils.fillGameInfo(gamesResponse, task.host, task.host.getRequestSender(), FeaturedGamesResponseHandler.class);

				// The error code goes to the task and is also turned into text by the host's
				// request sender.
				task.accept(gamesResponse.errorCode, task.host.getRequestSender().resolveTyped(gamesResponse.errorCode, GameHost.class));

			}

		} else {

			task.accept(0, "unexpected response");

		}

	}

}
