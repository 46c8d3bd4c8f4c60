package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;

/**
 * Tints a view's background; an input field's underline is its background, so the line tint is
 * the same call.
 */
public final class ViewTint {
    private ViewTint() {
    }

    public static void setBackgroundTint(View view, ColorStateList tint) {
        view.setBackgroundTintList(tint);
    }

    public static void setLineTint(EditText field, ColorStateList tint) {
        field.setBackgroundTintList(tint);
    }
}
