package com.rennonex.app.mvc.components.nrgs_user_fun.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;
import com.rennonex.app.mvc.states.StateMachine;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppStateRouter;
import unnamed.CheckedChangeListener;
import unnamed.CollectionUtils;
import unnamed.GameConfig;
import unnamed.AppContext;
import unnamed.GameHost;
import unnamed.GameOrderKey;
import unnamed.GameRound;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.ListSelectionListener;
import unnamed.Mapper;
import unnamed.NrgsUserFunComponent;
import unnamed.ObservableListener;
import unnamed.TriggerSource;
import unnamed.ViewUtils;

/**
 * StateGameSearch displays the list of all games, lets the user filter it by game id
 * or title and starts the selected game.
 */
public class StateGameSearch extends StatePopupBase<NrgsUserFunComponent, AppContext>
        implements ListSelectionListener, CheckedChangeListener, ObservableListener {
    public static final String DEFAULT_SEARCH_TEXT = "Search for either the game ID or title";
    public static final String DEFAULT_RESULT_TEXT = "Search results: ";
    public static final String AUTO_START_GAME_TEXT = "Automatically start the game";

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LIST_ALL_GAMES = IdGenerator.nextId();
    public static final int INPUT_GAME_SEARCH = IdGenerator.nextId();
    public static final int START_GAME_CHECKBOX = IdGenerator.nextId();
    public static final int GAME_RESULT = IdGenerator.nextId();

    /**
     * List of the all games, sorted by name.
     */
    public GameConfig[] games;

    /**
     * List of the games that match the current search text.
     */
    public List<GameConfig> results;

    /**
     * Used to ensure that the game is started only once.
     */
    public boolean gameStarted;
    public LayoutContext gameStateHolder;
    public AppStateRouter componentHolder;

    public StateGameSearch(int stateId, int category, AppContext context, boolean useStack, NrgsUserFunComponent owner) {
        super(stateId, category, context, useStack, owner);
    }

    /**
     * Listens for the new value in the game search input field and calls filterGames method.
     * See {@link #filterGames(String search)}
     *
     * @param inputFieldId The input field's identifier
     * @param value The new value from the input field
     */
    @Override
    public void onEvent(int inputFieldId, String value) {
        if (inputFieldId == INPUT_GAME_SEARCH) {
            filterGames(value);
        }
    }

    /**
     * Leaves the search popup for the game view and switches the round to cheat mode.
     * Runs only once.
     */
    public final void startGame(int gameId) {
        final StateMachine sm = getStateMachine();

        // Guards against a second start from repeated list selections; the flag is never reset in
        // this class.
        if (gameStarted) {
            return;
        }
        gameStarted = true;
        GameRound gameRound = ((GameHost) findComponent(GameHost.COMPONENT_KEY)).getModelsCache();

        // The popup stack is unwound before the round mode changes, so the mode is set on the
        // round that stays active.
        sm.popStateToCategory(-1001, StateMachine.POP_TYPE_FIRST_EQUAL, null);
        gameRound.setTriggeredFrom(TriggerSource.Cheat);

        getController().getPlatformContext();
        throw null;
    }

    /**
     * Filters the list of games by building a string of the id and the lowercase name
     * of each game and keeping the games whose string contains every word of the
     * search text. An empty search text keeps all games.
     *
     * @param searchText The search text
     */
    public void filterGames(String searchText) {
        results = CollectionUtils.filter(games, new Mapper<Boolean, GameConfig>() {
            @Override
            public Boolean convert(GameConfig input) {
                // Matches against "id lowercased-name", e.g. game 42 "Book Of Ra" gives "42 book
                // of ra", so "42 ra" matches.
                String model = input.getGameId() + " " + input.getGameKey().toLowerCase();
                // The search text is lowercased but the id part has no letters, so matching is
                // case-insensitive on names only.
                String search = searchText.toLowerCase().trim();
                boolean result = true;

                // Currently we are searching for all words in the search text
                String[] searchWords = search.split("\\s+");
                for (String word : searchWords) {
                    // Every word must occur somewhere in the model string; order and word
                    // boundaries do not matter.
                    result = result && model.contains(word);
                }
                return result;
            }
        });

        // Set the message and list items
        getStateManager().getLabelView().setText(GAME_RESULT, DEFAULT_RESULT_TEXT + results.size());
        getStateManager().getListModel().setItemStyle(LIST_ALL_GAMES, GameOrderKey.create(results));
    }

    /**
     * Handles item selection in the list of games. If this state is the current one,
     * the selected game is started in cheat mode.
     *
     * @param id    The list layer identifier
     * @param index The index of the selected list item
     */
    @Override
    public void onListSelection(int id, int[] index) {
        // Only a single selection inside the current results is accepted; results must already be
        // filled by filterGames.
        if ((id == LIST_ALL_GAMES) &&
                (index.length == 1) &&
                (index[0] >= 0) &&
                (index[0] < results.size())){

            GameConfig game = results.get(index[0]);
            if (game != null) {
                int gameId = game.getGameId();

                // Starting is skipped when another state has been pushed above this popup.
                if (getStateMachine().getCurrentState() instanceof StateGameSearch) {
                    GameHost gameHost = (GameHost) getController().getComponentRegistry().getComponent(GameHost.COMPONENT_KEY);
                    gameHost.getModelsCache().setTriggeredFrom(TriggerSource.Cheat);
                    ViewUtils.hideKeyboard(gameStateHolder);
                    startGame(gameId);
                }
            }
        }
    }

    @Override
    public void dispatchCommand(LayoutContext view) {
        super.dispatchCommand(view);

        view.addField(LABEL_TITLE, "Game Search");
        view.addInput(INPUT_GAME_SEARCH, null);

        componentHolder = (AppStateRouter)findComponent(AppStateRouter.COMPONENT_KEY);

        getController().getPlatformContext();
        throw null;
    }

    @Override
    public void onEnter(int prevState, Object args) {
        super.onEnter(prevState, args);
    }

    @Override
    public void onPostCreateView(int prevState, Object args) {
        super.onPostCreateView(prevState, args);
        GameHost gameHost = (GameHost) this.findComponent(GameHost.COMPONENT_KEY);

        // Get the array of games from the catalog and sort it by their name
        games = gameHost.get().getGameCollection().getGames();
        // Arrays.asList wraps the array, so sorting the list also sorts games in place.
        List<GameConfig> list = Arrays.asList(games);
        Collections.sort(list, new Comparator<GameConfig>() {
            @Override
            public int compare(GameConfig lhs, GameConfig rhs) {
                // Names are trimmed so leading spaces do not change the order; the comparison is
                // case-sensitive.
                String ls = lhs.getGameKey().trim();
                String rs = rhs.getGameKey().trim();
                return ls.compareTo(rs);
            }
        });

        // Enable the list that holds the list of games
        getStateManager().getListModel().setVisible(LIST_ALL_GAMES, true);
        // An empty filter fills the list with all games right after the view is created.
        filterGames("");
    }

    @Override
    public void onCheckedChanged(int itemId, boolean checked) {
        if (itemId == START_GAME_CHECKBOX) {
            getController().getPlatformContext();
            throw null;
        }
    }
}
