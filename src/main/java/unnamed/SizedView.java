/*
 * View wrapper that reports its size, id, attachment and fit mode, and accepts a drawable or
 * bitmap, each setter returning a boolean.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface SizedView {
    View getView();

    boolean setDrawable(Drawable drawable);

    boolean isAttached();
    ImageFitMode getFitMode();

    boolean applyBitmap(Bitmap bitmap);

    int getHeight();

    int getId();

    int getWidth();
}
