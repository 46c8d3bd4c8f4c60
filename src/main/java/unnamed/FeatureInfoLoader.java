package unnamed;

/**
 * Chain step that loads feature info and always finishes, whatever the outcome.
 */
class FeatureInfoLoader extends CompletionCallback {

	/**
	 * The game host.
	 */
	private GameHost gameHost;

	/**
	 * @param gameHost
	 *            the game host.
	 */
	public FeatureInfoLoader(GameHost gameHost) {
		this.gameHost = gameHost;
	}

	@Override
	public void process(Object c) {
		FeatureInfoCallback callback = new FeatureInfoCallback(this);
		gameHost.loadFeaturedGames(null, callback);
	}

	/**
	 * @param e the loader to finish.
	 */
	public static void finishLoad(FeatureInfoLoader e) {
		e.complete();
	}
}
