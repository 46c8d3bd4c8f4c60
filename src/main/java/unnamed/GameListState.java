/*
 * Presents the lobby's game list: it builds the list adapter, whose item presenters depend on the
 * entry type, reacts to commands, game events and download callbacks, and reorders the list by a
 * refresh mode. A reorder goes through reorderGameList, which builds a ReorderTask only while the
 * state is started and holds an adapter; the task filters entries with the static apply*Filter
 * helpers into the collection's ordered games, and startReorderTask chains queued tasks after each
 * list animation. stateLock guards listAdapter, started and the item lookups, while reorderQueue
 * is locked on itself. onStart sets started and then reattaches; onStop and onDetach release
 * observers, the adapter and the download listener, and reattach restores them.
 */
package unnamed;

import java.util.function.Predicate;
import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;

import com.ixledor.gta.app.states.StateCheats;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The download callbacks are putObject (logged as a download error), putInt (progress), removeKey
 * (finished), reset (cancelled) and putBoolean (activity); onModelChanged receives the
 * collection's property changes.
 */
public class GameListState extends BasePresenter<GameHost, AppContext> implements DownloadListener, ObserverListener, ModelObserver {

	/**
	 * Assigned once at class initialisation; the same id is passed to setToggle, setAdapter and
	 * every scrollTo call.
	 */
	public static final int LIST_GAMES = IdGenerator.nextId();	// Id for the list control
	
	/**
	 * A sentinel position below any real index and below the -1 that marks a game not found; only
	 * clearSelection passes it.
	 */
	public static final int FIRST_LIST_ITEM_INCLUDING_TEASER_IMAGE = Integer.MIN_VALUE;

	/**
	 * Count of downloads started from this list that have not yet finished, been cancelled or
	 * failed; each decrement is clamped at zero with Math.max, and starting a ready game resets it
	 * to 0.
	 */
	public int pendingDownloads = 0;
	/**
	 * A game id, not a list index, of the download queued while none was pending; -1 means none.
	 * When that game's download finishes in the lobby with the list enabled, removeKey starts the
	 * game.
	 */
	public int pendingIndex = -1;
	/**
	 * True between onStart and onStop; reorderGameList builds a reorder task only while it is set.
	 */
	public boolean started;

	// Guards listAdapter and started
	public final Object stateLock = new Object();
	
	/**
	 * Taken from host.getModelsFilter(); the filters write their result into its ordered games,
	 * and getGameIndex reads positions from there.
	 */
	public GameCollection gameCollection;
	/**
	 * Null from onDetach until reattach restores leftAdapter, so readers check it for null before
	 * use.
	 */
	public ItemAdapter listAdapter;
	/** The adapter the list let go when the lobby was left (onDetach); it stays in the state's entries. */
	public ItemAdapter leftAdapter;
	/** A reorder the list missed while stopped or without its adapter: its next start makes it. */
	public boolean reorderMissed;
	/**
	 * Only the download-confirm handler in handleGameClick uses it, to track a "game_download"
	 * event.
	 */
	public DownloadTracker downloadTracker;
	/**
	 * Built on the context scheduler; requestUpdate and stopUpdates are called from this class,
	 * and clear and cancelPendingUpdate from ReorderTask through resetControllerState.
	 */
	public ListController listController;
	/**
	 * Reorder tasks that arrived while one was running. When a reorder's animation ends only the
	 * last queued task runs and the others are dropped, so several quick filter changes collapse
	 * to the newest one.
	 */
	public final Deque<Runnable> reorderQueue = new ArrayDeque<Runnable>();
	/**
	 * Set by compareAndSet when a reorder starts; cleared when the animation chain ends with an
	 * empty queue, or by onStop.
	 */
	public AtomicBoolean reorderRunning = new AtomicBoolean(false);
	/**
	 * Cleared by a DisableEvent and set by a LazySingleton message; a finished pending download
	 * starts its game only while this is true.
	 */
	public final AtomicBoolean listEnabled = new AtomicBoolean(true);
	

	/**
	 * Worker keys passed to setBusy, so the busy flag of each task is raised and lowered on its
	 * own.
	 */
	private static final String START_DOWNLOAD_TASK = "start_download_task";	
	private static final String START_GAME_TASK = "start_game_task";
	private static final String REORDERING_TASK = "reordering_task";
	/**
	 * Time in ms of the last accepted item click; onGameItemClicked ignores any click within
	 * ITEM_CLICK_DIFF_MS of it.
	 */
	public long lastClickTime;	
	private static final long ITEM_CLICK_DIFF_MS = 500;
			
	
	/**
	 * Download sizes above 1,048,576 bytes show the size on the item and may ask for confirmation;
	 * smaller downloads start at once.
	 */
	private static final int GAME_DOWNLOAD_MSG_SIZE_LIMIT = 1024 * 1024;
	
	/**
	 * Registers the DOWNLOADING item state, creates the adapter and subscribes to download
	 * callbacks; the adapter is put on the list later, in onCreateView.
	 */
	public GameListState(ViewState activityState, int stateId, GameHost host, final DownloadTracker downloadTracker) {
		super(activityState, stateId, host);
		
		this.downloadTracker = downloadTracker;	
		this.gameCollection = host.getModelsFilter();
		this.listController = new ListController(getContext().getScheduler());
		getContext().getStateRegistry().register(GameListItem.States.DOWNLOADING);
		
		// The adapter picks a presenter by the entry's type; an entry of any other type gets null.
		listAdapter = new ItemAdapter(LIST_GAMES, getStateView()) {
			
			@Override
			public StateManager createItemPresenter(LayoutContext context, Object item, int position) {

				StateManager listItem = null;
				
				// Every presenter is built against the owning view state, fetched once per item.
				ViewState activityState = getStrongOwner();
				
				if (item instanceof GameConfig) {
					GameConfig gameConfig = (GameConfig)item;
					listItem = new GameListItem(activityState, context, GameListState.this.getModel(), gameConfig);
				} else if (item instanceof RoomInfo) {
					RoomInfo roomInfo = (RoomInfo)item;
					listItem = new RoomListItem(activityState, context, GameListState.this.getModel(), roomInfo);
				} else if (item instanceof FeaturedGroup) {
					FeaturedGroup featuredGroup = (FeaturedGroup) item;
					listItem = new GroupListItem(activityState, context, GameListState.this.getModel(), featuredGroup);
				} else if (item instanceof PlaceholderItem) {
					listItem = new GtaPromoPresenter(activityState, context, GameListState.this.getModel());
				}
							
				return listItem;
			}
		};
		
		// Paired with removeListener in onDetach, and added again by reattach only when it
		// restores the adapter.
		getModel().getDownloads().addListener(this);
	}

	/**
	 * Shared by the mode filters: a null or empty entry list clears the ordered games; otherwise
	 * RoomListUtils.refreshRoomList gets the predicate and the comparator, either of which may be
	 * null.
	 */
	public static void applyFilter(List<ListEntry> entries, final Predicate<ListEntry> predicate, final Comparator<ListEntry> comparator, GameCollection gameCollection, AppConfig appConfig) {
		
		if (entries == null || entries.isEmpty()) {
			clearGameList(gameCollection);
		} else {
			RoomListUtils.refreshRoomList(entries, predicate, comparator, gameCollection, appConfig);
		}
	}
	
