/*
 * Decides, for work whose constraints ask for an unmetered network, whether the network state from
 * TrackerRegistry's network tracker meets that constraint.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class UnmeteredNetworkFilter extends SelectionFilter<NetworkInfo> {

    public UnmeteredNetworkFilter(Context context, TaskExecutor executor) {
        super(TrackerRegistry.getInstance(context, executor).getNetworkTracker());
    }

    @Override
    public boolean matches(WorkSpec workSpec) {
        // From API 30, TEMPORARILY_UNMETERED also matches; below that, only UNMETERED does.
        return workSpec.constraints.getNetworkType() == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= 30
                            && workSpec.constraints.getNetworkType() == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public boolean isDeliverable(NetworkInfo networkType) {
        // True when disconnected or metered. A connected network that is not metered gives
        // false.
        return !networkType.isConnected() || networkType.isMetered();
    }
}
