package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The device's screen as the "device" model holds it: size in pixels and density.
 */
public class ScreenMetrics {
    public final int width;
    public final int height;
    public final float dpi;

    public ScreenMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        dpi = metrics.densityDpi;
    }
}
