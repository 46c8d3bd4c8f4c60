/*
 * Loads typefaces from the app assets through TypefaceCache, so each file name is created at most
 * once and then reused. loadTypeface lets creation failures propagate. applyTypeface prints the
 * error instead and still sets a null typeface. Views other than TextView or EditText, and null
 * views, are left alone.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class TypefaceUtils {
    public static Typeface loadTypeface(Context context, String file) {
        if (TypefaceCache.contains(file)) {
            return TypefaceCache.get(file);
        }
        Typeface typeface2 = Typeface.createFromAsset(context.getAssets(), file);
        TypefaceCache.put(file, typeface2);
        return typeface2;
    }

    public static void applyTypeface(Context context, View view, String file) {
        if (view == null) {
            return;
        }
        boolean z = view instanceof TextView;
        // EditText is a subclass of TextView, so z2 implies z and an EditText receives setTypeface
        // twice with the same value.
        boolean z2 = view instanceof EditText;
        if (z || z2) {
            Typeface typeface = null;
            if (TypefaceCache.contains(file)) {
                typeface = TypefaceCache.get(file);
            } else {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), file);
                    TypefaceCache.put(file, typeface);
                } catch (Exception ex) {
                    // Nothing is cached on failure, so the next call retries the asset and this
                    // call applies null.
                    ex.printStackTrace();
                }
            }
            if (z) {
                ((TextView) view).setTypeface(typeface);
            }
            if (z2) {
                ((EditText) view).setTypeface(typeface);
            }
        }
    }
}
