package unnamed;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

public class AnimationDurationScale {
    public static float defaultDurationScale = 1.0f;

    /**
     * Returns the system animator duration scale, or 1.0 when the setting is unset. Below API 16
     * it returns the mutable static defaultDurationScale.
     */
    public float getDurationScale(ContentResolver contentResolver) {
        if (Build.VERSION.SDK_INT >= 17) {
            // On SDK+17, animator_duration_scale is stored as a float in Settings.Global.
            return Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        } else if (Build.VERSION.SDK_INT == 16) {
            // On SDK=16, animator_duration_scale is stored as a float in Settings.System.
            return Settings.System.getFloat(contentResolver, Settings.System.ANIMATOR_DURATION_SCALE, 1.0f);
        } else {
            return defaultDurationScale;
        }
    }
}
