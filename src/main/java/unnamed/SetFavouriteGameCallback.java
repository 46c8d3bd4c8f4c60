/*
 * Handles the server's answer to a favourite-game request. On HTTP 200 it marks the game selected
 * in the task's collection and completes the task. Any other status goes to task.accept with the
 * response message, or with null when the response is not a HashtableJsonObject.
 */
package unnamed;

import java.net.HttpURLConnection;

class SetFavouriteGameCallback implements ResponseCallback {
	private final SetFavouriteGameTask task;

	public SetFavouriteGameCallback(SetFavouriteGameTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(ServerResponse response) {
		int statusCode = response.getStatusCode();
		// On success the game is marked selected locally only after the server confirmed it.
		if (response instanceof HashtableJsonObject) {
			if (statusCode == HttpURLConnection.HTTP_OK) {
				GameListUtils.setGameSelected(task.gameId, task.games);
				SetFavouriteGameTask.finishLoad(task);
			}
			else
				task.accept(statusCode, ((HashtableJsonObject) response).getMessage());
		}
		else {
			task.accept(statusCode, null);
		}
	}
}
