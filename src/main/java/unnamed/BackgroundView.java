/*
 * Interface for a view that takes padding, a background drawable and a size, and reports
 * visibility, focus and its content view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface BackgroundView {

    void setPadding(int left, int top, int right, int bottom);

    void setBackgroundDrawable(Drawable drawable);

    boolean isVisible();

    Drawable getBackgroundDrawable();

    void setSize(int width, int height);

    boolean isFocused();

    View getContentView();

}
