package unnamed;

/**
 * Syncs favourite games from the server. MARKENAPP finishes at once without a request.
 */
class FavouriteGamesSyncTask extends CompletionCallback {

	private AppContext context;
	GameCollection games;

	/**
	 * @param context the game context.
	 * @param games game collection.
	 */
	public FavouriteGamesSyncTask(AppContext context, GameCollection games) {
		this.context = context;
		this.games = games;
	}

	@Override
	public void process(Object c) {
		AppConfig.AppType appType = context.getAppSettings().getAppType();
		if (appType == AppConfig.AppType.MARKENAPP) {
			finish();
			return;
		}

		NrgsApiClient client = context.getGameClient();
		client.getFavouriteGames(new FavouriteGamesSyncCallback(this), null);
	}

	/**
	 * @param e the task to finish.
	 */
	public static void finishLoad(FavouriteGamesSyncTask e) {
		e.finish();
	}
}
