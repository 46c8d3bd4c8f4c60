/*
 * Static helpers that take a context and resource id, fetching a color state list through
 * ContextCompat and a drawable through the shared DrawableCache instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

@SuppressLint({"RestrictedAPI"})
public final class ThemedResources {
    public static ColorStateList getColorStateList(Context ctx,int resId) {
        return ContextCompat.getColorStateList(ctx,resId);
    }

    public static Drawable getDrawable (Context ctx,int resId){
        return DrawableCache.getInstance().getDrawable(ctx,resId);
    }
}
