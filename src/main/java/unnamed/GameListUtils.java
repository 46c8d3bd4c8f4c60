/*
 * Static helpers that copy game-list, favourites, jackpot and error responses into a
 * GameCollection or GameCore. parseGameList matches response entries to known configs by id and
 * feature-flag filter, groups ids into linked-jackpot groups and may start a room-list load. The
 * selection helpers change GameConfig selected flags and write the array back through setGames. No
 * state is kept between calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

// The response's game item, not the list's presenter of the same name.
import unnamed.GameListResponse.GameListItem;

public class GameListUtils {
    /**
     * Selects only the first config whose id equals gameId and writes the same array back. Nothing
     * happens when there are no games or no config matches.
     */
    public static void setGameSelected(int gameId, GameCollection gameCollection) {
        GameConfig[] gameSettings = gameCollection.getGames();
        if (gameSettings != null) {
            for (int i = 0; i < gameSettings.length; i++) {
                if (gameId == gameSettings[i].getGameId()) {
                    gameSettings[i].setSelected(true);
                    gameCollection.setGames(gameSettings);
                    return;
                }
            }
        }
    }

    // A missing flag or a missing filter list matches everything.
    public static boolean matchesFilter(GameConfig.FeatureFlag myGameFeatureFlag, String[] gameFilters) {
        boolean result = false;
        if (!(myGameFeatureFlag == null || gameFilters == null)) {
            for (String gameFilter : gameFilters) {
                if (myGameFeatureFlag.toString().equalsIgnoreCase(gameFilter)) {
                    return true;
                }
            }
        }
        // This is reached only when no filter matched, so it returns true just for a null flag or
        // a null list. For example, filters {"a","b"} with flag text "B" return true from the
        // loop, while filters {"x"} with the same flag reach this line and give false.
        if (result || myGameFeatureFlag == null || gameFilters == null) {
            return true;
        }
        return false;
    }

    /**
     * Works like setGameSelected but clears the flag on the first config with the id.
     */
    public static void clearGameSelected(int gameId, GameCollection gameCollection) {
        GameConfig[] gameSettings = gameCollection.getGames();
        if (gameSettings != null) {
            for (int i = 0; i < gameSettings.length; i++) {
                if (gameId == gameSettings[i].getGameId()) {
                    gameSettings[i].setSelected(false);
                    gameCollection.setGames(gameSettings);
                    return;
                }
            }
        }
    }

    public static boolean applySelection(FavouriteListResponse selectionRequest, GameCollection gameCollection) {
        if (selectionRequest == null) {
            return false;
        }
        GameConfig[] games = gameCollection.getGames();
        if (!(games == null || selectionRequest.ids == null)) {
            // The ids are copied so that each match can be removed, which makes one id select one
            // game. Matching uses Double equality: an entry 7.0 selects game 7, but an Integer 7
            // would not match. Any game whose id is not found is deselected.
            Vector<Object> listRequestedGames = new Vector(selectionRequest.ids);
            for (GameConfig gameSettings : games) {
                gameSettings.setSelected(listRequestedGames.remove(Double.valueOf(gameSettings.getGameId())));
            }
        }
        // The array is written back and true is returned even when there were no games or no ids.
        gameCollection.setGames(games);
        return true;
    }

    public static boolean fillGameInfo(GameListInfo gameListInfo, GameHost gameHost, ErrorMapper errorMapper, Class<?> clazz) {
        if (gameListInfo == null || gameHost == null) {
            return false;
        }
        GameCollection gameCollection = gameHost.getModelsFilter();
        String str = null;
        if (errorMapper != null) {
            str = errorMapper.resolveString(gameListInfo.errorCode);
        }
        // The title comes from the mapper for the error code, or null without a mapper. Null is
        // still stored, which replaces any earlier title.
        gameCollection.setFetchErrorTitle(str);
        str = gameListInfo.getMessage();
        if (str == null && errorMapper != null) {
            // The typed lookup is used only when the response carries no message of its own.
            str = errorMapper.resolveTyped(gameListInfo.errorCode, clazz);
        }
        gameCollection.setFetchErrorMessage(str);
        return true;
    }

    public static boolean parseGameList(GameListInfo gamesList, List<GameConfig> availableGameConfig, AppContext gameContext, GameHost pGameHost, AppConfig appConfig) {
        if (gamesList == null || gamesList.entries == null) {
            Logger.log("[DEBUG] Response of games failed");
            return false;
        }
        GameCollection gameCollection = pGameHost.getModelsFilter();
        List<GameConfig> availableGames = new ArrayList<>();
        Map<String, List<Integer>> mapGroups = new HashMap<>();
        GameConfig.FeatureFlag myGameFeatureFlag = appConfig.getAppTag();
        // When availableGameConfig is null, no entries are processed, so the collection gets an
        // empty game array and an empty jackpot map.
        if (availableGameConfig != null) {
            for (GameEntry gameItem : gamesList.entries) {
                boolean gameExists = false;
                for (GameConfig availableGame : availableGameConfig) {
                    gameExists = availableGame.getGameId() == gameItem.gameId;
                    // A config is accepted only when its id matches and the entry's filters pass
                    // matchesFilter. Otherwise scanning continues with the next config.
                    if (!gameExists || !matchesFilter(myGameFeatureFlag, gameItem.filters)) {
                        continue;
                    }
                    List<String> tags;
                    String[] filters = gameItem.filters;
                    if (filters != null) {
                        tags = Arrays.asList(filters);
                    } else {
                        tags = new ArrayList<>();
                    }
                    // Adds the game id to the group keyed by the string that
                    // stripLinkedJackpotPrefix returns for the tags. A null result leaves the id
                    // ungrouped.
                    addToMultiMap(mapGroups, gameItem.gameId, RoomListUtils.stripLinkedJackpotPrefix(tags));
                    availableGame.setTags(tags);
                    availableGame.setDisplayName(gameItem.name);
                    availableGame.setOrder(gameItem.order);
                    availableGames.add(availableGame);
                    break;
                }
                // gameExists holds the result of the last id comparison. A break leaves it true,
                // and a full scan leaves it true only when the last config compared had a matching
                // id.
                if (!gameExists) {
                    Logger.log("[WARNING] Game does not exist: " + gameItem.name + " - NRGS id: " + gameItem.gameId);
                }
            }
        }
        applyMarkenappIcon(availableGames, appConfig);
        gameCollection.setGames(availableGames.toArray(new GameConfig[0]));
        gameCollection.setLinkedJackpots(mapGroups);
        if (appConfig.isRoomsSupported()) {
            // The room load is started only after the games and jackpot groups have been stored on
            // the collection.
            RoomListUtils.loadRoomList(availableGames, gameCollection, gameContext).start();
        }
        return true;
    }

    public static boolean parseGameListResponse(GameListResponse gameListResponse, GameCore gameCore) {
        if (gameListResponse == null) {
            return false;
        }
        List<GameConfig> availableGameConfig = new ArrayList<>();
        // Only the first item's type is checked. Every later item is also cast to GameListItem.
        if (!(gameListResponse.items == null || gameListResponse.items.size() <= 0 || gameListResponse.items.get(0) == null || !(gameListResponse.items.get(0) instanceof GameListItem) || ((GameListItem) gameListResponse.items.get(0)) == null)) {
            for (int i = 0; i < gameListResponse.items.size(); i++) {
                GameListItem gameListItem = (GameListItem) gameListResponse.items.get(i);
                GameConfig gameSettings = new GameConfig(gameListItem.key, gameListItem.id, gameListItem.name, "", null, gameListItem.version, gameListItem.packageUrl, gameListItem.packageName, false, true, true);
                gameSettings.setAvailable(true);
                gameSettings.setTitle(gameListItem.name);
                gameSettings.setOrder(gameListItem.number);
                gameSettings.setDisplayName(gameListItem.name);
                availableGameConfig.add(gameSettings);
            }
            // Replaces all of gameCore's games. When the method returns false, gameCore is left
            // untouched.
            gameCore.setAllGames(availableGameConfig.toArray(new GameConfig[availableGameConfig.size()]));
            return true;
        }
        return false;
    }

    /**
     * The jackpots response as the games' jackpot states (GameCollection.applyGameStates): a listed
     * game's jackpot value (held in minBet, which its tile's ticker raises) is the winnable amount,
     * its rate the amount's rise per second; a game not listed has none. False without a response
     * or jackpots.
     */
    public static boolean parseGameListResponse(JackpotList jackpotList, GameCollection gameCollection) {
        if (jackpotList == null || jackpotList.jackpots == null) {
            return false;
        }
        List<GameConfig> states = new ArrayList<>();
        for (Jackpot jackpot : jackpotList.jackpots) {
            GameConfig state = new GameConfig(jackpot.gameId);
            // A null amount or rate becomes 0. A listed game with no figures therefore still gets
            // a state, with value 0 and rise 0.
            state.setMinBet(jackpot.maxWinnableAmount != null ? jackpot.maxWinnableAmount : 0);
            state.setRate(jackpot.amountIncrementPerSec != null ? jackpot.amountIncrementPerSec : 0);
            states.add(state);
        }
        gameCollection.applyGameStates(states.toArray(new GameConfig[0]));
        return true;
    }

    /**
     * A null value adds nothing. Keys are appended in call order and duplicates are kept: adding
     * (5,"A") and then (9,"A") gives "A" -> [5,9].
     */
    public static void addToMultiMap(Map<String, List<Integer>> multiMap, int key, String value) {
        if (value != null) {
            List<Integer> values = multiMap.get(value);
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(key);
            multiMap.put(value, values);
        }
    }

    public static void applyMarkenappIcon(List<GameConfig> availableGameConfig, AppConfig appConfig) {
        // Applies only to the MARKENAPP app type with exactly one game, and then adds the BigIcon
        // tag text to that game.
        if (appConfig.getAppType() == AppConfig.AppType.MARKENAPP && availableGameConfig.size() == 1) {
            availableGameConfig.get(0).addTag(GameConfig.FeatureFlag.BigIcon.toString());
        }
    }
}
