/*
 * Handles the server reply to the favourite-games request sent by FavouriteGamesSyncTask, and ends
 * or rejects that task depending on the response type and status.
 */
package unnamed;

import java.net.HttpURLConnection;

class FavouriteGamesSyncCallback implements ResponseCallback {
	private final FavouriteGamesSyncTask task;

	public FavouriteGamesSyncCallback(FavouriteGamesSyncTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(ServerResponse response) {
		int statusCode = response.getStatusCode();
		// A 200 list goes to GameListUtils.applySelection with the task's games: true finishes the
		// task, and false rejects it with the list and no message. A non-200 list rejects with its
		// server message. Any other response type rejects with just the status code.
		if (response instanceof FavouriteListResponse) {
			FavouriteListResponse list = (FavouriteListResponse) response;
			if (statusCode == HttpURLConnection.HTTP_OK) {
				if (GameListUtils.applySelection(list, task.games))
					FavouriteGamesSyncTask.finishLoad(task);
				else
					task.accept(list, null);
			}
			else
				task.accept(list, list.getMessage());
		}
		else
			task.accept(statusCode, null);
	}
}
