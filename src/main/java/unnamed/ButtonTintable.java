/*
 * Contract for reading a button tint list and for setting its tint list and mode.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface ButtonTintable {
    ColorStateList getSupportButtonTintList();

    void setSupportButtonTintList(ColorStateList list);

    void setSupportButtonTintMode(PorterDuff.Mode mode);
}
