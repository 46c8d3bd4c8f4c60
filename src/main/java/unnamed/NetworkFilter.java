package unnamed;

import android.content.Context;
import android.os.Build;

public class NetworkFilter extends SelectionFilter<NetworkInfo> {
    public NetworkFilter(Context context, TaskExecutor executor) {
        super(TrackerRegistry.getInstance(context, executor).getNetworkTracker());
    }

    @Override
    public boolean matches(WorkSpec spec) {
        // Applies only to work whose constraint is a CONNECTED network.
        return spec.constraints.getNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    public boolean accepts(NetworkInfo value) {
        // From API 26 the network must also be validated; whether it is metered does not matter
        // for a CONNECTED constraint. Below that, only connection state counts.
        if (Build.VERSION.SDK_INT >= 26) {
            return !(value.isConnected() && value.isValidated());
        } else {
            return !value.isConnected();
        }
    }
}