	public static void applyRecentFilter(List<ListEntry> entries, UserModel userModel, GameCollection gameCollection, AppConfig appConfig) {
		applyRecentOrderFilter(entries, userModel, gameCollection, appConfig);
	}	
	
	/**
	 * Keeps only game configs marked favourite; rooms and other entries fail, and no comparator is
	 * passed.
	 */
	public static void applyFavouritesFilter(List<ListEntry> entries, GameCollection gameCollection, AppConfig appConfig) {
		applyFilter(entries, new Predicate<ListEntry>() {
			@Override
			public boolean test(ListEntry entry) {
				boolean passed = false;
				if (entry instanceof GameConfig) {
					GameConfig gameConfig = (GameConfig)entry;				
					passed = gameConfig.isFavourite();
				}
				return passed;
			}
		}, null, gameCollection, appConfig);
	}	
	
	/**
	 * A game passes when findTimeWindow returns a window for the current time, which is read again
	 * for each entry.
	 */
	public static void applyTimeLimitedFilter(List<ListEntry> entries, GameCollection gameCollection, AppConfig appConfig) {
		applyFilter(entries, new Predicate<ListEntry>() {
			@Override
			public boolean test(ListEntry entry) {
				boolean passed = false;
				if (entry instanceof GameConfig) {
					GameConfig gameConfig = (GameConfig) entry;
					passed = gameConfig.findTimeWindow(System.currentTimeMillis()) != null;					
				}
				return passed;
			}
		}, null, gameCollection, appConfig);
	}		
	
	public static void applyJackpotFilter(List<ListEntry> entries, GameCollection gameCollection, AppConfig appConfig) {
		applyFilter(entries, new Predicate<ListEntry>() {
			@Override
			public boolean test(ListEntry entry) {
				boolean passed = false;
				if (entry instanceof GameConfig) {
					GameConfig gameConfig = (GameConfig) entry;
					passed = gameConfig.hasJackpot();
				}
				return passed;
			}
		}, null, gameCollection, appConfig);
	}		
	
	/**
	 * The id list is read once before filtering; a null list makes every entry fail.
	 */
	public static void applyIdsFilter(List<ListEntry> entries, final ListSource listSource, GameCollection gameCollection, AppConfig appConfig) {

		final List<Integer> ids = listSource.getFreeSpinGameIds();
		applyFilter(entries, new Predicate<ListEntry>() {
			
			@Override
			public boolean test(ListEntry entry) {
				boolean passed = false;
				if (entry instanceof GameConfig) {
					GameConfig gameConfig = (GameConfig)entry;
					passed = ids != null && ids.contains(gameConfig.getGameId());
				}
				return passed;
			}
		}, null, gameCollection, appConfig);
	}	
	
	/**
	 * With no lobby entry the id list is null and every entry fails.
	 */
	public static void applyQuestIdsFilter(List<ListEntry> entries, QuestManager questManager, GameCollection gameCollection, AppConfig appConfig) {

		LobbyEntry lobbyEntry = questManager.getLobbyEntry();
		final List<Integer> ids = lobbyEntry != null ? lobbyEntry.getIds() : null;
		applyFilter(entries, new Predicate<ListEntry>() {
			
			@Override
			public boolean test(ListEntry entry) {
				boolean passed = false;
				if (entry instanceof GameConfig) {
					GameConfig gameConfig = (GameConfig)entry;
					passed = ids != null && ids.contains(gameConfig.getGameId());
				}
				return passed;
			}
		}, null, gameCollection, appConfig);
	}	
	
	public static void applyFreeSpinsFilter(List<ListEntry> entries, final ListSource listSource, GameCollection gameCollection, AppConfig appConfig) {

		applyIdsFilter(entries, listSource, gameCollection, appConfig);
	}
	
	/**
	 * Filters to the current room's slots, or passes everything when no room is set, and sorts
	 * only for the last-played room.
	 */
	public static void applySortedFilter(List<ListEntry> entries, UserModel userModel, GameCollection gameCollection, AppConfig appConfig) {
		
		RoomInfo currentRoom = gameCollection.getCurrentRoom();

		applyFilter(entries, createRoomPredicate(currentRoom, gameCollection), createRoomComparator(currentRoom, userModel), gameCollection, appConfig);
	}	
	
	/**
	 * Keeps games whose id appears in the last-played list and orders them by their place there.
	 * Example: last played ids [7, 3] keep games 7 and 3, with 7 first because its index is 0.
	 */
	public static void applyRecentOrderFilter(List<ListEntry> entries, UserModel userModel, GameCollection gameCollection, AppConfig appConfig) {
		
		final RoomOrderEntry[] orderEntries = userModel.getLastPlayedGames();
		
		applyFilter(entries, new Predicate<ListEntry>() {
			
			@Override
			public boolean test(ListEntry entry) {
				boolean passed = false;
				if (orderEntries != null) {
					for (RoomOrderEntry orderEntry: orderEntries) {
						if (entry instanceof GameConfig && orderEntry.getGameId() == ((GameConfig)entry).getGameId()) {
							passed = true;
							break;
						}
					}
				}
				return passed;
			}
		}, createOrderComparator(userModel), gameCollection, appConfig);
	}
	
	/**
	 * Passes game configs that carry the given feature flag; other entry types fail.
	 */
	public static void applyTypeFilter(List<ListEntry> entries, final GameConfig.FeatureFlag category, GameCollection gameCollection, AppConfig appConfig) {
		
		applyFilter(entries, new Predicate <ListEntry>() {
			
			@Override
			public boolean test(ListEntry entry) {
				boolean passed = false;
				if (entry instanceof GameConfig) {
					GameConfig gameConfig = (GameConfig)entry;				
					passed = gameConfig.hasFeature(category);
				}
				return passed;
			}
		}, null, gameCollection, appConfig);
	}	
	
	public static void applyRecommendedFilter(List<ListEntry> entries, GameCollection gameCollection, AppConfig appConfig) {
		applyRecommendedFilterImpl(entries, gameCollection, appConfig);
	}	
	
	/**
	 * Unlike applyFilter, a null or empty list leaves the ordered games as they are.
	 */
	public static void applyDefaultFilter(List<ListEntry> entries, GameCollection gameCollection, AppConfig appConfig) {
		
		if (entries != null && !entries.isEmpty()) {
			RoomListUtils.refreshRoomList(entries, null, null, gameCollection, appConfig);
		}
	}	
	
	public static void applyCustomFilter(List<ListEntry> entries, UserModel userModel, GameCollection gameCollection, AppConfig appConfig) {
		applySortedFilter(entries, userModel, gameCollection, appConfig);
	}
	
	/**
	 * With null options the filter keeps game configs without the InTest flag and drops every
	 * other entry type, rooms included.
	 */
	public static Predicate<ListEntry> createNonTestFilter(FilterOptions filterOptions) {
		
		Predicate<ListEntry> filter = null;
		if (filterOptions != null) {
			throw null;
		} else {
			filter = new Predicate <ListEntry>() {
				
				@Override
				public boolean test(ListEntry entry) {
					boolean passed = false;
					if (entry instanceof GameConfig) {
						GameConfig gameConfig = (GameConfig)entry;
						passed = !gameConfig.hasFeature(GameConfig.FeatureFlag.InTest);
					}
					return passed;
				}
			};
		}
		return filter;
	}

