package unnamed;

/**
 * Refreshes the bets display before completing, so the display is current when the flow continues.
 */
public class CompletionRunnable implements Runnable {
    public final SettingsFetchTask task;
    
    public CompletionRunnable(SettingsFetchTask task) {
        this.task = task;
    }
     
    @Override
    public void run() {
        if (task.overrideBets) {
            GameBetsHelper.updateBetsDisplay(task.stateGame);
        }
        SettingsFetchTask.finishTask(task);
    }
}
