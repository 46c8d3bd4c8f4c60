/*
 * Drives a game client that runs as script. Each command becomes setProperty(name, value). Once
 * the subclass reports isInitialized, setProperty is turned into a clientBridge.setProperty script
 * call run through the GameContext. Before that point, commands are held by name, so a later value
 * for a name replaces an earlier one. applyPreCachedProperties has to be called after
 * initialization to send the held values. setPropertyDelayed skips this gate and sends its script
 * at once.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Locale;

public abstract class GameComponentBase {

    public static final String GAME_CLIENT_BRIDGE_INTERFACE = "clientBridge";

    public static final String JS_BRIDGE_METHOD = "setProperty";

    public static final String GAME_HOST_BRIDGE_INTERFACE = "stateBridge";

    public int _minBet;

    /**
     * Values waiting for initialization, keyed by property name; Hashtable keeps no order, so they
     * are sent in no set order when flushed.
     */
    private Hashtable<String, String> _preCachedMessages;

    public GameContext _gameState2ViewCallback;

    public GameComponentBase(GameContext gameState2ViewCallback) {
        this._gameState2ViewCallback = gameState2ViewCallback;
        this._preCachedMessages = new Hashtable<String, String>();
    }

    /**
     * Does nothing before initialization. After it, each held value goes through setProperty,
     * which now sends at once and leaves the table alone during the loop, and then the table is
     * cleared.
     */
    public void applyPreCachedProperties() {
        if (this.isInitialized()) {
            for (String key : this._preCachedMessages.keySet()) {
                String value = this._preCachedMessages.get(key);
                this.setProperty(key, value);
            }
            this._preCachedMessages.clear();
        }
    }

    public void collect() {
        this.setProperty("COLLECT", "");
    }

    public void enableMusic(boolean enable) {
        // Boolean flags reach the client as the text TRUE or FALSE.
        Object val = enable ? "TRUE" : "FALSE";
        this.setProperty("MUSIC", val.toString());
    }

    public void enableSound(boolean enable) {
        Object val = enable ? "TRUE" : "FALSE";
        this.setProperty("SOUND", val.toString());
    }

    /**
     * The log text joins subProperty and value with " : " only when both are non-empty, so
     * ("MUSIC", "TRUE") logs "MUSIC : TRUE", while ("COLLECT", "") logs just "COLLECT".
     */
    public void execGameClient(String property, String subProperty, String value) {
        String appendix = "";
        boolean shouldAppend = false;
        if (subProperty != null && !subProperty.isEmpty()) {
            appendix = subProperty;
            shouldAppend = true;
        }
        if (shouldAppend && value != null && !value.isEmpty()) {
            appendix += " : ";
        }
        if (value != null && !value.isEmpty()) {
            appendix += value;
        }

        Logger.debug(String.format(Locale.US, "[GCC - %s] %s", JS_BRIDGE_METHOD, appendix));

        // Unlike the log text, the script always embeds both arguments, so setProperty("BET",
        // "50,SILENT") runs clientBridge.setProperty("BET","50,SILENT").
        String script = String.format("%s.%s(\"%s\",\"%s\")", GAME_CLIENT_BRIDGE_INTERFACE, property, subProperty, value);
        this._gameState2ViewCallback.executeScript(script);
    }

    public abstract GameAnalytics getGameAnalytics();

    public void leaveGame() {
        this.setProperty("LEAVE_GAME", "");
    }

    public void overrideMaxBet(int maxBet) {
        String maxBetProp = "OVERRIDE_MAXBET";
        Object val = maxBet;
        this.setProperty(maxBetProp, val.toString());
    }

    public void overrideMinBet(int minBet) {
    }

    public void reconnect() {
        this.setProperty("BUTTON_CLICK", "RECONNECT");
    }

    public void refreshUser() {
        // Goes through setPropertyDelayed, so it reaches the client even before initialization and
        // is never queued.
        this.setPropertyDelayed("!INPUTPATTERN:REFRESHUSER", 1200);
    }

    public void setBet(int bet) {
        Object val = bet;
        // For example, setBet(50) sends BET with the value "50,SILENT".
        this.setProperty("BET", val.toString() + ",SILENT");
    }

    public void setBetToMaxBet() {
        this.setProperty("MAXBET", "");
    }

    public void setInputPattern(String pattern) {
        this.setProperty("INPUTPATTERN", pattern);
    }

    public abstract boolean isInitialized();

    /**
     * Only stores the value locally; nothing is sent to the client.
     */
    public void setMinBet(int minBet) {
        this._minBet = minBet;
    }

    public void setPlatform(String platform) {
        this.setProperty("platform", platform);
    }

    public void setProperty(String property, String value) {
        if (this.isInitialized()) {
            this.execGameClient(JS_BRIDGE_METHOD, property, value);
        } else {
            this._preCachedMessages.put(property, value);
        }
    }

    public void setPropertyDelayed(String pattern, int millisecondsToPause) {
        // For example, ("!INPUTPATTERN:REFRESHUSER", 1200) runs setTimeout(() =>
        // postMessage('!INPUTPATTERN:REFRESHUSER','*'),1200);.
        String script = String.format("setTimeout(() => postMessage('%s','*'),%d);", pattern, millisecondsToPause);
        Logger.error("Script: " + script);
        this._gameState2ViewCallback.executeScript(script);
    }

    public void spin() {
        this.setProperty("START_SPIN", "");
    }

    public void startAutoplay() {
        this.setProperty("AUTOPLAYTOGGLE", "");
    }

    public void stopAutoplay() {
        this.setProperty("AUTOPLAYOFF", "");
    }

}