	/**
	 * Orders entries by the index of their game id in the last-played list, and returns null when
	 * that list is null. Entries not listed, and non-game entries, get index -1 and so sort before
	 * every listed game. Example: with order [5, 9], game 9 gets 1 and a room gets -1, so the room
	 * comes first.
	 */
	public static Comparator<ListEntry> createOrderComparator(UserModel userModel) {

		Comparator <ListEntry> comparator = null;
		RoomOrderEntry[] entries = userModel.getLastPlayedGames();
		if (entries != null) {
			final List<Integer> order = entries != null ? CollectionUtils.map(entries, new Mapper<Integer, RoomOrderEntry>() {
				@Override
				public Integer convert(RoomOrderEntry entry) {
					return entry.getGameId();
				}
			}) : null;
			
			if (order != null) {
				comparator = new Comparator<ListEntry>() {
					
					@Override
					public int compare(ListEntry lhs, ListEntry rhs) {
						int leftIndex = order.indexOf(lhs instanceof GameConfig ? ((GameConfig)lhs).getGameId(): -1);
						int rightIndex = order.indexOf(rhs instanceof GameConfig ? ((GameConfig)rhs).getGameId(): -1);
						return Integer.compare(leftIndex, rightIndex);
					}
				};
			}
		}
		
		return comparator;
	}
	
	/**
	 * Same index ordering as createOrderComparator, but over the collection's free-spin id list; a
	 * null or empty list gives no comparator.
	 */
	public static Comparator<ListEntry> createSortComparator(GameCollection gameCollection) {
		
		List<Integer> sortedList = gameCollection.getFreeSpinGameIds();
		if (sortedList == null || sortedList.isEmpty()) {
			return null;
		}
		final List<Integer> order = sortedList;
		
		return new Comparator<ListEntry>() {
			
			@Override
			public int compare(ListEntry lhs, ListEntry rhs) {
				int leftIndex = order.indexOf(lhs instanceof GameConfig ? ((GameConfig)lhs).getGameId(): -1);
				int rightIndex = order.indexOf(rhs instanceof GameConfig ? ((GameConfig)rhs).getGameId(): -1);
				return Integer.compare(leftIndex, rightIndex);
			}
		};
	}	
	
	public static Comparator<ListEntry> createRoomComparator(RoomInfo roomInfo, UserModel userModel) {
		
		Comparator<ListEntry> comparator = null;
		// Only the last-played room has a sort order. With no current room there is none.
		if (roomInfo != null && roomInfo.getName().equals("room_last_played")) {
			comparator = createOrderComparator(userModel);
		}
		return comparator;
	}
	
	/**
	 * Three cases: with no rooms at all the predicate is null, with no current room every entry
	 * passes, and with a current room only games that are slots of that room pass.
	 */
	public static Predicate<ListEntry> createRoomPredicate(final RoomInfo roomInfo, GameCollection gameCollection) {

		Predicate<ListEntry> predicate = null;
		if (gameCollection.getRooms() == null) {
			;
		} else if (roomInfo == null) {
			predicate = new Predicate <ListEntry>() {
				
				@Override
				public boolean test(ListEntry entry) {
					return true;
				}
			};
		} else {
			predicate = new Predicate <ListEntry>() {
				
				@Override
				public boolean test(ListEntry entry) {
					boolean passed = false;
					if (entry instanceof GameConfig) {
						GameConfig gameConfig = (GameConfig)entry;
						passed = roomInfo.containsSlot(gameConfig.getGameId());
					}
					return passed;
				}
			};
		}
		return predicate;
	}
	
	/**
	 * Keeps games whose id is in the collection's free-spin id list and orders them by that list
	 * through createSortComparator.
	 */
	public static void applyRecommendedFilterImpl(List<ListEntry> entries, GameCollection gameCollection, AppConfig appConfig) {
		
		final List<Integer> recommended = gameCollection.getFreeSpinGameIds();
		applyFilter(entries, new Predicate<ListEntry>() {
			@Override
			public boolean test(ListEntry entry) {
				boolean passed = false;
				if (entry instanceof GameConfig) {
					GameConfig gameConfig = (GameConfig)entry;
					passed = recommended != null && recommended.contains(gameConfig.getGameId());
				}
				return passed;
			}
		}, createSortComparator(gameCollection), gameCollection, appConfig);
	}	
	
	/**
	 * Callers iterate the copy, so callbacks that change the adapter's items do not change the
	 * list being looped; null gives an immutable empty list.
	 */
	public static List<RawEntry> copyListOrEmpty(List<RawEntry> list) {
		return list != null ? new ArrayList<RawEntry>(list): Collections.<RawEntry>emptyList();
	}	
	
	/**
	 * Does nothing when the view state is not a BusyComponentState, null included.
	 */
	public static void setBusyComponentState(ViewState activityState, Object worker, boolean busy) {
		
		if (activityState instanceof BusyComponentState) {
			BusyComponentState busyComponentState = (BusyComponentState)activityState;
		
			busyComponentState.setBusyFor(worker, busy);
		}
	}
	
	/** The list views of the state's layout (scrollTo, setAdapter). */
	public ListModel getStateContainer() {
		return getListModel();
	}

	/** The adapter follows the state's lifecycle as a controller of its view. */
	public void addItems(ItemAdapter adapter) {
		getStateView().addChild(adapter);
	}

	/**
	 * Scrolls to the FIRST_LIST_ITEM_INCLUDING_TEASER_IMAGE sentinel rather than to index 0.
	 */
	public void clearSelection() {
		getStateContainer().scrollTo(LIST_GAMES, FIRST_LIST_ITEM_INCLUDING_TEASER_IMAGE);
	}
	
	public final void setBusy(Object worker, boolean busy) {
		
		ViewState activityState = getStateView();
		setBusyComponentState(activityState, worker, busy);
	}
	
	public final void setPendingDownloads(int pendingDownloads) {
		this.pendingDownloads = pendingDownloads;
	}
	
	/**
	 * Turns the list toggle off, adds the adapter as a child of the state view so it follows the
	 * state's lifecycle, then sets it on the list.
	 */
	@Override
	public void onCreateView(int previousStateId, Object stateData) {
		super.onCreateView(previousStateId, stateData);
		
		getView().setToggle(LIST_GAMES, false, "game list");

		addItems(listAdapter);
		getStateContainer().setAdapter(LIST_GAMES, listAdapter);
	}
	
	public final void setPendingIndex(int pendingIndex) {
		this.pendingIndex = pendingIndex;
	}
	
