package com.ixledor.gta;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Before each test sets up its application, the app an earlier test launched ends, as its process
 * would: its calls end, and what they handed to the main thread meanwhile is dropped with the
 * loopers. Otherwise they run in the next test's set-up, its application, prefs and stand-in.
 */
public class EndEarlierTestsApp implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            StartRun.endEarlierApp(null);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowPausedLooper.resetLoopers();
    }
}
