package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The running game's state as the game client reports it: its mode (GAME_MODE), its properties,
 * the launch state, and the session's bets, wins (the last one too) and spins. Properties are kept
 * only when the analytics caches them.
 */
public class GameState {
    public final boolean cacheProperties;
    public final Map<String, String> properties = new HashMap<>();
    public final long startTime = System.currentTimeMillis();

    public String mode;
    public StateKey stateKey = StateKey.LAUNCH_UNKNOWN;

    public boolean autoplayAllowed;
    public boolean keepOpen;
    public boolean freeGames;
    public boolean freeSpinsActive;
    public boolean bonusActive;
    public boolean gambling;
    public boolean kicked;

    public double balance;
    public double uncollectedWin;
    public Double lastBet = -1d;
    public Double lastWin = -1d;
    public double totalBet;
    public double totalWin;
    public int spinCount;

    public GameState(boolean cacheProperties) {
        this.cacheProperties = cacheProperties;
    }

    /** Null for null or text that is no number. */
    public static Double parseDouble(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setProperty(String field, String value) {
        if (cacheProperties && field != null) {
            properties.put(field, value);
        }
        if ("BET".equals(field)) {
            Double bet = parseDouble(value);
            if (bet != null) {
                lastBet = bet;
            }
        } else if ("WIN".equals(field)) {
            Double win = parseDouble(value);
            if (win != null) {
                lastWin = win;
            }
            if (win != null && win > 0) {
                totalWin += win;
            }
        }
    }

    /** Each change to SPINNING counts a spin at the last bet. */
    public void setMode(String mode) {
        if ("SPINNING".equals(mode) && !"SPINNING".equals(this.mode)) {
            spinCount++;
            if (lastBet > 0) {
                totalBet += lastBet;
            }
        }
        bonusActive = "BONUS_GAME".equals(mode) || "SUPER_GAME".equals(mode);
        this.mode = mode;
    }

    public boolean is(String mode) {
        return mode.equalsIgnoreCase(this.mode);
    }

    public StateKey getStateKey() {
        return stateKey;
    }

    public void setStateKey(StateKey key) {
        stateKey = key;
    }

    /** The last reported win; -1 when none is known. */
    public Double getWin() {
        return lastWin;
    }

    public Double getBet() {
        return lastBet;
    }

    /** Milliseconds since the game's analytics began. */
    public long getDuration() {
        return System.currentTimeMillis() - startTime;
    }
}
