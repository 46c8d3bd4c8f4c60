package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/** A font of the app's assets, read once and then kept in TypefaceCache. */
public final class FontCache {
    private FontCache() {
    }

    public static Typeface getTypeface(Context context, String assetPath) {
        if (!TypefaceCache.contains(assetPath)) {
            TypefaceCache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
        }
        return TypefaceCache.get(assetPath);
    }
}
