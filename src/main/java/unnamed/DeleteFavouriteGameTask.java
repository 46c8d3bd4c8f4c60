/*
 * Asks the game client to remove one game from the favourites, passing a
 * DeleteFavouriteGameCallback built around this task as the response handler. The static
 * finishLoad ends the task by calling complete on it.
 */
package unnamed;

class DeleteFavouriteGameTask extends CompletionCallback {
	final int gameId;
	private final AppContext context;
	final GameCollection games;

	public DeleteFavouriteGameTask(AppContext context, int gameId, GameCollection games) {
		this.context = context;
		this.gameId = gameId;
		this.games = games;
	}

	@Override
	public void process(Object c) {
		NrgsApiClient client = context.getGameClient();
		ResponseCallback callback = new DeleteFavouriteGameCallback(this);
		client.deleteFavouriteGame(gameId, callback, null);
	}

	/**
	 * @param e the task to finish.
	 */
	public static void finishLoad(DeleteFavouriteGameTask e) {
		e.complete();
	}
}
