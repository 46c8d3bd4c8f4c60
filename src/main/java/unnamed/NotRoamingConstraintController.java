/*
 * Constraint filter for work specs that require a NOT_ROAMING network, checked against states from
 * the shared network tracker.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Controller for Not-Roaming Network Constraints.
 */
public class NotRoamingConstraintController extends SelectionFilter<NetworkState> {

    private static final String TAG = WorkLogger.createTag("NetworkNotRoamingCtrlr");

    public NotRoamingConstraintController(Context context, TaskExecutor taskExecutor) {
        super(TrackerRegistry.getInstance(context, taskExecutor).getNetworkTracker());
    }

    @Override
    public boolean matches(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isSatisfied(NetworkState state) {

        // Before API 24 roaming is not checked, and the result is true only when disconnected.
        if (Build.VERSION.SDK_INT < 24) {
            WorkLogger.getInstance()
                    .debug(TAG, "Not-roaming network constraint is not supported before API 24, "
                            + "only checking for connected state.");
            return !state.isConnected();
        }

        // From API 24 on, the result is true when disconnected or when the network is roaming.
        return !state.isConnected() || !state.isNotRoaming();
    }
}
