/*
 * Holds a single public enabled flag, with KeepForSdk on both class and field.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class ConsentSettings {

    @KeepForSdk
    public boolean enabled;
}
