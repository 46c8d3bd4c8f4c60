/*
 * Asks the game client to add one game to the favourites, passing a SetFavouriteGameCallback built
 * around this task as the response handler. The static finishLoad ends the task by calling
 * complete on it.
 */
package unnamed;

class SetFavouriteGameTask extends CompletionCallback {
	final int gameId;
	private final AppContext context;
	final GameCollection games;

	public SetFavouriteGameTask(AppContext context, int gameId, GameCollection games) {
		this.context = context;
		this.gameId = gameId;
		this.games = games;
	}

	@Override
	public void process(Object c) {
		NrgsApiClient client = context.getGameClient();
		ResponseCallback callback = new SetFavouriteGameCallback(this);
		client.setFavouriteGame(gameId, callback, null);
	}

	/**
	 * @param e the task to finish.
	 */
	public static void finishLoad(SetFavouriteGameTask e) {
		e.complete();
	}
}
