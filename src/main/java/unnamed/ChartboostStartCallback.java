/*
 * Start callback that only stores the adapter it is given at construction and adds no behaviour of
 * its own.
 */
package unnamed;

import com.chartboost.sdk.callbacks.StartCallback;
import com.fyber.fairbid.sdk.mediation.adapter.chartboost.ChartboostAdapter;

public final class ChartboostStartCallback implements StartCallback {
    public final ChartboostAdapter adapter;

    public ChartboostStartCallback(ChartboostAdapter adapter) {
        this.adapter = adapter;
    }
}
