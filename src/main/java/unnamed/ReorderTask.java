/*
 * Computes the list order for one refresh mode: it takes the games, or games and rooms when
 * settings show all entries, passes them through createFilterFor, applies the mode's filter to
 * write the collection's ordered games, then resets the list controller and posts a
 * ReorderCallback to the UI thread. The fields are filled by GameListState.createReorderTask;
 * running and reorderQueue are shared with the state, so the callback chain can release or
 * continue reordering.
 */
package unnamed;

import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReorderTask implements Runnable {
	
	public final GameHost host;
	public final AppConfig appConfig;
	public FilterOptions filterOptions;
	public final ListSource listSource;
	public final QuestManager questManager;
	public final ListController listController;
	public final AtomicBoolean running;
	public final Deque reorderQueue;
	public final LayoutContext view;
	public final ItemAdapter itemAdapter;
	public final RefreshModes.RefreshMode refreshMode;
	/**
	 * Game id to select after the reorder; when null, name is used instead.
	 */
	public final Integer index;
	/**
	 * Room name looked up with indexOfRoom when index is null.
	 */
	public final String name; 
	public final ViewState viewState;
	
	public ReorderTask(final GameHost host, final AppConfig appConfig, final FilterOptions filterOptions, RefreshModes.RefreshMode refreshMode, final ListSource listSource, final QuestManager questManager, final ListController listController, final ItemAdapter itemAdapter, final LayoutContext view, final Integer index, final String name, final ViewState viewState, final AtomicBoolean running, final Deque reorderQueue) {
		this.host = host;
		this.appConfig = appConfig;
		this.filterOptions = filterOptions;
		this.refreshMode = refreshMode;
		this.listSource = listSource;
		this.questManager = questManager;
		this.listController = listController;
		this.itemAdapter = itemAdapter;
		this.view = view;
		this.index = index;
		this.name = name;
		this.viewState = viewState;
		this.running = running;
		this.reorderQueue = reorderQueue;
	}
	
	@Override
	public void run() {

			final UserModel userModel = host.getEventLoop();
			final GameCollection gameCollection = host.getModelsFilter();
			
			List<ListEntry> games = ListQuery
				.ofArray(appConfig.isShowAllEntries() ? gameCollection.getGamesAndRoomsList(): gameCollection.getGames())
				.filter(GameListState.createFilterFor(filterOptions))
				.toList();
			
			// Each mode's filter replaces the collection's ordered games, which are read back
			// after the switch.
			switch (refreshMode) {
			// Favourites
			case Favourites:
				GameListState.applyFavouritesFilter(games, gameCollection, appConfig);
				break;

			case Featured:					
				GameListState.applyFeaturedFilter(games, gameCollection, appConfig);
				break;
				
			// Jackpot
			case Jackpot:
				GameListState.applyJackpotFilter(games, gameCollection, appConfig);
				break;
				
			// Recent
			case Recent:
				GameListState.applyRecentFilter(games, userModel, gameCollection, appConfig);
				break;
				
			// Free Spins	
			case FreeSpins:
				GameListState.applyFreeSpinsFilter(games, listSource, gameCollection, appConfig);
				break;
			
			// Recommended
			case Recommended:
				GameListState.applyRecommendedFilter(games, gameCollection, appConfig);
				break;
				
			// Slots
			case Slots:	
			// Casino
			case Casino:
			
			case SkillGames:
				// Fall through
			case Bingo:
				// Fall through
			case HighRoller:
				// Fall through
			case Challenges:
				// Fall through
			case Match3:
				// The category modes share one filter; FeatureFlag.of turns the mode into its
				// flag.
				GameListState.applyCategoryFilter(games, GameConfig.FeatureFlag.of(refreshMode), gameCollection, appConfig);
				break;
				
			case Quest:
				GameListState.applyQuestFilter(games, questManager, gameCollection, appConfig);
				break;
				
			// Any mode not listed above also lands here; with a current room the list is filtered
			// to that room.
			case Default:
			default:
				// Room Selected
				if (gameCollection.getCurrentRoom() != null) {
					GameListState.applyCustomFilter(games, userModel, gameCollection, appConfig);
				} else {
					// Default
					GameListState.applyDefaultFilter(games, gameCollection, appConfig);
				}
				break;				
			}

			GameListState.resetController(listController);			
			
			// Update game sorting
			ListEntry[] gameEntries = gameCollection.getOrderedGames();

			// Nothing is posted when the adapter or the ordered entries are null.
			if (itemAdapter != null && gameEntries != null) {
				
				// The adapter is refreshed with the ordered entries ("ordered_games") just read, so
				// the refresh is tied to this ordering.
				GameOrderKey orderKey = new GameOrderKey<>(gameEntries);					

				UiThread.post(new ReorderCallback(this, orderKey, gameCollection));
			}
		
		}
}
