/*
 * Prepares game launches using components from the app context's registry. handle groups a user
 * sync, a booster load and, when the current time window has positive priority, a server settings
 * fetch; their results set or reset the session's level, then the select callback and the pay-in
 * step run, and the handler receives the cached launch data or the error code. The pay-in step
 * copies the variables kept by setVariable into the launch headers and turns auto pay-in and rebuy
 * off for games already in the global session store. saveSkinSetting and saveSettings keep
 * per-game data in the models cache.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class GameLaunchDependencies implements GameStateHolder {
    public AppContext context;
    public GameHost sessionManager;
    /**
     * Built once per instance from the context's orientation, the user model and the state holder;
     * getSettingsLoader hands out this same object.
     */
    public GameSocketListener gameLauncher;
    /** The player's values the games are launched with (setVariable). */
    public final Hashtable<String, String> variables = new Hashtable<>();

    public GameLaunchDependencies(AppContext context2) {
        this.context = context2;
        ComponentRegistry componentRegistry = context2.getComponentRegistry();
        ComponentProvider componentProvider = (ComponentProvider) componentRegistry.getComponent(ComponentProvider.COMPONENT_KEY);
        NrgsUserCoreComponent input = (NrgsUserCoreComponent) componentRegistry.getComponent(NrgsUserCoreComponent.COMPONENT_KEY);
        // The user component's model, which the login component is given later (onStart).
        UserModel userData = ((UserComponent) componentRegistry.getComponent(UserComponent.COMPONENT_KEY)).get().getStatsModel();
        this.sessionManager = (GameHost) componentRegistry.getComponent(GameHost.COMPONENT_KEY);
        this.gameLauncher = new GameSocketListener(this.context.getOrientation(), userData, context2.getStateHolder());
    }

    /**
     * Static accessor that TwistCheckTask and TwistCallback use to reach the context.
     */
    public static AppContext getContext(GameLaunchDependencies dependencies) {
        return dependencies.context;
    }
    
    @Override
    public void handle(final GameConfig session, final ActionDispatcher handler) {
        AppStateRouter stateManager = (AppStateRouter) this.context.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
        ComponentProvider componentProvider = (ComponentProvider) this.context.getComponentRegistry().getComponent(ComponentProvider.COMPONENT_KEY);
        final int gameId = session.getGameId();
        // The pay-in step and the success handler both read slot info from this cache, so it must
        // hold launch data by the time they run.
        final GameRound modelsCache = this.sessionManager.getModelsCache();
        NrgsUserCoreComponent charge = (NrgsUserCoreComponent) this.context.getComponentRegistry().getComponent(NrgsUserCoreComponent.COMPONENT_KEY);
        List<AsyncChain> tasks = new Vector<>();
        
        // Add sync task
        tasks.add(TaskFactory.createSyncTask(this.context.getGameClient(), charge.getUser()));
        tasks.add(this.context.getSessionManager().loadBoosters(null));
        
        // Check the game's time window
        GameConfig.TimeWindow stageSettingsTimeWindow = session.findTimeWindow(System.currentTimeMillis());
        // A server settings fetch is queued only for a window with positive priority; with no
        // window, or priority zero or below, the level is reset right away instead.
        if (stageSettingsTimeWindow != null && stageSettingsTimeWindow.priority > 0) {
            tasks.add(DownloadUtils.createServerCallback(gameId, this.context));
        } else {
            session.resetLevel();
        }

        // The result callback receives the grouped results as an array, and the error callback
        // receives failures of the group.
        AsyncChain ServerCallback = AsyncChain.allWithCallbacks(
            this.createResultCallback(session),
            this.createErrorCallback(session),
            tasks.toArray(new AsyncChain[tasks.size()])
        );
        // Order: grouped tasks, then the select callback, then the pay-in step, which needs launch
        // data already in the cache.
        ServerCallback = ServerCallback
            .then(DownloadUtils.createSelectCallback(session, this.context))
            .then(this.createPayinTask(modelsCache, session, stateManager));

        ServerCallback.setSuccessHandler(new SuccessCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                GameLaunchData socketInfo = modelsCache.getSlotInfo();
                handler.onActionComplete(0, socketInfo);
            }
        }).setErrorHandler(new ErrorCallback() {
            @Override
            public void accept(Object errorCode, String errorMessage) {
                // A non-Integer error code, including null, is reported as 0; the first argument
                // is 0 for both outcomes.
                int actualErrorCode = errorCode instanceof Integer ? (Integer) errorCode : 0;
                handler.onActionError(0, actualErrorCode, errorMessage);
            }
        }).start();
    }
    
    @Override
    public CompletionCallback createTask(GameConfig session) {
        // Returns a new twist check task for the given session on each call.
        return new TwistCheckTask(this, session);
    }
    
    public void saveSkinSetting(int gameId, UiConfig skinSetting) {
        GameRound cache = this.sessionManager.getModelsCache();
        // Stored per game id; handleLaunchResponse reads it back through getExtraParameter for the
        // same id.
        cache.putExtraParameter(gameId, skinSetting);
    }
    
    public void saveSettings(int gameId, Hashtable settings) {
        GameRound cache = this.sessionManager.getModelsCache();
        // resolveLanguageCode reads this table back through getLanguageMapping for the same game
        // id.
        cache.putLanguageMapping(gameId, settings);
    }
    
    public final CompletionCallback createPayinTask(final GameRound cache, final GameConfig session, final AppStateRouter manager) {
        return new CompletionCallback() {
            @Override
            public void process(Object errorCode) {
                GameLaunchData socketData = cache.getSlotInfo();
                // The headers are changed in place, so the cached launch data sees every entry
                // added here.
                Hashtable<String, String> headers = socketData.headers;
                // Variables overwrite any header with the same name.
                headers.putAll(variables);
                GlobalStateWrapper globalState = manager.getGlobalState();
                GlobalSessionStore sessionManager = globalState.getSessionStore();
                // Put after the variables, so for a game already in the global session store these
                // two values win over variables of the same names.
                if (sessionManager.hasGame(session.getGameId())) {
                    headers.put("autopayin", "0");
                    headers.put("autorebuy", "0");
                }
                // Completes the step so the chain goes on; this step has no error outcome of its
                // own.
                this.complete();
            }
        };
    }
    
    public final ErrorCallback createErrorCallback(final GameConfig session) {
        return new ErrorCallback() {
            @Override
            public void accept(Object errorCode, String message) {
                // Only settings-response failures are logged and reset the level; other error
                // types are ignored here.
                if (errorCode instanceof GamesSettingsResponse) {
                    if (message == null) {
                        // Falls back to the response's error code as the message.
                        message = String.valueOf(((GamesSettingsResponse) errorCode).getErrorCode());
                    }
                    
                    String tagPrefix = "GameLaunchDependencies";
                    String errorString = String.format("[" + tagPrefix + "] - GamesSettingsResponse failed with error: %s", message);
                    Logger.error(errorString);
                    session.resetLevel();
                }
            }
        };
    }
    
    public final SuccessCallback<Object[]> createResultCallback(final GameConfig session) {
        return new SuccessCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {
                // Every result is scanned; each settings response sets the level from its value or
                // resets it when the value is null, so with several responses the last one wins.
                // Other result types are skipped.
                if (result != null && result.length > 0) {
                    for (Object resultObj : result) {
                        if (resultObj instanceof GamesSettingsResponse) {
                            GamesSettingsResponse response = (GamesSettingsResponse) resultObj;
                            Integer level = response.level;
                            if (level != null) {
                                session.setLevel(level);
                            } else {
                                session.resetLevel();
                            }
                        }
                    }
                }
            }
        };
    }
    
    public GameSocketListener getSettingsLoader() {
        return this.gameLauncher;
    }

    /** A null value removes the variable. */
    @Override
    public void setVariable(String name, String value) {
        if (value == null) {
            variables.remove(name);
        } else {
            variables.put(name, value);
        }
    }
}
