/*
 * Handles the twist check result and either completes the check task or fails it with Not enough
 * twists. A TRUE result for a game already in the global session store completes at once.
 * Otherwise the cost is 1, the high-roller cost for high-roller games, or 0 while the free-launch
 * flag is active, which this call also clears.
 */
package unnamed;

public class TwistCallback implements SuccessCallback<Boolean> {
    public final TwistCheckTask task;
    public final AppStateRouter manager;
    
    public TwistCallback(TwistCheckTask task, AppStateRouter manager) {
        this.task = task;
        this.manager = manager;
    }
    
    @Override
    public void onSuccess(Boolean result) {
        // A TRUE result for a game already in the session store completes here. The cost check
        // below is skipped.
        if (Boolean.TRUE.equals(result)) {
            GlobalSessionStore sessionManager = manager.getGlobalState().getSessionStore();
            if (sessionManager.hasGame(task.game.getGameId())) {
                TwistCheckTask.continueFlow(task);
                return;
            }
        }
        
        ComponentProvider componentProvider = (ComponentProvider) GameLaunchDependencies
            .getContext(task.dependencies).getComponentRegistry()
            .getComponent(ComponentProvider.COMPONENT_KEY);
        
        long requiredTwists = 1L;
        if (task.game.hasFeature(GameConfig.FeatureFlag.HighRoller)) {
            requiredTwists = GameLaunchDependencies.getContext(task.dependencies).getAppSettings().getHighRollerTwistCost();
        }

        // Clearing the flag here means the zero cost applies to this one check.
        if (manager.getGlobalState().getFreeLaunchFlag().isActive()) {
            requiredTwists = 0L;
            manager.getGlobalState().getFreeLaunchFlag().setActive(false);
        }
        
        UserModel userModel = ((NrgsUserCoreComponent) GameLaunchDependencies.getContext(task.dependencies).getComponentRegistry()
            .getComponent(NrgsUserCoreComponent.COMPONENT_KEY)).getUser();
        long availableTwists = userModel.getTwistCount();
        // E.g. a high-roller cost of 5 fails with 4 twists available and passes with 5.
        if (availableTwists >= requiredTwists) {
            TwistCheckTask.completeFlow(task);
        } else {
            task.accept(null, "Not enough twists");
        }
    }
}
