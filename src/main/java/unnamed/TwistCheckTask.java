/*
 * A completion step that checks whether the player may launch a game. With twist checks enabled it
 * runs the access check, turning its errors into a null result; otherwise it uses a null result
 * directly. TwistCallback then decides, completing the task through continueFlow or completeFlow,
 * which both just call complete.
 */
package unnamed;

public class TwistCheckTask extends CompletionCallback {
    public final GameLaunchDependencies dependencies;
    public final GameConfig game;

    public TwistCheckTask(GameLaunchDependencies dependencies, GameConfig game) {
        this.dependencies = dependencies;
        this.game = game;
    }

    public static void continueFlow(TwistCheckTask task) {
        task.complete();
    }

    public static void completeFlow(TwistCheckTask task) {
        task.complete();
    }
    
    @Override
    public void process(Object errorCode) {
        // The router supplies the global session store to both the access check and TwistCallback.
        AppStateRouter gameOrientation = (AppStateRouter) GameLaunchDependencies.getContext(dependencies).getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
        AsyncChain twistTask = AsyncChain.self(GameLaunchDependencies.getContext(dependencies).getAppSettings().isTwistCheckEnabled() ? 
            GameAccessChecks.createCheck(
                GameLaunchDependencies.getContext(dependencies).getGameClient(), 
                gameOrientation.getGlobalState().getSessionStore(), 
                this.game, 
                GameLaunchDependencies.getContext(dependencies).getStateHolder()
            ).onErrorReturn(null) 
            : AsyncChain.just(null));

        twistTask.setSuccessHandler(new TwistCallback(this, gameOrientation)).start();
    }
}
