/*
 * Routes the server's answer to a favourite-game delete back to its task. A JSON 200 clears the
 * game's local selection and completes the task; any other JSON status passes its message to
 * accept.
 */
package unnamed;

import java.net.HttpURLConnection;

class DeleteFavouriteGameCallback implements ResponseCallback {
	private final DeleteFavouriteGameTask task;

	public DeleteFavouriteGameCallback(DeleteFavouriteGameTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(ServerResponse response) {
		int statusCode = response.getStatusCode();
		// The local selection is cleared only after the server confirmed the delete.
		if (response instanceof HashtableJsonObject) {
			if (statusCode == HttpURLConnection.HTTP_OK) {
				GameListUtils.clearGameSelected(task.gameId, task.games);
				DeleteFavouriteGameTask.finishLoad(task);
			}
			else
				task.accept(statusCode, ((HashtableJsonObject) response).getMessage());
		}
		else {
			// A non-JSON response carries no message.
			task.accept(statusCode, null);
		}
	}
}
