package unnamed;

import android.app.Activity;

/**
 * Event observer that knows the app's current activity through the given provider.
 */
public class ActivityObserver implements ActivityProvider {
    public final ActivityProvider provider;

    public ActivityObserver(ActivityProvider provider) {
        this.provider = provider;
    }

    @Override
    public Activity getActivity() {
        return provider.getActivity();
    }
}
