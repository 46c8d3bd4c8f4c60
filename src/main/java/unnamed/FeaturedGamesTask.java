/*
 * A step in the host's load chain that makes sure the game list is loaded. process completes at
 * once when games are already present and no refresh is forced. Otherwise it fetches the list for
 * the session's country code and leaves the ending to FeaturedGamesResponseHandler, which calls
 * finish or accept. Without the host's mobile core service, the task fails through accept.
 */
package unnamed;

public class FeaturedGamesTask extends CompletionCallback {

	public final GameHost host;
	/**
	 * When true, process fetches even when games are already loaded.
	 */
	public final boolean forceRefresh;
	public final RequestLifecycleListener errorCallback;

	public FeaturedGamesTask(GameHost host, boolean forceRefresh, RequestLifecycleListener errorCallback) {

		this.host = host;
		this.forceRefresh = forceRefresh;
		this.errorCallback = errorCallback;

	}

	/**
	 * Lets the response handler complete the task; it does nothing but call complete.
	 */
	public static void finish(FeaturedGamesTask task) {

		task.complete();

	}


	@Override
	public void process(Object subject) {

		MobileCoreClient service = GameHost.getFeaturedGamesService(host);

		if (service != null) {

			GameConfig[] games = host.get().getGameCollection().getGames();

			// Reuse the already loaded games unless a refresh is forced
			if ((games != null) && (games.length > 0) && (!forceRefresh)) {

				complete();

			} else {

				// The country code comes from the AppStateRouter's session model, looked up in the
				// controller's component registry.
				AppStateRouter gameState = (AppStateRouter) host.getController().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);

				service.fetchGames(gameState.getSessionModel().getCountryCode(), new FeaturedGamesResponseHandler(this), errorCallback);

			}

		} else {

			accept(null, "no mobile core");

		}

	}

}
