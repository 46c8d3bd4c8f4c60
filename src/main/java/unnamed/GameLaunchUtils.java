/*
 * Turns a successful launch response into the launch data stored in the models cache.
 * handleLaunchResponse checks for HTTP 200, records the player id, then rewrites the response
 * headers: a skin from the game's UI config, sound flags, host settings, per-game extras, and a
 * final skin built by buildSkinUrl from a configured icon or the language name resolveLanguageCode
 * derives. It then copies headers and content into a GameLaunchData, rewriting a language
 * parameter in the content when a code is configured. Any other status returns false and leaves
 * the cache untouched.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for game launch operations.
 */
public class GameLaunchUtils {
    
    /**
     * Two-letter language codes mapped to the names resolveLanguageCode returns; a code not listed
     * falls back to english.
     */
    public static HashMap<String, String> languageNames = new HashMap<String, String>() {
        {
            put("bu", "bulgarian");
            put("cr", "croatian");
            put("cs", "czech");
            put("fr", "french");
            put("de", "german");
            put("gr", "georgian");
            put("el", "greek");
            put("hu", "hungarian");
            put("it", "italian");
            put("pl", "polish");
            put("pt", "portuguese");
            put("ro", "romanian");
            put("ru", "russian");
            put("sk", "slovak");
            put("sl", "slovenian");
            put("es", "spanish");
            put("sv", "swedish");
            put("tr", "turkish");
        }
    };
    
    public static void addSettings(GameLaunchResponse response, GameHost sessionManager) {
        // A null settings table adds nothing; each value must be a String or the cast fails.
        Hashtable settings = sessionManager.getGameCore().getSettings();
        if (settings != null) {
            for (Object key : settings.keySet()) {
                String value = (String) settings.get(key);
                response.headers.put(key, value);
            }
        }
    }
    