	/**
	 * Dispatches by message type: a refresh command re-runs the current filter forcibly; an
	 * item-state command updates every updatable item and requests a controller update; a game
	 * update scrolls to the game and clicks it; a download event scrolls to it; a reload while a
	 * room is set leaves the room; disable and LazySingleton messages switch listEnabled.
	 */
	@Override
	public void onResult(BaseRecord message) {
		if (message instanceof ActionUtils) {
			ActionUtils action = (ActionUtils)message;
			int command = action.commandId;
			
			// If message is action command
			if (StateCheats.APP_COMMAND_REFRESH_GAME_LIST == command) {
				refreshGameList(gameCollection.getCurrentFilter(), true);
			// If message is a game list command
			} else if (GameHost.GameListCommands.UPDATE_GAME_ITEM_STATES == command) {
				synchronized (stateLock) {
					if (listAdapter != null) {
						// The items are iterated from a copy, so an update that touches the
						// adapter does not change the list being looped.
						for (Object listItem: copyListOrEmpty(listAdapter.getItems())) {
							if (listItem instanceof GameItemUpdatable) {
								((GameItemUpdatable)listItem).updateDownloadState();
							}
						}
					}
				}
				refreshListController();
			}
		} else if (message instanceof GameUpdateEvent) {
			GameUpdateEvent update = (GameUpdateEvent)message;
			int gameId = update.value;
			// A negative index means the game is not in the ordered list; then there is no scroll,
			// but the click still happens if the game exists.
			int index = getGameIndex(gameId);
			if (index >= 0) {
				getStateContainer().scrollTo(LIST_GAMES, index);
			}
			GameConfig gameConfig = gameCollection.getGameById(gameId);
			if (gameConfig != null) {
				handleGameClick(gameConfig);
			}
		} else if (message instanceof GameDownloadEvent) {
			GameDownloadEvent download = (GameDownloadEvent)message;
			int gameId = download.gameId;
			getStateContainer().scrollTo(LIST_GAMES, getGameIndex(gameId));
		} else if (message instanceof ReloadEvent && !message.isEnabled() && getModel().getModelsFilter().getCurrentRoom() != null) {
			message.enable();
			clearCurrentRoom();
		} else if (message instanceof DisableEvent) {
			listEnabled.set(false);
		} else if (message instanceof LazySingleton) {
			listEnabled.set(true);
		}
	}

	public final void refreshListController() {		
		listController.requestUpdate();
		
	}
	
	/**
	 * Does nothing without a view state. Raises the START_GAME_TASK busy flag and deactivates the
	 * collection before handing the game to GameStartFlow; the callback lowers the flag again.
	 */
	public final void startGame(GameConfig game) {

		ViewState activityState = getStateView();
		if (activityState != null) {
			setBusy(START_GAME_TASK, true);
		    gameCollection.setActive(false);
			// Start game
			ActionDispatcher startGameCallback = createGameStartCallback(activityState, getContext().getLocalizer());	
			GameStartFlow.startGame(getContext(), game, startGameCallback, getModel(), getContext().getStateMachine());
		}
	}	
	
	
	/**
	 * Static, so it keeps only the view state and localizer. Both outcomes clear START_GAME_TASK,
	 * and only START_GAME errors show a dialog with the error text.
	 */
	public static ActionDispatcher createGameStartCallback(final ViewState activityState, final Localizer localizer) {
		
		ActionDispatcher startGameCallback = new ActionDispatcher() {
			
			@Override
			public void onActionComplete(int what, Object data) {
				setStateBusy(activityState, START_GAME_TASK, false);
			}
			
			@Override
			public void onActionError(int what, int errorCode, String error) {
				
				setStateBusy(activityState, START_GAME_TASK, false);				
				if (what == GameErrorCodes.START_GAME) {		
					DialogFactory.newDialog()
						.setTitle(localizer.localize("loc_error"))
						.setMessage(error)
						.addButton(localizer.localize("loc_ok").toUpperCase(), -1)
					.show();
				}
			}
		};
		return startGameCallback;
	}
	
	/**
	 * Observes three collection properties; onStop removes the same three, and reattach calls this
	 * to add them back.
	 */
	@Override
	public void onAttach(int reason, Object data) {
		super.onAttach(reason, data);
		
		getModel().getModelsFilter().addObserver(this, "games");
		getModel().getModelsFilter().addObserver(this, "ordered_games");
		getModel().getModelsFilter().addObserver(this, "currentRoom");
	}	
	
	/**
	 * Updates the download state of every list item with the game's id; no first-item callback is
	 * used.
	 */
	public final void refreshGameItem(final GameConfig game) {
		
		applyToItemsById(game.getGameId(), null, new SuccessCallback<GameListItem>() {
			
			@Override
			public void onSuccess(GameListItem listItem) {
				listItem.updateDownloadState();
			}
		});
	}
	
	/**
	 * Sets the game's status from the downloader, checked in this order: waiting, downloading,
	 * needs update, ready, and otherwise needs download. Example: a game that is downloading and
	 * also needs an update is marked DOWNLOADING.
	 */
	public final void updateGameItemState(GameConfig game) {
		
		GameDownloadManager gameDownloader = getModel().getDownloads().getDownloader();
		String gameName = game.getGameKey();
		if (gameDownloader.isWaitingForDownload(gameName)) {
			game.setDownloadState(GameConfig.GameStatus.WAITING_FOR_DOWNLOAD);
		} else if (gameDownloader.isDownloading(gameName)) {
			game.setDownloadState(GameConfig.GameStatus.DOWNLOADING);
		} else if (gameDownloader.needsUpdate(gameName)) {
			game.setDownloadState(GameConfig.GameStatus.NEEDS_UPDATE);
		} else if (gameDownloader.isReady(gameName)) {
			game.setDownloadState(GameConfig.GameStatus.READY);
		} else {
			game.setDownloadState(GameConfig.GameStatus.NEEDS_DOWNLOAD);
		}
	}

	public void handleListEvent(ListEvent event) {
		listController.addListener(event);
	}

	/**
	 * Runs first on the first matching item only, then hands all matches, the first one included,
	 * to CollectionUtils.forEach with rest; with no match neither callback runs.
	 */
	public void applyToItemsById(int gameId, SuccessCallback<GameListItem> first, SuccessCallback<GameListItem> rest) {
		
		List<GameListItem> listItems = getItemsById(gameId);
		if (listItems.size() > 0) {
			if (first != null) {
				first.onSuccess(listItems.get(0));
			}
			CollectionUtils.forEach(listItems, rest);
		}		
	}
	
	public final void applyToItemsByName(String gameName, SuccessCallback<GameListItem> first, SuccessCallback<GameListItem> rest) {
		
		List<GameListItem> listItems = getItemsByName(gameName);
		if (listItems.size() > 0) {
			if (first != null) {
				first.onSuccess(listItems.get(0));
			}
			CollectionUtils.forEach(listItems, rest);
		}		
	}

	/**
	 * Returns early unless the room list is shown, the game is neither downloading nor queued, and
	 * getStoredSize gives a positive value; the dialog opens only while the view state is active.
	 */
	public void confirmDeleteGame(GameConfig game) {

		if (!RoomListUtils.shouldShowRoomList(getContext())) {
			return;		
		}
		
		final GameConfig fgame = game;
		final String gameName = game.getGameKey();
		
		GameDownloadManager gameDownloader = getModel().getDownloads().getDownloader();
		if(gameDownloader.isDownloading(gameName) || gameDownloader.isWaitingForDownload(gameName))
			return;

		Integer percent = gameDownloader.getStoredSize(gameName);
		if(percent == null || percent.intValue() <= 0)
			return;
				
		if(getStateView().isActiveState()) {
			DialogFactory.newDialog()
			.setTitle(localize("loc_delete_content_header"))
			.setMessage(localize("loc_delete_content_message"))
			.addButton(localize("loc_delete_content_button").toUpperCase(), -1)
			.addButton(localize("loc_cancel").toUpperCase(), -1)
			.setButtonStyle(new DialogListener() {
				
				@Override
				public void onDialogButton(int button) {
					// Only button 0 deletes the files and redraws the matching items.
					if (button == 0) {
						deleteGameFiles(fgame);
						applyToItemsByName(gameName, null, new SuccessCallback<GameListItem>() {
							public void onSuccess(GameListItem listItem) {
								listItem.refreshView();
							}
						});
					}
				}
			})
			.show();
		}
		
	}
	
