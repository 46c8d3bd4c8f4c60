package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameAnalyticsTest {

    /** A session as the game client reports it: bet, spin, win; the win overlay reads the win. */
    @Test
    public void sessionTotalsFollowTheGameClient() {
        GameState state = new GameAnalytics(true).getState();
        state.setProperty("BET", "2");
        state.setMode("SPINNING");
        state.setMode("SPINNING");
        state.setMode("WINS");
        state.setProperty("WIN", "5");
        assertEquals(1, state.spinCount);
        assertEquals(2, state.totalBet, 0);
        assertEquals(5, state.totalWin, 0);
        assertEquals(5, state.getWin(), 0);
        assertTrue(state.is("wins"));
    }

    /** Without cached properties (the game's own analytics) the last win is still known, for the big win overlay; no property is kept. */
    @Test
    public void uncachedStateKnowsTheLastWin() {
        GameState state = new GameAnalytics(false).getState();
        assertEquals(-1, state.getWin(), 0);
        state.setProperty("WIN", "5");
        assertEquals(5, state.getWin(), 0);
        assertTrue(state.properties.isEmpty());
    }
}
