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

    /** Without cached properties no win is known, so no overlay is shown. */
    @Test
    public void uncachedStateKnowsNoWin() {
        GameState state = new GameAnalytics(false).getState();
        state.setProperty("WIN", "5");
        assertEquals(-1, state.getWin(), 0);
    }
}