	/**
	 * Deletes through the downloader, then marks each matching item's game NEEDS_DOWNLOAD and
	 * redraws it; no confirmation is asked here.
	 */
	public final void deleteGameFiles(GameConfig game) {
		
		String gameName = game.getGameKey();
		getModel().getDownloads().getDownloader().deleteGame(gameName);		
		applyToItemsByName(gameName, null, new SuccessCallback<GameListItem>() {
			public void onSuccess(GameListItem listItem) {
				listItem.getChallenge().setDownloadState(GameConfig.GameStatus.NEEDS_DOWNLOAD);
				listItem.refreshView();
			}
		});
	}
	

	/**
	 * Position in the collection's ordered games; callers treat a negative result as not in the
	 * list.
	 */
	public final int getGameIndex(int gameId) {
		
		return gameCollection.indexOfOrderedGame(gameId);
	}
	
	public final int getPendingDownloads() {
		return pendingDownloads;
	}
	
	public final int getPendingIndex() {
		return pendingIndex;
	}
	
	/**
	 * Order matters: started is cleared first, so no new reorder task is built; then any running
	 * or queued reorder is recorded in reorderMissed and the queue emptied, so the next reattach
	 * reapplies the current filter once.
	 */
	@Override
	public void onStop(int reason) {
		super.onStop(reason);
		
		synchronized (stateLock) {
			started = false;
		}
		synchronized (reorderQueue) {
			// The OR keeps a miss recorded earlier. Example: a reorder running at stop sets the
			// flag even when the queue is empty.
			reorderMissed |= reorderRunning.get() || !reorderQueue.isEmpty();
			reorderQueue.clear();
		}
		listController.stopUpdates();
		// Released so the first reorder after a restart runs at once instead of queuing behind a
		// task that will not finish.
		reorderRunning.set(false);
		gameCollection.removeObserver(this, "games");
		gameCollection.removeObserver(this, "ordered_games");
		gameCollection.removeObserver(this, "currentRoom");
	}
	
	@Override
	public void onDetach(int reason) {
		super.onDetach(reason);
		
		synchronized (stateLock) {
			// A second detach before the list showed again (a popup, then the game it opened) keeps
			// the adapter the first one let go.
			if (listAdapter != null) {
				leftAdapter = listAdapter;
			}
			listAdapter = null;
		}
		// Download callbacks stop reaching the list until reattach restores the adapter and adds
		// the listener again.
		getModel().getDownloads().removeListener(this);
	}
	
	/**
	 * The lobby shows again with the view it kept (back from a game or a popup; onAttach and
	 * onCreateView do not come again): the models' changes reach the list again (onStop let them go)
	 * and, once it was left, its adapter and the downloads' listener (onDetach let them go).
	 */
	public final void reattach(int transition, Object data) {
		onAttach(transition, data);
		boolean restored = false;
		synchronized (stateLock) {
			// Restores only when the adapter was let go; after onStop without onDetach the adapter
			// is still set and nothing changes here.
			if (listAdapter == null && leftAdapter != null) {
				listAdapter = leftAdapter;
				restored = true;
			}
		}
		if (restored) {
			getModel().getDownloads().addListener(this);
			getStateContainer().setAdapter(LIST_GAMES, listAdapter);
		}
		// Reapplies the current filter with force after a missed reorder; called from onStart,
		// started is already set, so the task is built and reorderMissed is cleared.
		if (reorderMissed && listAdapter != null) {
			reorderGameList(gameCollection.getCurrentFilter(), true, null, null);
		}
	}

	/**
	 * Sets the room, reorders with the Default mode forced and the room's preferred game selected,
	 * then sends an enteredRoom tracking event; the Runnable runs at once on the calling thread.
	 */
	public void setCurrentRoom(final RoomInfo roomInfo) {

		new Runnable() {
			
			@Override
			public void run() {
				getGamesOf(GameListState.this).setCurrentRoom(roomInfo);
				reorderGameList(RefreshModes.RefreshMode.Default, true, getGamesOf(GameListState.this).getPreferredGameId(), null);				
			}	
		}.run();
		
		getModel().getTracker().notifyListeners(TrackingEvent.Events.enteredRoom(roomInfo.getName()));		
	}	
	
	/**
	 * Reads the room's name before clearing it, so the reorder scrolls to that room's entry.
	 * Example: leaving room X passes a null id and the name X, and findGameIndex uses
	 * indexOfRoom(X).
	 */
	public void clearCurrentRoom() {
		
		new Runnable() {
			
			@Override
			public void run() {
				RoomInfo currentRoom = getGamesOf(GameListState.this).getCurrentRoom();
				String currentRoomName =currentRoom != null ? currentRoom.getName(): null;
				getGamesOf(GameListState.this).setCurrentRoom(null);
				reorderGameList(RefreshModes.RefreshMode.Default, true, null, currentRoomName);				
			}	
		}.run();
	}
	
	/**
	 * started must be true before reattach, since a missed reorder is built only while started.
	 * Afterwards each game's status is recomputed from the downloader and a controller update is
	 * requested.
	 */
	@Override
	public void onStart(int transition, Object data) {
		super.onStart(transition, data);
		
		synchronized (stateLock) {
			started = true;
		}
		reattach(transition, data);
		
		if (gameCollection.getGames() != null) {
			for (GameConfig game: gameCollection.getGames()) {
				updateGameItemState(game);
			}
		}
		refreshListController();
	}
	
