/*
 * Applies a server settings response to its fetch task's game: sets or resets the level, then, if
 * the task overrides bets and has a game state, applies the user's max bet and the new level to
 * that slot game.
 */
package unnamed;

public class SettingsResponseCallback implements SuccessCallback<GamesSettingsResponse> {
    public final SettingsFetchTask task;
    
    public SettingsResponseCallback(SettingsFetchTask task) {
        this.task = task;
    }
    
    @Override
    public void onSuccess(GamesSettingsResponse result) {
        // A null result leaves the level and bets unchanged.
        if (result != null) {
            Integer level = result.level;
            if (level != null) {
                task.game.setLevel(level);
            } else {
                task.game.resetLevel();
            }

            if (task.overrideBets && task.stateGame != null) {
                AbstractSlotGame abstractSlotGame = task.stateGame.getSlotGame();
                if (abstractSlotGame != null) {
                    abstractSlotGame.applyGameEconomyOverrideBets(
                        null,
                        task.user.getMaxBetValue(),
                        task.game.getLevel()
                    );
                }
            }
        }
    }
}
