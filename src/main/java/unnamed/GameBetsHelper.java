/*
 * Two static helpers: one refreshes the bets of a game state's slot game, skipping any null link,
 * and one wraps its arguments in a SettingsFetchTask.
 */
package unnamed;

import com.ixledor.gta.app.states.game.StateGameBase;

/**
 * Helper class for game bets-related operations.
 */
public class GameBetsHelper {
    
    public static void updateBetsDisplay(StateGameBase stateGame) {
        if (stateGame != null) {
            AbstractSlotGame abstractSlotGame = stateGame.getGame();
            if (abstractSlotGame != null) {
                abstractSlotGame.updateBets(null, Boolean.TRUE);
            }
        }
    }
    
    public static CompletionCallback createSettingsTask(
        AppContext context,
        GameConfig session,
        UserModel userData,
        StateGameBase stateGame,
        boolean updateBets
    ) {
        // The constructor takes session before context, the reverse of this method's argument
        // order.
        return new SettingsFetchTask(session, context, updateBets, stateGame, userData);
    }
}
