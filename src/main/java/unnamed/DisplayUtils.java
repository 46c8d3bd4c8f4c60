package unnamed;

import android.content.Context;

/** Density-independent pixels to pixels, as ScreenUtils scales them. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dpToPx(dp, context);
    }
}
