/*
 * Callback told whether a drawable loaded or failed, with a Drawable passed in both cases.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface OverlayDrawable {
    void onDrawableLoaded(Drawable drawable);

    void onDrawableFailed(Drawable drawable);
}
