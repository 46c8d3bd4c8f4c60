/*
 * Keeps the settings for one game start in a DataModel stored under the key "GameStart": slot
 * info, player id, per-game UI configs, per-game language mappings, the trigger source and a
 * broken-session flag. The constructor registers each key with its value type. It then installs a
 * deserializer that turns raw hashtables keyed by string ids into tables keyed by Integer. Each
 * setter opens a transaction, sets one key and commits. The put methods read a whole table, change
 * one entry and write the table back.
 */
package unnamed;

import java.util.Hashtable;

public class GameRound extends DataModel {
    public static final String MODEL_KEY = "GameStart";
    public static final String EXTRA_PARAMETERS = "extraParameters";
    public static final String LANGUAGE_MAPPINGS = "languageMappings";
    public static final String TRIGGERED_FROM = "triggeredFrom";
    public static final String SLOT_INFO = "slotInfo";
    public static final String PLAYER_ID = "playerId";
    /**
     * The stored key string is spelled exactly as shown, and any code that reads the value by its
     * string must match that spelling.
     */
    public static final String BROKEN_SESSION = "brockenSession";


    public GameRound(ConfigSource store) {
        super(MODEL_KEY, store);
        add(SLOT_INFO, GameLaunchData.class);
        add(PLAYER_ID, String.class);
        add(LANGUAGE_MAPPINGS, Hashtable.class);
        add(EXTRA_PARAMETERS, Hashtable.class);
        add(TRIGGERED_FROM, TriggerSource.class);
        add(BROKEN_SESSION, Boolean.class);
        // The game client config (/game_client_config.json) gives each game's UiConfig under its id.
        DefaultDeserializer deserializer = new DefaultDeserializer();
        // Converts a raw Hashtable with numeric string keys into Integer keys and builds each
        // UiConfig from its nested Hashtable, so {"12": {...}} becomes {12: UiConfig}. A
        // non-numeric key throws NumberFormatException, and a key that is not a String throws
        // ClassCastException.
        deserializer.register(EXTRA_PARAMETERS, new Deserializer() {
            @Override
            public Object build(Object value) {
                Hashtable<Integer, GameStateHolder.UiConfig> parameters = new Hashtable<Integer, GameStateHolder.UiConfig>();
                for (Object id : ((Hashtable) value).keySet()) {
                    parameters.put(Integer.valueOf((String) id), GameStateHolder.UiConfig.build((Hashtable) ((Hashtable) value).get(id)));
                }
                return parameters;
            }
        });
        // Unlike the extra-parameters case, keys pass through String.valueOf, so both String and
        // numeric keys are accepted. The inner maps are cast unchecked and kept as they are.
        deserializer.register(LANGUAGE_MAPPINGS, new Deserializer() {
            @Override
            public Object build(Object value) {
                Hashtable<Integer, Hashtable<String, String>> mappings = new Hashtable<Integer, Hashtable<String, String>>();
                for (Object id : ((Hashtable) value).keySet()) {
                    mappings.put(Integer.valueOf(String.valueOf(id)), (Hashtable<String, String>) ((Hashtable) value).get(id));
                }
                return mappings;
            }
        });
        setDeserializer(deserializer);
    }


    public Boolean getBrokenSession() {
        // Returns FALSE when no flag has been stored.
        return get(BROKEN_SESSION, Boolean.FALSE);
    }

    public GameStateHolder.UiConfig getExtraParameter(int id) {
        Hashtable<Integer, GameStateHolder.UiConfig> parameters = getExtraParameters();
        // The int id is autoboxed to Integer, so it matches the Integer keys the deserializer
        // produces. The result is null when no config exists for that id.
        return parameters.get(id);
    }

    public Hashtable<Integer, GameStateHolder.UiConfig> getExtraParameters() {
        // When nothing is stored, a fresh empty table is returned, so callers can add to it
        // without a null check.
        return get(EXTRA_PARAMETERS, new Hashtable<Integer, GameStateHolder.UiConfig>());
    }

    public Hashtable<String, String> getLanguageMapping(int id) {
        Hashtable<Integer, Hashtable<String, String>> mappings = getLanguageMappings();
        return mappings.get(id);
    }

    public Hashtable<Integer, Hashtable<String, String>> getLanguageMappings() {
        return get(LANGUAGE_MAPPINGS, new Hashtable<Integer, Hashtable<String, String>>());
    }

    public GameLaunchData getSlotInfo() {
        // Returns null when no slot info has been stored.
        return get(SLOT_INFO, null);
    }

    public TriggerSource getTriggeredFrom() {
        // Falls back to Undefined when no trigger source has been stored.
        return get(TRIGGERED_FROM, TriggerSource.Undefined);
    }

    public void setBrokenSession(boolean brockenSession) {
        beginTransaction().set(BROKEN_SESSION, brockenSession).commit();
    }

    /**
     * Marks the next game start as the resume of an unfinished (broken) session.
     */

    public void putExtraParameter(int id, GameStateHolder.UiConfig uiConfig) {
        // Read-modify-write: the change is persisted only by the setExtraParameters call, which
        // writes the whole table in a single committed transaction.
        Hashtable<Integer, GameStateHolder.UiConfig> parameters = getExtraParameters();
        parameters.put(id, uiConfig);
        setExtraParameters(parameters);
    }

    public void setExtraParameters(Hashtable<Integer, GameStateHolder.UiConfig> extraParameters) {
        beginTransaction().set(EXTRA_PARAMETERS, extraParameters).commit();
    }

    public void putLanguageMapping(int id, Hashtable<String, String> languageMapping) {
        // Follows the same read-modify-write pattern as putExtraParameter: the full mappings table
        // is rewritten in one commit.
        Hashtable<Integer, Hashtable<String, String>> languageMappings = getLanguageMappings();
        languageMappings.put(id, languageMapping);
        setLanguageMappings(languageMappings);
    }

    public void setLanguageMappings(Hashtable<Integer, Hashtable<String, String>> languageMappings) {
        beginTransaction().set(LANGUAGE_MAPPINGS, languageMappings).commit();
    }

    public void setPlayerId(String playerId) {
        beginTransaction().set(PLAYER_ID, playerId).commit();
    }


    public void setSlotInfo(GameLaunchData slotInfo) {
        beginTransaction().set(SLOT_INFO, slotInfo).commit();
    }

    public void setTriggeredFrom(TriggerSource triggeredFrom) {
        beginTransaction().set(TRIGGERED_FROM, triggeredFrom).commit();
    }
}
