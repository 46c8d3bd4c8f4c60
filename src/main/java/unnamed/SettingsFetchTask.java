/*
 * A completion step that loads a game's settings and then completes itself. When the game has a
 * time window for the current time, it fetches settings from the server, setting the level on
 * success and logging and resetting it on a settings-response error; otherwise it only resets the
 * level. Both branches end in the CompletionRunnable, which refreshes the bets when overrideBets
 * is set and completes this task.
 */
package unnamed;

import com.ixledor.gta.app.states.game.StateGameBase;

public class SettingsFetchTask extends CompletionCallback {
    public final GameConfig game;
    public final AppContext context;
    public final boolean overrideBets;
    public final StateGameBase stateGame;
    public final UserModel user;
    
    public SettingsFetchTask(GameConfig game, AppContext context, boolean overrideBets, StateGameBase stateGame, UserModel user) {
        this.game = game;
        this.context = context;
        this.overrideBets = overrideBets;
        this.stateGame = stateGame;
        this.user = user;
    }
    
    @Override
    public void process(Object errorCode) {
        AsyncChain task;
        int gameId = game.getGameId();
        // Any window counts here, unlike handle in GameLaunchDependencies, which also needs a
        // positive priority.
        boolean isActive = game.findTimeWindow(System.currentTimeMillis()) != null;
        
        if (isActive) {
            task = AsyncChain.self(DownloadUtils.createServerCallback(gameId, context));
            task = task.setSuccessHandler(new SettingsResponseCallback(this));
            task = task.setErrorHandler(new ErrorCallback() {
                
                @Override
                public void accept(Object errorCode, String message) {
                    if (errorCode instanceof GamesSettingsResponse) {
                        GamesSettingsResponse errorResponse = (GamesSettingsResponse) errorCode;
                        if (message == null) {
                            // Falls back to the response's status code as the message.
                            message = String.valueOf(errorResponse.getStatusCode());
                        }

                        String errorMessage = String.format(
                            "["+"GameLaunchDependencies"+"] - GamesSettingsResponse failed with error: %s", 
                            message
                        );
                        
                        Logger.error(errorMessage);
                        game.resetLevel();
                    }
                }
            });
        } else {
            task = new ProgressTask<GamesSettingsResponse>() {
                
                @Override
                public void process(Object errorCode) {
                    // Resets the level and resolves with null straight away, without a server
                    // call.
                    game.resetLevel();
                    this.resolve(null);
                }
            };
        }
        
        // Set on whichever task was built, so both branches complete this task the same way.
        task.setFinalizer(new CompletionRunnable(this)).start();
    }
    
    public static void finishTask(SettingsFetchTask task) {
        task.complete();
    }
}
