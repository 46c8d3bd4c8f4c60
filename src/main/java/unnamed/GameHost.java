/*
 * Screen controller for the lobby game list: it owns the game-list models, builds the lobby's
 * states and presenters, and loads the games and their featured-game bonuses. init creates the
 * models provider that initialize, getIconCache and the model getters depend on. Collaborators
 * arrive through setDependencies, setEventLoop and setServices; setEventLoop reads gameCore, so it
 * must follow setDependencies. Commands such as showGames, showSecondary and showFreeSpins reach
 * the state machine as events, while flush and onListReordered fan out to the two listener lists.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.game_list.models.GameListModelsProvider;
import com.rennonex.app.mvc.components.game_list.states.StateUnfinishedSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import com.rennonex.app.mvc.states.StateMachine;

public class GameHost extends BaseScreenController<AppContext> implements ModelsProviderHolder<GameListModels>, Refreshable, Component {

	public static final int COMPONENT_KEY = IdGenerator.nextId();
	/**
	 * 14 × 24 × 3600 × 1000 = 1,209,600,000 ms, which still fits in an int before it widens to
	 * long.
	 */
	private static final long TWO_WEEKS_IN_MILLI_SECONDS = 14 * 24 * 3600 * 1000;

	public GameListModelsProvider modelsProvider;
	public MobileCoreClient featuredGamesService;
	public ErrorMapper requestSender;
	public LobbyFilterPresenter boosterState;
	public GameListState secondaryState;
	public CompositeDownloadListener filterState;
	public GameDownloadManager gameCore;
	public UserModel eventLoop;
	public UserPropertyTracker cache;
	public BalanceFormatter counter;

	/**
	 * Listeners called by flush; addListener adds each one at most once and ignores null.
	 */
	public List<Refreshable> listeners = new ArrayList<>();
	public final List<GamesListener> gamesListeners = new ArrayList<>();
	public GameStateHolder navigator;
	public final SessionRecord sessionRecord = new SessionRecord(this);

	public GameHost(AppContext controller) {
		super(controller);

	}

	@Override
	public void init() {
		// The config source is looked up through the controller only when provide runs, not when
		// init does.
		this.modelsProvider = new GameListModelsProvider(new DelegateProvider() {
			@Override
			public ConfigSource provide() {
				return controller.getPlatformServices().getConfigSource();
			}
		});
	}

	@Override
	public int getViewId() {
		return COMPONENT_KEY;
	}

	@Override
	public void flush() {
		// Loops over a copy, so a listener may add or remove listeners during flush without
		// disturbing the loop.
		final ArrayList<Refreshable> clone = new ArrayList<Refreshable>(this.listeners);
		final Iterator<Refreshable> i = clone.iterator();
		while (i.hasNext()) {
			final Refreshable entry = i.next();
			entry.flush();
		}
	}

	public void addListener(final Refreshable listener) {
		if((listener != null) && (! this.listeners.contains(listener))) {
			this.listeners.add(listener);
		}
	}

	public void removeListener(final Refreshable listener) {
		this.listeners.remove(listener);
	}

	@Override
	public ViewState createState(int stateId, AppContext controller) {
		// Only the unfinished-session id builds a state here; every other id returns null, which
		// lets StateProvider ask the next controller.
		if (stateId == UnfinishedSessionEvents.UNFINISHED_SESSION) {
			AppStateRouter gameState = (AppStateRouter) getController().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
			return new StateUnfinishedSession(stateId, -1002, controller, true, GameHost.this, getSessionRecord());
		}
		return null;
	}


	public StateManager<AppContext> createGameListState(ViewState view, int viewId) {
		AppStateRouter appState = (AppStateRouter) getController().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
		QuestComponent questsComponent = (QuestComponent) getController().getComponentRegistry().getComponent(QuestComponent.COMPONENT_KEY);
		// Kept in boosterState for setSearchText, which does nothing until this has run.
		this.boosterState = new LobbyFilterPresenter(view, viewId, this, appState, questsComponent);
		return this.boosterState;
	}


	public GameCore getGameCore() {
		// Uses the controller's game core, not the gameCore downloader passed to setDependencies.
		return getController().getGameCore();
	}

	public GameStateHolder getNavigator() {
		return this.navigator;
	}

	public StateManager<AppContext> createSecondaryState(ViewState view, int viewId) {
		// Kept in secondaryState; startGame does nothing until this has run.
		this.secondaryState = new GameListState(view, viewId, this, getController().getDownloadTracker());
		return this.secondaryState;
	}

	public void showSecondary(int gameId) {
		getStateMachine().dispatchEvent(GameDownloadEvent.create(gameId));
	}

	public void showGames(int category) {
		getStateMachine().dispatchEvent(GameUpdateEvent.of(category));
	}

	public void setDependencies(GameDownloadManager gameCore, GameStateHolder navigator, UserPropertyTracker cache, BalanceFormatter counter) {
		this.gameCore = gameCore;
		this.navigator = navigator;
		this.cache = cache;
		this.counter = counter;
	}


	public void setEventLoop(UserModel model) {
		this.eventLoop = model;
		// Built from gameCore, so setDependencies must come first; updateItems uses this listener,
		// so it must come after.
		this.filterState = new CompositeDownloadListener(gameCore, getController().getDownloadTracker());
	}

	public void setServices(MobileCoreClient service, ErrorMapper sender) {
		this.featuredGamesService = service;
		this.requestSender = sender;
	}

	public static MobileCoreClient getFeaturedGamesService(GameHost component) {
		return component.featuredGamesService;
	}

	public static ListFilter createDefaultFilter() {
		return createFilter();
	}

	public SessionRecord getSessionRecord() {
		return sessionRecord;
	}

	public IconCache iconCache;

	/** The game icons' cache the startup prepares before the lobby shows. */
	public IconCache getIconCache() {
		// Made once, on the first call, over the models' game collection, so init must have run.
		if (iconCache == null) {
			iconCache = new GameIconCache(getController(), getModelsFilter());
		}
		return iconCache;
	}

	public GameCollection getModelsFilter() {
		return this.modelsProvider.getGameCollection();
	}

	public GameRound getModelsCache() {
		return this.modelsProvider.getGameRound();
	}

	@Override
	public GameListModels get() {
		return this.modelsProvider;
	}

	public void setSearchText(String text) {
		if (null != boosterState) {
			// The text is trimmed before the filter is chosen, so it must not be null once the
			// presenter exists.
			boosterState.selectFilter(text.trim());
		}
	}

	public void updateItems(List<GameConfig> entries) {
		filterState.startDownloads(entries);
	}

	public void showUnfinishedSession(RoomListUtils.SessionRange range) {
		getStateMachine().push(UnfinishedSessionEvents.UNFINISHED_SESSION, range);
	}


	public static class GameListViews {
		public static final int GAMES_LIST = IdGenerator.nextId();
	}

	public static class GameListCommands {
		public static final int SHOW_BOTTOM_HINT = IdGenerator.nextId();
		public static final int HIDE_BOTTOM_HINT = IdGenerator.nextId();
		public static final int UPDATE_GAME_ITEM_STATES = IdGenerator.nextId();
	}

	public static class UnfinishedSessionEvents {
		public static final int UNFINISHED_SESSION = IdGenerator.nextId();
	}

	/**
	 * Narrows a collection of games, e.g. to the playable ones.
	 */
	public interface ListFilter {
		Collection<GameConfig> apply(Collection<GameConfig> games);
	}

	public static class ViewId extends GameListViews {
	}

	public static class Event extends UnfinishedSessionEvents {
	}

	public static class Mode extends UnfinishedSessionEvents {
	}

	public static ListFilter createFilter() {
		return new ListFilter() {
			@Override
			public Collection<GameConfig> apply(Collection<GameConfig> games) {
				return CollectionUtils.filter(games, new Mapper<Boolean, GameConfig>() {
					@Override
					public Boolean convert(GameConfig game) {
						// Keeps the games whose getPlayable is true.
						return game.getPlayable();
					}
				});
			}
		};
	}

	public ErrorMapper getRequestSender() {
		return this.requestSender;
	}

	public UserPropertyTracker getCache() {
		return this.cache;
	}

	public UserModel getEventLoop() {
		return this.eventLoop;
	}

	public void sendEvent(String eventId) {
		getController().getClientKeys().send(eventId);
	}

	public void loadFeaturedGames(final RequestLifecycleListener error, final SuccessCallback<Boolean> callback) {

		final GameConfig[] games = get().getGameCollection().getGames();
		final MobileCoreClient service = GameHost.getFeaturedGamesService(this);

		// Bonuses are fetched only for games already loaded; with no service or no games, the
		// callback gets false and no request is sent.
		if ((service == null) || (games == null) || (games.length == 0)) {

			callback.onSuccess(false);
			return;

		}

		final String startAt = DateUtils.format(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
		// Asks for bonuses from now to two weeks ahead, in the same millisecond pattern later used
		// to parse the bonus dates.
		final String endAt = DateUtils.format(new Date(System.currentTimeMillis() + TWO_WEEKS_IN_MILLI_SECONDS), "yyyy-MM-dd'T'HH:mm:ss.SSS");

		service.fetchFeaturedGames(startAt, endAt, new ResponseCallback() {

			@Override
			public void onResponse(ServerResponse response) {

				if ((response instanceof GameBonusResponse) && (((GameBonusResponse) response).getStatusCode() == NetworkCallContext.HTTP_OK)) {

					final Vector<GameBonusResponse.GameBonus> bonuses = ((GameBonusResponse) response).bonuses;
					Hashtable<Integer, Vector<GameBonusResponse.GameBonus>> gameIdBonuses = new Hashtable<>();

					// Group the bonuses by the game they belong to
					for (GameBonusResponse.GameBonus bonus: bonuses) {

						// Example: bonuses for games 7, 7 and 9 give {7: two bonuses, 9: one
						// bonus}.
						if (! gameIdBonuses.containsKey(bonus.getGameId())) {

							gameIdBonuses.put(bonus.getGameId(), new Vector<GameBonusResponse.GameBonus>());

						}

						gameIdBonuses.get(bonus.getGameId()).add(bonus);

					}

					for (GameConfig game: games) {

						// Games with no bonus in the reply keep the time windows they already had.
						if (gameIdBonuses.containsKey(game.getGameId())) {

							final Vector<GameBonusResponse.GameBonus> gameBonuses = gameIdBonuses.get(game.getGameId());
							final Vector<GameConfig.TimeWindow> windows = new Vector<>();

							for (GameBonusResponse.GameBonus bonus: gameBonuses) {

								final Date startDate = DateUtils.parse(bonus.getStartAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
								final Date endDate = DateUtils.parse(bonus.getEndAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS");

								// A bonus whose date won't parse is logged and left out, so a game
								// whose bonuses all fail ends up with an empty window list.
								if ((startDate != null) && (endDate != null)) {

									windows.add(new GameConfig.TimeWindow(startDate.getTime(), endDate.getTime(), bonus.getMaxBetPercentage(), bonus.getXpPercentage()));

								} else {

									Logger.warn("Error parsing date for featured game (id " + bonus.getGameId() + ", start " + bonus.getStartAt() + ", end " + bonus.getEndAt());

								}

							}

							// Replaces the game's windows with the ones from this reply.
							game.setTimeWindows(windows);

						}

					}

					callback.onSuccess(true);

				} else {

					// Any other reply type or status reports false.
					callback.onSuccess(false);

				}

			}

		}, error);

	}

	public CompletionCallback createLoadTask(RequestLifecycleListener error, boolean force) {

		// The game core's catalogue first: the game list's games are looked up in it.
		return AsyncChain.self(new GameCatalogueTask(this, force, error)).then(new FeaturedGamesTask(this, force, error)).toTask();

	}

	public BalanceFormatter getCounter() {
		return this.counter;
	}

	public CompositeDownloadListener getFilterState() {
		return this.filterState;
	}

	public GameListModels getModel() {
		return get();
	}

	/**
	 * These alternate accessors delegate to the getters above and return the same objects.
	 */
	public GameCollection getGameCollection() {
		return getModelsFilter();
	}

	public GameCollection collection() {
		return getModelsFilter();
	}

	public GameCollection getGames() {
		return getModelsFilter();
	}

	public GameCollection getQueue() {
		return getModelsFilter();
	}

	public GameRound round() {
		return getModelsCache();
	}

	public GameStateHolder getGameStateHolder() {
		return getNavigator();
	}

	public UserPropertyTracker getTracker() {
		return getCache();
	}

	public UserModel getUserModel() {
		return getEventLoop();
	}

	public CompositeDownloadListener getDownloads() {
		return getFilterState();
	}

	public StateMachine getStateManager() {
		return getStateMachine();
	}

	/**
	 * The config of the game last launched, or null before any launch.
	 */
	public GameConfig getCurrentGame() {
		GameLaunchData launchData = getModelsCache().getSlotInfo();
		return launchData != null ? launchData.getConfig() : null;
	}

	public CompletionCallback fetchFeatureInfo(RequestLifecycleListener error, boolean force) {
		return createLoadTask(error, force);
	}

	public StateManager<AppContext> createGamesList(ViewState view, int viewId) {
		return createSecondaryState(view, viewId);
	}

	public StateManager<AppContext> createGameFilter(ViewState view, int viewId) {
		return createGameListState(view, viewId);
	}

	public void onUnfinishedSession(RoomListUtils.SessionRange range) {
		showUnfinishedSession(range);
	}

	/**
	 * Starts the game with this id through the game list, once the list exists and knows the game.
	 */
	public void startGame(int gameId) {
		GameConfig game = getGameCollection().getGameById(gameId);
		if (game != null && secondaryState != null) {
			secondaryState.startGame(game);
		}
	}

	public void activate() {
		// init runs only when no provider exists yet; later calls keep the existing one.
		if (modelsProvider == null) {
			init();
		}
	}

	/**
	 * The lobby's game list scrolls to the game and starts it (GameUpdateEvent).
	 */
	public void launchGame(int gameId) {
		showGames(gameId);
	}

	/**
	 * Opens the lobby's game list on the named filter.
	 */
	public void openList(String listId) {
		setSearchText(listId);
	}

	public void addGamesListener(GamesListener listener) {
		if (listener != null && !gamesListeners.contains(listener)) {
			gamesListeners.add(listener);
		}
	}

	public void removeGamesListener(GamesListener listener) {
		gamesListeners.remove(listener);
	}

	/**
	 * The games list finished reordering; listeners are told on a copy, so they may unregister.
	 */
	public void onListReordered() {
		for (GamesListener listener : new ArrayList<GamesListener>(gamesListeners)) {
			listener.onGamesListReorderComplete();
		}
	}

	/**
	 * The player's max bet is known once the list is reordered: the list's items refresh their
	 * states, which show what the bet allows.
	 */
	public void selectMaxBet(int maxBet) {
		getStateMachine().dispatchEvent(ActionUtils.create(GameListCommands.UPDATE_GAME_ITEM_STATES));
	}

	/** The host tells of finished game downloads (notifyDownloadFinished). */
	public GameHost getGameUpdater() {
		return this;
	}

	/** A game's download finished: the registered listeners refresh (flush). */
	public void notifyDownloadFinished(String gameName) {
		flush();
	}

	/** The host's game downloader (set with setDependencies). */
	public GameDownloadManager getDownloader() {
		return this.gameCore;
	}

	/** A downloaded game with a newer version: its download starts again and brings the new one. */
	public void updateGame(String gameName) {
		this.gameCore.startDownload(gameName);
	}

	/** The app context, which holds the overlay shown over the screens. */
	public AppContext getViewManager() {
		return getController();
	}

	/**
	 * New free spins for a game: the lobby's list scrolls to it and its items refresh their
	 * states, so its free spins band shows.
	 */
	public void showFreeSpins(int gameId) {
		// The scroll event is dispatched before the refresh command.
		showSecondary(gameId);
		getStateMachine().dispatchEvent(ActionUtils.create(GameListCommands.UPDATE_GAME_ITEM_STATES));
	}

	/** The models (made by init, which the constructor runs) go into the model tree before the config files are read. */
	@Override
	public void initialize() {
		// modelsProvider is assigned only by init, which activate calls, so one of them must run
		// before this.
		modelsProvider.createModels();
	}

	@Override
	public ModelsProviderBase getModelsProvider() {
		return this.modelsProvider;
	}
}