    /**
     * Copies the extras of the first game with a matching id and non-empty extras, overwriting
     * same-named headers; a matching game with empty extras is passed over and the search goes on.
     */
    public static void addGameSettings(GameLaunchResponse response, GameCollection gameConfig, int gameId) {
        if (gameConfig != null) {
            GameConfig[] games = gameConfig.getGames();
            if (games != null && games.length > 0) {
                for (int i = 0; i < games.length; i++) {
                    GameConfig game = games[i];
                    if (game.getGameId() == gameId) {
                        Hashtable<String, String> extras = game.getExtras();
                        if (extras != null && extras.size() > 0) {
                            response.headers.putAll(extras);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries the game's mapping with language-country (country lowercased) first, then with the
     * language alone; a hit such as pt-br replaces both parts, and a hit with no dash clears the
     * country. country must not be null. E.g. no mapping, en and US gives english-us; de and AT
     * gives german; xx logs a warning and gives english.
     */
    public static String resolveLanguageCode(String language, String country, GameRound modelsCache, int gameId) {
        Hashtable<String, String> languageMapping = modelsCache.getLanguageMapping(gameId);
        if (languageMapping != null) {
            String mappedLanguage = languageMapping.get(language + "-" + country.toLowerCase(Locale.ROOT));
            if (mappedLanguage == null) {
                mappedLanguage = languageMapping.get(language);
            }

            if (mappedLanguage != null) {
                String[] splitLocale = mappedLanguage.split("-");
                language = splitLocale[0];
                country = splitLocale.length > 1 ? splitLocale[1] : "";
            }
        }

        // Lowercased again because a country taken from the mapping keeps its case.
        country = country.toLowerCase();
        if (country.contentEquals("us") && language.contentEquals("en")) {
            return "english-us";
        }

        if (languageNames.containsKey(language)) {
            return languageNames.get(language);
        }

        Logger.warn("Language code " + language + "-" + country + " unknown");
        return "english";
    }

    /**
     * Prefixes skinData to the base skin's part after its first comma. E.g. base
     * default,hd,version2, and skinData french: french,hd,version2, then french,hd, then
     * french,hd. Null or empty skinData returns baseSkin unchanged.
     */
    public static String buildSkinUrl(String baseSkin, String skinData) {
        if (skinData != null && !skinData.isEmpty()) {
            // Append everything after the first comma of the base skin
            int firstCommaPos = baseSkin.indexOf(",");
            if (firstCommaPos != -1) {
                skinData += "," + baseSkin.substring(firstCommaPos + 1);
            }

            // Only the first occurrence of version2, is removed.
            int version2Pos = skinData.indexOf("version2,");
            if (version2Pos != -1) {
                skinData = skinData.substring(0, version2Pos) + skinData.substring(version2Pos + "version2,".length());
            }

            int lastCommaPos = skinData.lastIndexOf(",");
            // Only one trailing comma is trimmed.
            if (lastCommaPos != -1 && lastCommaPos == skinData.length() - 1) {
                skinData = skinData.substring(0, skinData.length() - 1);
            }

            return skinData;
        }

        return baseSkin;
    }

    
    /**
     * Handles successful launch response processing
     *
     * @return true if response was successful, false otherwise
     */
    public static boolean handleLaunchResponse(
        GameLaunchResponse response, 
        GameInfo launchInfo, 
        GameHost sessionManager, 
        ConsentInfo inputInfo, 
        GameConfig session
    ) {
        if (response.getStatusCode() == NetworkCallContext.HTTP_OK) {
            GameRound modelsCache = sessionManager.getModelsCache();
            int gameId = session.getGameId();
            // Dereferenced below, so a UI config must already be saved for this game id
            // (saveSkinSetting).
            GameStateHolder.UiConfig extraParameters = modelsCache.getExtraParameter(gameId);
            HttpHeaders responseHeaders = new HttpHeaders(response.headers);
            String playerId = responseHeaders.getStringIgnoreCase("playerId");
            modelsCache.setPlayerId(playerId);
            // Any server-sent skin is dropped; after this a skin header can come from the config
            // description, host settings or game extras, each later source overwriting the
            // earlier.
            if (response.headers.containsKey("skin")) {
                response.headers.remove("skin");
            }
            
            // Use the configured skin, if any
            String startGameSkinUrl = extraParameters.description;
            if (startGameSkinUrl != null) {
                response.headers.put("skin", startGameSkinUrl);
            }

            // Sound configuration
            boolean isSoundActive = inputInfo.isSoundEnabled();
            // Both flags follow the single sound setting.
            response.headers.put("issound", isSoundActive ? "1" : "0");
            response.headers.put("ismusicactive", isSoundActive ? "1" : "0");

            // Add settings and game settings
            addSettings(response, sessionManager);
            addGameSettings(response, sessionManager.getModelsFilter(), gameId);

            // Language and skin mapping
            String languageName = launchInfo.getLanguage();
            // A configured icon wins; otherwise the language name from resolveLanguageCode is
            // used, and a present skin header is then merged in through buildSkinUrl.
            String resolvedSkinPath = extraParameters.icon;

            if (resolvedSkinPath == null) {
                resolvedSkinPath = resolveLanguageCode(languageName, launchInfo.getCountry(), modelsCache, gameId);
            }

            if (response.headers.get("skin") != null) {
                String customSkinPath = (String) response.headers.get("skin");
                resolvedSkinPath = buildSkinUrl(customSkinPath, resolvedSkinPath);
            }

            // Set the final skin in the response headers
            response.headers.put("skin", resolvedSkinPath);

            // Create launch parameters
            GameLaunchData launchParams = new GameLaunchData();
            // The launch data shares this headers table, so later changes to it, such as the
            // pay-in step's, show in the cached data.
            launchParams.headers = response.headers;
            launchParams.userAgent = response.content;
            launchParams.session = session;

            // User agent processing
            if (extraParameters.code != null) {
                // Matches the code, an equals sign and the next two characters,
                // case-insensitively; each match becomes code=language using the raw launch
                // language. E.g. code lang, content a?lang=en&b, language de gives a?lang=de&b.
                String pattern = extraParameters.code + "=..";
                Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                Matcher matcher = compiledPattern.matcher(response.content);
                String newUserAgent = extraParameters.code + "=" + languageName;
                launchParams.userAgent = matcher.replaceAll(newUserAgent);
            }

            launchParams.encoding = extraParameters.url;
            launchParams.authType = extraParameters;
            modelsCache.setSlotInfo(launchParams);

            return true;
        }
        return false;
    }
}
