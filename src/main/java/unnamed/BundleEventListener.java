package unnamed;

import android.os.Bundle;

public interface BundleEventListener {

    /**
     * Receives an event by name with its Bundle payload.
     */
    void onEvent(String name, Bundle data);

}
