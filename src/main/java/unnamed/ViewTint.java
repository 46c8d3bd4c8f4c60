package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;

/**
 * Tints a view's background, or an input field's line (the background it has then).
 */
public final class ViewTint {
    private ViewTint() {
    }

    public static void setBackgroundTint(View view, ColorStateList tint) {
        view.setBackgroundTintList(tint);
    }

    /** Tints the field's present background (its line); a background given later (an input box) is its own. */
    public static void setLineTint(EditText field, ColorStateList tint) {
        if (field.getBackground() != null) {
            field.getBackground().mutate().setTintList(tint);
        }
    }
}