	/**
	 * Picks a message by error kind (a network error is also sent to the error reporter with the
	 * kind and name), resets the downloader, recomputes and redraws every game's items, shows the
	 * dialog, and for a named download lowers the pending count and tracks an Error event.
	 */
	@Override
	public void putObject(String gameName, ErrorKind reason) {		
		Logger.error("onDownloadError with clientName: " + gameName);
		String message = localize("loc_error");
		if (reason == ErrorKind.NETWORK_ERROR) {
			message = localize("loc_network_error") + StringUtils.describe(GameListState.class, " #");
			((AppStateRouter)getContext().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getServices().getErrorReporter().report(reason.toString(), gameName, null);
		} else if (reason == ErrorKind.STORAGE_CHECK_FAILED) {
			message = localize("loc_error_insufficient_storage");
		}
		getModel().getDownloads().getDownloader().reset();
		
		// getItemsByName takes stateLock again inside this block; Java monitors are reentrant, so
		// the same thread does not block.
		synchronized (stateLock) {
			GameConfig[] games = gameCollection.getGames();
			if (games != null) {
				for (GameConfig game: games) {
					updateGameItemState(game);
					applyToItemsByName(game.getGameKey(), null, new SuccessCallback<GameListItem>() {								
						public void onSuccess(GameListItem listItem) {								
							listItem.refreshView();
						}
					});					
				}
			}
		}
		
		DialogBuilder dialog = DialogFactory.newDialog();
		dialog.setTitle(localize("loc_error"));
		dialog.setMessage(message);
		dialog.addButton(localize("loc_ok").toUpperCase(), -1);				
		dialog.show();
		
		if (gameName != null) {
			// Clamped so an error with nothing pending cannot make the count negative.
			pendingDownloads = Math.max(0, pendingDownloads - 1);
			List<GameConfig> gameList = gameCollection.getGamesByCode(gameName);
			if (!CollectionHelper.isEmpty(gameList)) {
				getModel().getTracker().notifyListeners(TrackingEvent.Events.gameDownload("Error", gameList.get(0).getGameId(), gameName, gameName + "__" + gameList.get(0).getGameId()));
			}
		}
	}
	
	/**
	 * Progress reaches the items only while the downloader reports the game as downloading;
	 * progress for a game that is only queued is dropped.
	 */
	@Override
	public void putInt(final String gameName, final int percent) {
		
		Logger.debug("onDownloadProgress: " + gameName + " = " + percent);
		GameDownloadManager gameDownloader = getModel().getDownloads().getDownloader();
		if (gameDownloader.isDownloading(gameName)) {
			applyToItemsByName(gameName, null, new SuccessCallback<GameListItem>() {
				@Override
				public void onSuccess(GameListItem listItem) {
					listItem.setDownloadProgress(percent);
				}
			});	
		}
	}

	/**
	 * A null name means a full update finished: each game's items update their state and the
	 * method returns without calling notifyDownloadFinished. A named finish marks all configs with
	 * that key READY, tracks Completed, and may start the pending game.
	 */
	@Override
	public void removeKey(final String gameName) {
		
		Logger.debug("onDownloadFinished: " + gameName);
		if (gameName == null) {
			// Full update finished
			GameConfig[] games = gameCollection.getGames();
			for (GameConfig game: games != null ? games : new GameConfig[0]) {
				applyToItemsByName(game.getGameKey(), null, new SuccessCallback<GameListItem>() {
					@Override
					public void onSuccess(GameListItem listItem) {
						listItem.updateDownloadState();
					}
				});				
			}
			return;
		} else {
			// Completed single game download
			pendingDownloads = Math.max(0, pendingDownloads - 1);
			final List<GameConfig> gameList = gameCollection.getGamesByCode(gameName);
			if (!CollectionHelper.isEmpty(gameList)) {
				CollectionUtils.forEach(gameList, new SuccessCallback<GameConfig>() {
					@Override
					public void onSuccess(GameConfig game) {
						game.setDownloadState(GameConfig.GameStatus.READY);
					}
				});
				getModel().getTracker().notifyListeners(TrackingEvent.Events.gameDownload("Completed", gameList.get(0).getGameId(), gameName, gameName + "__" + gameList.get(0).getGameId()));
				// Several configs may share one key, so each is compared with the pending id, and
				// the first match is the game started.
				final List<GameConfig> pendingGames = CollectionUtils.filter(gameList, new Mapper <Boolean, GameConfig>() {
					
					@Override
					public Boolean convert(GameConfig game) {
						return game.getGameId() == getPendingIndex();
					}				
				});
				if (!CollectionHelper.isEmpty(pendingGames)) {
					// The pending id is cleared even when the game cannot start now, so a later
					// finish never starts it.
					setPendingIndex(-1);
					ViewState activeState = getModel().getStateManager().getCurrentState();
					// Starts only when the current state is the lobby and the list is enabled;
					// otherwise the download just completes.
					if (activeState != null && activeState.getStateId() == AppStateRouter.StateType.LOBBY && listEnabled.get()) {
						setPendingIndex(-1);
						setPendingDownloads(0);
						startGame(pendingGames.get(0));
					}
				}
				applyToItemsByName(gameName, null, new SuccessCallback<GameListItem>() {								
					public void onSuccess(GameListItem listItem) {								
						listItem.updateDownloadState();
					}
				});				
			}
		}
		getModel().getGameUpdater().notifyDownloadFinished(gameName);
	}
	
	/**
	 * Marks every config with that key NEEDS_DOWNLOAD and redraws its items; a named cancel also
	 * lowers the pending count and clears the pending id, so no game starts later on its own.
	 */
	@Override
	public void reset(String gameName) {
		Logger.debug("onDownloadCancelled: " + gameName);
		final List<GameConfig> gameList = gameCollection.getGamesByCode(gameName);
		if (!CollectionHelper.isEmpty(gameList)) {
			CollectionUtils.forEach(gameList, new SuccessCallback<GameConfig>() {
				@Override
				public void onSuccess(GameConfig game) {
					game.setDownloadState(GameConfig.GameStatus.NEEDS_DOWNLOAD);
				}
			});
			getModel().getTracker().notifyListeners(TrackingEvent.Events.gameDownload("Cancelled", gameList.get(0).getGameId(), gameName, gameName + "__" + gameList.get(0).getGameId()));
		}
		applyToItemsByName(gameName, null, new SuccessCallback<GameListItem>() {								
			public void onSuccess(GameListItem listItem) {								
				listItem.refreshView();
			}
		});	
		if (gameName != null) {
			pendingDownloads = Math.max(0, pendingDownloads - 1);
			setPendingIndex(-1);			
		}
	}

	/**
	 * Acts only on an ordered_games change of the collection: every updatable item refreshes its
	 * download state.
	 */
	@Override
	public void onModelChanged(DataModel model, Set<String> properties) {
		
		if (model instanceof GameCollection && properties.contains("ordered_games")) {
			synchronized (stateLock) {
				if (listAdapter != null) {
					for (Object listItem: listAdapter.getItems()) {
						if (listItem instanceof GameItemUpdatable) {
							((GameItemUpdatable)listItem).updateDownloadState();
						}
					}
				}
			}
		}
	}	
	
	/**
	 * Matches on getChallenge().getId(), while getItemsByName matches the game key; both return an
	 * empty list, never null, when the adapter is gone.
	 */
	public final List<GameListItem> getItemsById(int gameId) {

		List<GameListItem> listItems = new ArrayList<GameListItem>();
		synchronized (stateLock) {
			if (listAdapter != null) {
				for (Object listItem: copyListOrEmpty(listAdapter.getItems())) {
					if (listItem instanceof GameListItem && ((GameListItem)listItem).getChallenge().getId() == gameId) {
						listItems.add((GameListItem)listItem);
					}
				}	
			}
			return listItems;
		}
	}	
	
	public final List<GameListItem> getItemsByName(String gameName) {

		List<GameListItem> listItems = new ArrayList<GameListItem>();
		synchronized (stateLock) {
			if (listAdapter != null) {
				for (Object listItem: copyListOrEmpty(listAdapter.getItems())) {
					if (listItem instanceof GameListItem && ((GameListItem)listItem).getChallenge().getGameKey().equals(gameName)) {
						listItems.add((GameListItem)listItem);
					}
				}	
			}
			return listItems;
		}
	}
	
	/**
	 * Items are looked up on the calling thread but changed on the scheduler; when activity starts
	 * their progress bars are hidden, and the GameDownloader busy flag follows the flag either
	 * way.
	 */
	@Override
	public void putBoolean(final String clientName, final boolean indicatingActivity) {
		Logger.debug("onIndicateActivity: " + clientName + " " + indicatingActivity);
		
		final List<GameListItem> fitems = indicatingActivity ? getItemsByName(clientName): null;		 
		getContext().getScheduler().execute(new Runnable() {
			@Override
			public void run() {
				if (fitems != null) { 
					CollectionUtils.forEach(fitems, new SuccessCallback<GameListItem>() {
						
						@Override
						public void onSuccess(GameListItem item) {
							if (item != null) {
								item.setDownloadProgressVisible(false);
							}
						}
					});
				}	
				setBusyOf(GameListState.this, "GameDownloader", indicatingActivity);				
			}
		});	
	}
	
	/**
	 * Synchronized on the state, so checking and updating the click time happen together. A click
	 * is ignored while the view reorders, for a null game, and within 500 ms of the last accepted
	 * click. Example: clicks at 1000 and 1400 ms: the second is dropped and lastClickTime stays
	 * 1000.
	 */
	public synchronized void onGameItemClicked(final GameConfig game) {

		LayoutContext view = getView();
		if (view instanceof GameListView) {
			if (((GameListView)view).isReordering()) {
				return;
			}
		}

		if (game == null) {
			return;
		}
		
		long clickTime = System.currentTimeMillis();		
		if (clickTime - lastClickTime > ITEM_CLICK_DIFF_MS) {
			lastClickTime = clickTime;
		} else {
			return;
		}
		
		handleGameClick(game);		
	}
	
	public void removeListEvent(ListEvent event) {
		listController.removeListener(event);
	}
	
	/**
	 * Three branches by download state: a queued or downloading game is cancelled, a ready game
	 * starts, and any other game goes through a size check and maybe a confirm dialog before its
	 * download starts.
	 */
	public final void handleGameClick(final GameConfig game) {
		
		final GameDownloadManager gameDownloader = getModel().getDownloads().getDownloader();	
		final String gameName = game.getGameKey();

		// The items are marked NEEDS_DOWNLOAD before the cancel, and the pending count drops by
		// one, clamped at zero.
		if (gameDownloader.isWaitingForDownload(gameName) || gameDownloader.isDownloading(gameName)) {
			applyToItemsByName(gameName, null, new SuccessCallback<GameListItem>() {
				public void onSuccess(GameListItem listItem) {
					listItem.getChallenge().setDownloadState(GameConfig.GameStatus.NEEDS_DOWNLOAD);
				}
			});
			gameDownloader.cancelDownload(gameName);
			setPendingDownloads(Math.max(0, getPendingDownloads() - 1));
			refreshGameItem(game);
		} else {
			
			if (gameDownloader.isReady(gameName)) {
				// Starting a ready game drops all pending bookkeeping, so no queued download will
				// start another game on its own.
				setPendingIndex(-1);
				setPendingDownloads(0);
				startGame(game);	
				refreshGameItem(game);
			} else {
			
				// NEEDS DOWNLOAD
				final DialogListener downloadConfirmedHandler = new DialogListener() {
					
					// Acts whatever button value it gets. Only when startDownload succeeds are the
					// items marked waiting, the event tracked, the bottom hint posted and the
					// pending values changed; the item is refreshed either way.
					@Override
					public void onDialogButton(int button) {
						// A game that needs an update is first updated through the model, then its
						// download started.
						if (gameDownloader.needsUpdate(gameName)) {
							// NEEDS UPDATE
							getModel().updateGame(gameName);
						}
						if (gameDownloader.startDownload(gameName)) {
							applyToItemsByName(gameName, null, new SuccessCallback<GameListItem>() {
								public void onSuccess(GameListItem listItem) {
									listItem.setWaitingForDownload();
								}
							});
							getDownloadTracker(GameListState.this).track("game_download", gameName);
							getModel().getTracker().notifyListeners(TrackingEvent.Events.gameDownload("Started", game.getGameId(), game.getGameKey(), game.getGameKey() + "__" + game.getGameId()));
							ViewState activityState = getActivityState(GameListState.this);
							if (activityState != null) {
								activityState.postMessage(ActionUtils.create(GameHost.GameListCommands.SHOW_BOTTOM_HINT));
							}
							// Only a download started with none pending records its game. Example:
							// with 0 pending, game 42 sets the pending id to 42 and the count to
							// 1; a second download sets the id to -1 and the count to 2.
							int downloads = getPendingDownloadsOf(GameListState.this);
							setPendingIndexOf(GameListState.this, downloads == 0 ? game.getGameId() : -1);
							setPendingDownloadsOf(GameListState.this, ++downloads);							
						}
						refreshGameItemOf(GameListState.this, game);
					}
				};

				final Localizer localizer = getContext().getLocalizer();
				
				// Lowered by the chain's finalizer, set at the end of this chain.
				setBusy(START_DOWNLOAD_TASK, true);
				
				// The size lookup runs on the BACKGROUND executor; its result and any error are
				// handled on MAIN.
				AsyncChain.executeVia(AsyncExecutors.BACKGROUND, createDownloadStatusObserver(game.getGameKey(), gameDownloader))
					.onSuccessOn(AsyncExecutors.MAIN, new SuccessCallback<Integer>() {

						@Override
						public void onSuccess(final Integer downloadSize) {
							// Example: 2,000,000 bytes exceeds 1,048,576, so the size text is set
							// and, if confirmation is enabled, a dialog asks first; 500,000 bytes
							// starts at once as button 0.
							if (downloadSize.intValue() > GAME_DOWNLOAD_MSG_SIZE_LIMIT) {								
								applyToItemsByName(game.getGameKey(), null, new SuccessCallback<GameListItem>() {
									@Override
									public void onSuccess(GameListItem listItem) {
										listItem.setDownloadSizeText(DownloadUtils.formatBytes(downloadSize.intValue()));	
									}
								});
								if (((AppContext) getWorkspace(GameListState.this)).getAppSettings().isDownloadConfirmationEnabled()) {
									DownloadUtils.showConfirmDownloadDialog(downloadSize.intValue(), localizer, downloadConfirmedHandler);
								} else {
									downloadConfirmedHandler.onDialogButton(0);
								}
							} else {
								downloadConfirmedHandler.onDialogButton(0);
							}
							
						}
					})
					.onErrorOn(AsyncExecutors.MAIN, new ErrorCallback() {
						@Override
						public void accept(Object worker, String error) {
							// A null error text falls back to the localized downloader init error.
							String message = error != null ? error : localizer.localize("loc_downloader_init_error");					
							ErrorDialog.show(localizer.localize("loc_error"), message, localizer);
						}
					})
					.setFinalizer(new Runnable() {
						@Override
						public void run() {
							setBusyOf(GameListState.this, START_DOWNLOAD_TASK, false);	
						}
					})
					.execute();
			}
		}
	}
	
	/**
	 * Completes with downloader.getProgress for the key, which the caller reads as the download
	 * size; a null result is passed to accept with the key and no text.
	 */
	public static AsyncChain<Object, Integer> createDownloadStatusObserver(final String clientName, final GameDownloadManager downloader) {
		
		return new ResultTask<Integer>() {
			
			@Override
			public void process(Object request) {
				Integer downloadSize = downloader.getProgress(clientName);
				if (downloadSize != null) {
					complete(downloadSize);
				} else {
					accept(clientName, null);
				}
			}
		};
	}
	
	public static void setStateBusy(ViewState activityState, Object worker, boolean busy) {
		setBusyComponentState(activityState, worker, busy);
	}
	
	public static ViewState getActivityState(GameListState application) {
		return application.getStateView();
	}

	public static void setBusyOf(GameListState application, Object worker, boolean busy) {
		application.setBusy(worker, busy);
	}
	
	public static void setPendingDownloadsOf(GameListState application, int pendingDownloads) {
		application.setPendingDownloads(pendingDownloads);
	}
	
	public static void setPendingIndexOf(GameListState application, int pendingIndex) {
		application.setPendingIndex(pendingIndex);
	}
	
	public static DownloadTracker getDownloadTracker(GameListState application) {
		return application.downloadTracker;
	}
	
	public static int getPendingDownloadsOf(GameListState application) {
		return application.getPendingDownloads();
	}
	
	public static int getPendingIndexOf(GameListState application) {
		return application.getPendingIndex();
	}
	
	public static void refreshGameItemOf(GameListState application, GameConfig game) {
		application.refreshGameItem(game);
	}
	
	/**
	 * Returns the context as a WorkspaceBase; the confirm path casts it back to AppContext to read
	 * the settings.
	 */
	public static WorkspaceBase getWorkspace(GameListState state) {
		return state.getContext();
	}	
	
	public static GameCollection getGamesOf(GameListState state) {
		return state.gameCollection;
	}
	
	public static void resetController(ListController listController) {
		resetControllerState(listController);
	}
	
	/**
	 * Clears the controller and cancels its pending update before the adapter is refreshed with
	 * the new order.
	 */
	public static void resetControllerState(ListController listController) {
		listController.clear();
		listController.cancelPendingUpdate();							
	}			

	/**
	 * An empty array rather than null, so ReorderTask still posts an adapter refresh and the list
	 * empties.
	 */
	public static void clearGameList(GameCollection gameCollection) {
		// No filter matches
		// Clear game list
		gameCollection.setOrderedGames(new ListEntry[0]);
	}
		
	public static Predicate createFilterFor(FilterOptions filterOptions) {
		return createNonTestFilter(filterOptions);
	}
	
	public static void deleteGameOf(GameListState application, GameConfig game) {
		application.deleteGameFiles(game);
	}
	
	public static void applyToItemsByNameOf(GameListState application, String name, SuccessCallback<GameListItem> first, SuccessCallback<GameListItem> rest) {
		application.applyToItemsByName(name, first, rest);
	}	
	
	public static void startReordering(final int offset, final GameHost host, final ViewState viewState, final LayoutContext view, final AtomicBoolean running, final Deque<Runnable> reorderQueue) {
		startReorderTask(offset, host, viewState, view, running, reorderQueue);
	}
		
	/**
	 * Animates the list to the new order from offset; when it ends the host is told, only the
	 * newest queued task runs and the others are discarded. With nothing queued the
	 * REORDERING_TASK flag is lowered, running released and the list scrolled to offset.
	 */
	public static void startReorderTask(final int offset, final GameHost host, final ViewState viewState, final LayoutContext view, final AtomicBoolean running, final Deque<Runnable> reorderQueue) {

		if (view instanceof GameListView) {
			((GameListView)view).reorderItems(LIST_GAMES, view.getContainer(), offset, new Runnable() {
				
				@Override
				public void run() {
					// List update done
					host.onListReordered();
					
					Runnable nextReorderTask = null;
					// Locked on the queue itself, the same monitor reorderGameList and onStop use
					// to add to and clear it.
					synchronized (reorderQueue) {
						if (reorderQueue.size() > 0) {
							nextReorderTask = reorderQueue.removeLast();
						}
						reorderQueue.clear();
					}
					
					if (nextReorderTask != null) {
						// running stays true, so tasks arriving now keep queuing behind this one.
						nextReorderTask.run();
					} else {
						setStateBusy(viewState, REORDERING_TASK, false);
						running.set(false);
						view.getContainer().scrollTo(LIST_GAMES, offset);
					}
				}
			});
		}
	}
	
	public static int resolveGameIndex(Integer gameId, String game, GameCollection gameCollection) {
		return findGameIndex(gameId, game, gameCollection);
	}

	/**
	 * An id wins over a name; with neither the result is -1. The name is looked up with
	 * indexOfRoom.
	 */
	public static int findGameIndex(Integer gameId, String game, GameCollection gameCollection) {
		
		int index = -1;
		if (gameId != null) {
			index = gameCollection.indexOfOrderedGame(gameId);
		} else if (game != null) {
			// If no element to select in new list has been defined
			index = gameCollection.indexOfRoom(game);
		}
		return index;
	}
	
	/**
	 * Unless forced, asking for the mode already current does nothing. The mode is stored even
	 * when no task can be built, so a later reattach reapplies it. The caller that flips running
	 * from false runs the task on its own thread; later callers queue theirs.
	 */
	public void reorderGameList(final RefreshModes.RefreshMode refreshMode, boolean force, final Integer gameId, final String game) {
		
		if (!force && gameCollection.getCurrentFilter() == refreshMode) {
			return;
		}
		
		gameCollection.setCurrentFilter(refreshMode);
		
		Runnable reorderTask = null;
		synchronized (stateLock) {
			if (started) {
				if (listAdapter != null) {
					reorderTask = createReorderTask(refreshMode, gameId, game, this, listAdapter, listController, reorderRunning, reorderQueue);
				}
			}
			// Assigned, not ORed: a built task clears an earlier miss, since it reapplies the
			// current mode.
			reorderMissed = reorderTask == null;
		}
		
		if (reorderTask != null) {
			// Raised for queued tasks too; only the end of the chain in startReorderTask lowers
			// it.
			setBusy(REORDERING_TASK, true);
			if (reorderRunning.compareAndSet(false, true)) {
				reorderTask.run();
			} else {
				synchronized (reorderQueue) {				
					reorderQueue.add(reorderTask);
				}
			}
		}
	}

	public static void applyFeaturedFilter(List<ListEntry> entries, GameCollection gameCollection, AppConfig appConfig) {
		applyTimeLimitedFilter(entries, gameCollection, appConfig);
	}	
	
	public static void applyQuestFilter(List<ListEntry> entries, QuestManager questManager, GameCollection gameCollection, AppConfig appConfig) {
		applyQuestIdsFilter(entries, questManager, gameCollection, appConfig);
	}	
	
	public void refreshGameList(RefreshModes.RefreshMode refreshMode, boolean force) {
		reorderGameList(refreshMode, force, null, null);
	}	
	
	/**
	 * Collects what the task needs on the calling thread (view, host, free-spins source, settings,
	 * filter options and quest model from the component registry), so the task keeps no reference
	 * to the state.
	 */
	public static Runnable createReorderTask(final RefreshModes.RefreshMode refreshMode, Integer gameId, final String game, final GameListState state, final ItemAdapter adapter, final ListController listController, final AtomicBoolean running, final Deque<Runnable> reorderQueue) {
		
		AppContext workspace = state.getContext();
		final ViewState viewState = state.getStateView();
		final LayoutContext view = state.getView();
		final GameHost host = (GameHost)workspace.getComponentRegistry().getComponent(GameHost.COMPONENT_KEY);
		final ListSource listSource = ((AppStateRouter)workspace.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getState().getFreeSpins();
		final AppConfig appConfig = workspace.getAppSettings();
		final FilterOptions filterOptions = workspace.getModelFactory();
		final QuestManager questManager = ((QuestComponent)workspace.getComponentRegistry().getComponent(QuestComponent.COMPONENT_KEY)).getModelsProvider().getModel();
		
		// gameId becomes the task's index and game its name; ReorderCallback resolves the position
		// to show from them.
		return new ReorderTask(host, appConfig, filterOptions, refreshMode, listSource, questManager, listController, adapter, view, gameId, game, viewState, running, reorderQueue);
	}
	
	public static void applyCategoryFilter(List<ListEntry> entries, final GameConfig.FeatureFlag category, GameCollection gameCollection, AppConfig appConfig) {
		applyTypeFilter(entries, category, gameCollection, appConfig);
	}
}
