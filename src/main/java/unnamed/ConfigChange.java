/*
 * Immutable pair of a changed flag and the new Android Configuration. The one-argument constructor
 * leaves the configuration null.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigChange {

    public final boolean isChanged;
    public final Configuration newConfiguration;

    public ConfigChange(boolean isChanged) {
        this.isChanged = isChanged;
        newConfiguration = null;
    }

    public ConfigChange(boolean isChanged, Configuration newConfiguration) {
        this.isChanged = isChanged;
        this.newConfiguration = newConfiguration;
    }
}
