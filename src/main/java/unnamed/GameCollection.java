/*
 * Keeps the lobby's game list state as typed values in a key-value data model, and the constructor
 * registers each key with its value type. Every setter writes one key in its own begin, put and
 * commit transaction, and getters read the key back, some passing a fallback value. Lookup helpers
 * search the games array or the ordered list, which mixes games and rooms. getPreferredGameId
 * combines the current room's slot ids with that ordered list. setLinkedJackpots and
 * applyGameStates change fields on the stored game objects and then put the array back.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GameCollection

        extends DataModel {

    /**
     * Passed to DataModel as this model's own key.
     */
    public final static String MODEL_KEY = "GameList";

    public final static String GAMES = "games";

    public final static String CURRENT_FILTER = "current_filter";

    private final static String FETCH_ERROR_TITLE = "fetch_error_title";

    private final static String FETCH_ERROR_MESSAGE = "fetch_error_message";

    public final static String GAMES_AND_ROOMS_LIST = "gamesAndRoomsList";

    public final static String ORDERED_GAMES = "ordered_games";

    public final static String CURRENT_ROOM = "currentRoom";

    public final static String RECOMMENDED_GAME_IDS = "freeSpinGameIds";

    private final static String ROOMS = "rooms";

    public final static String LINKED_JACKPOTS = "linked_jackpots";

    private final static String LAST_JACKPOTS_RESPONSE_CODE = "lastJackpotsResponseCode";

    public final static String ANIMATE_GAMELIST_FADE_IN = "gamelistFadeIn";

    private final static String ACTIVE = "active";

    private final static String HOME_SELECTED = "homeSelected";

    /**
     * Registers each key with the type of value stored under it. The key strings are what is
     * stored and read, so RECOMMENDED_GAME_IDS names the "freeSpinGameIds" entry that the
     * free-spin accessors use.
     */
    public GameCollection(ConfigSource configSource) { 
        super(MODEL_KEY, configSource);

        add(ROOMS, RoomInfo[].class);
        add(CURRENT_ROOM, RoomInfo.class);

        add(GAMES, GameConfig[].class);
        add(LINKED_JACKPOTS, Map.class);
        add(GAMES_AND_ROOMS_LIST, ListEntry[].class);
        add(ORDERED_GAMES, ListEntry[].class);
        add(CURRENT_FILTER, RefreshModes.RefreshMode.class);
        add(FETCH_ERROR_TITLE, String.class);
        add(FETCH_ERROR_MESSAGE, String.class);
        add(LAST_JACKPOTS_RESPONSE_CODE, Integer.class);
        add(ANIMATE_GAMELIST_FADE_IN, Boolean.class);

        add(RECOMMENDED_GAME_IDS, List.class);
        add(ACTIVE, Boolean.class);
        add(HOME_SELECTED, Boolean.class);
    }

    public GameConfig getGameById(final int gameId) {
        // The mapper gives null for a null entry instead of a boolean, and true only for a game
        // with the requested id.
        List<GameConfig> list = CollectionUtils.filter(getGames(), new Mapper<Boolean, GameConfig>() {
            @Override
            public Boolean convert(GameConfig gameConfig) {
                return gameConfig == null ? null : gameConfig.getGameId() == gameId;
            }
        });

        // With duplicate ids the earliest game in the array wins. No match gives null.
        return list.size() > 0 ? list.get(0) : null;
    }

    public String getGameName(int gameId) {
        // Returns the game's icon path built with false, not a plain name. Null comes back when
        // games are unset or no game has the id.
        GameConfig[] games = getGames();
        if (games != null) {
            for (GameConfig gameConfig : games) {
                if (gameId == gameConfig.getGameId()) {
                    return gameConfig.buildIconPath(false);
                }
            }
        }

        return null;
    }

    /**
     * Matches gameCode against each game's display name, in any case (the downloader's keys are
     * lower-cased). A null code, or no match, returns null
     * rather than an empty list.
     */
    public List<GameConfig> getGamesByCode(final String gameCode) {
        if (gameCode == null) {
            return null;
        }

        List<GameConfig> list = CollectionUtils.filter(getGames(), new Mapper<Boolean, GameConfig>() {
            @Override
            public Boolean convert(GameConfig gameConfig) {
                // equalsIgnoreCase gives false for a null display name, so such games never match.
                return gameCode.equalsIgnoreCase(gameConfig.getDisplayName());
            }
        });

        return list.size() > 0 ? list : null;
    }

    /**
     * Gives the position within the mixed ordered list, where room entries also take positions. So
     * a game after two rooms is at index 2 or later. -1 means the list is unset, empty or lacks
     * the game.
     */
    public int indexOfOrderedGame(int gameId) {
        ListEntry[] ordered = getOrderedGames();
        if (ordered == null || ordered.length == 0) {
            return -1;
        }


        for (int i = 0; i < ordered.length; i++) {
            ListEntry listEntry = ordered[i];
            if (listEntry instanceof GameConfig && ((GameConfig)listEntry).getGameId() == gameId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Works like indexOfOrderedGame but matches RoomInfo entries by key with equals, so the match
     * is case-sensitive. A null key returns -1 before the list is read.
     */
    public int indexOfRoom(final String roomKey) {
        if (roomKey == null) {
            return -1;
        }

        ListEntry[] ordered = getOrderedGames();
        if (ordered == null || ordered.length == 0) {
            return -1;
        }

        for (int i = 0; i < ordered.length; i++) {
            ListEntry listEntry = ordered[i];
            if (listEntry instanceof RoomInfo && roomKey.equals(((RoomInfo)listEntry).getKey())) {
                return i;
            }
        }

        return -1;
    }

    public void setLastJackpotsResponseCode(int code) {
        beginTransaction()
                .put(LAST_JACKPOTS_RESPONSE_CODE, code)
                .commit();
    }

    public boolean isJackpotsResponseOk() {
        // An unset code counts as HTTP_OK, so jackpots report as fine until a non-OK code is
        // stored.
        int responseCode = get(LAST_JACKPOTS_RESPONSE_CODE, NetworkCallContext.HTTP_OK);
        return responseCode == NetworkCallContext.HTTP_OK;
    }

    public void setGamelistFadeIn(boolean value) {
        beginTransaction()
                .put(ANIMATE_GAMELIST_FADE_IN, value)
                .commit();
    }

    public boolean isGamelistFadeIn() {
        // Defaults to true, so the game list fades in until this is set to false.
        return get(ANIMATE_GAMELIST_FADE_IN, true);
    }

    /**
     * Stores the map, then gives each stored game the first map key whose id list contains its id,
     * or null when none does. For example {"gold":[7,9]} titles games 7 and 9 "gold" and clears
     * every other title. For an id in several lists, the map's iteration order decides which key
     * wins.
     */
    public void setLinkedJackpots(Map<String, List<Integer>> map) {
        beginTransaction()
                .put(LINKED_JACKPOTS, map)
                .commit();

        // The loop reads the stored array directly, so games must already be set or the for-each
        // throws NullPointerException.
        GameConfig[] gameConfigs = getGames();
        for (GameConfig gameConfig : gameConfigs) {

            String name = null;
            for (Map.Entry<String, List<Integer>> entry : map.entrySet()) {
                List<Integer> ids = entry.getValue();
                if (ids.contains(gameConfig.getGameId())) {
                    name = entry.getKey();
                    break;
                }
            }

            // Setting null here clears any earlier title, so titles follow only the latest map.
            gameConfig.setTitle(name);
        }

        // The same array, with its objects changed, is put back under GAMES in a new transaction.
        setGames(gameConfigs);
    }

    /**
     Get the game slug associated with a game id
     */
    public String getGameSlug(int gameId) {
        // Returns getGameKey of the first game with this id. Null comes back when games are unset
        // or the id is absent.
        GameConfig[] games = getGames();
        if (games != null) {
            for (GameConfig gameConfig : games) {
                if (gameId == gameConfig.getGameId()) {
                    return gameConfig.getGameKey();
                }
            }
        }
        return null;
    }

    public String getFetchErrorTitle() {
        return get(FETCH_ERROR_TITLE);
    }

    public String getFetchErrorMessage() {
        return get(FETCH_ERROR_MESSAGE);
    }

    public RefreshModes.RefreshMode getCurrentFilter() {
        // Falls back to RefreshMode.Default when unset, whereas getFilter returns the stored value
        // as is.
        RefreshModes.RefreshMode refreshMode = get(CURRENT_FILTER, RefreshModes.RefreshMode.Default);

        return refreshMode;
    }

    public void setCurrentFilter(RefreshModes.RefreshMode refreshMode) {
        beginTransaction()
                .put(CURRENT_FILTER, refreshMode)
                .commit();
    }

    public ListEntry[] getGamesAndRoomsList() {
        return get(GAMES_AND_ROOMS_LIST);
    }

    public void setGamesAndRoomsList(ListEntry[] list) {
        beginTransaction()
                .put(GAMES_AND_ROOMS_LIST, list)
                .commit();
    }

    public GameConfig[] getGames() {
        return get(GAMES);
    }

    public void setGames(GameConfig[] games) {
        beginTransaction()
                .put(GAMES, games)
                .commit();
    }

    public void setFetchErrorTitle(String title) {
        beginTransaction()
                .put(FETCH_ERROR_TITLE, title)
                .commit();
    }

    public void setFetchErrorMessage(String message) {
        beginTransaction()
                .put(FETCH_ERROR_MESSAGE, message)
                .commit();
    }

    /**
     * Picks the current room's slot whose game appears earliest in the ordered list. For example,
     * slots [12, 5] at positions 8 and 3 give 5. Slots missing from the list are ignored. -1 comes
     * back when there is no room or no slot is listed.
     */
    public int getPreferredGameId() {
        RoomInfo currentRoom = getCurrentRoom();
        if (currentRoom == null) {
            return -1;
        }
        int bestPos = Integer.MAX_VALUE;
        Integer best = null;

        // get us the game with lowest index
        for (int game : currentRoom.getSlotIds()) {
            int pos = indexOfOrderedGame(game);
            // Strict less-than keeps the earlier slot when two slots report the same position.
            if (pos > -1 && pos < bestPos) {
                best = game;
                bestPos = pos;
            }
        }

        return best != null ? best : -1;
    }

    public void setRooms(RoomInfo[] rooms) {
        beginTransaction()
                .put(ROOMS, rooms)
                .commit();
    }

    public RoomInfo getCurrentRoom() {
        return get(CURRENT_ROOM);
    }

    public void setCurrentRoom(RoomInfo currentRoom) {
        beginTransaction()
                .put(CURRENT_ROOM, currentRoom)
                .commit();
    }

    public void setOrderedGames(ListEntry[] games) {
        beginTransaction()
                .put(ORDERED_GAMES, games)
                .commit();
    }

    public ListEntry[] getOrderedGames() {
        return get(ORDERED_GAMES);
    }

    public Map<String, List<Integer>> getLinkedJackpots() {
        return get(LINKED_JACKPOTS);
    }

    public void setFreeSpinGameIds(List<Integer> ids) {
        beginTransaction()
                .put(RECOMMENDED_GAME_IDS, ids)
                .commit();
    }

    public List<Integer> getFreeSpinGameIds() {
        return get(RECOMMENDED_GAME_IDS);
    }

    public RoomInfo[] getRooms() {
        return get(ROOMS);
    }

    /**
     * Copies rate and bet values from the matching entries of the given games onto the stored games;
     * stored games without a match are reset.
     * @param states Game data
     */
    public void applyGameStates(GameConfig[] states) {
        // Stored games are matched to states through Vector.indexOf, which uses GameConfig.equals.
        // Nothing happens while games are unset.
        GameConfig[] cur = getGames();
        if (cur != null) {
            // The Vector copy keeps the removals below off the caller's array, which Arrays.asList
            // alone would only view.
            Vector<GameConfig> l = new Vector<GameConfig>(Arrays.asList(states));
            for (GameConfig gameConfig : cur) {
                int i = l.indexOf(gameConfig);
                if (i >= 0) {
                    // Removing the match means each state entry pairs with at most one stored
                    // game, even if several stored games are equal to it.
                    GameConfig newGameConfig = l.remove(i);
                    gameConfig.setBigIconFlag(true);

                    gameConfig.setRate(newGameConfig.getRate());
                    gameConfig.setMaxBet(newGameConfig.getMinBet());
                    gameConfig.setMinBet(newGameConfig.getMinBet());
                } else {
                    // A game with no state loses the big-icon flag and gets zero rate and bets.
                    gameConfig.setBigIconFlag(false);
                    gameConfig.setRate(0);
                    gameConfig.setMaxBet(0);
                    gameConfig.setMinBet(0);
                }
            }
            setGames(cur);
        }
    }







    /**
     * True once any games array, even an empty one, has been stored.
     */
    public boolean isLoaded() {
        return getGames() != null;
    }







    /**
     * True once an ordered list, even an empty one, has been stored.
     */
    public boolean isListUpdated() {
        return getOrderedGames() != null;
    }





    /**
     * The filter as set; null while none was chosen (getRefreshMode then gives Default).
     */
    public RefreshModes.RefreshMode getFilter() {
        return get(CURRENT_FILTER);
    }






    /** What setActive stored; false until it is set. */
    public boolean isEnabled() {
        return get(ACTIVE, false);
    }

    public void setActive(boolean active) {
        beginTransaction()
                .put(ACTIVE, active)
                .commit();
    }

    public void setHomeSelected(boolean selected) {
        beginTransaction()
                .put(HOME_SELECTED, selected)
                .commit();
    }
}
