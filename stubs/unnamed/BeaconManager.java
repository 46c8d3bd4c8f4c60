package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the push SDK's beacon scanner (beacons need a device's Bluetooth, not rebuilt
 * here; the app enables none): keeps whether scanning was started and is running.
 */
public class BeaconManager {
    public static BeaconManager instance;
    public boolean started;
    public boolean running;

    public static BeaconManager getInstance() {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }

    public void start(Context context) {
        started = running = true;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = started;
    }

    public void setActivity(Activity activity) {
    }
}
