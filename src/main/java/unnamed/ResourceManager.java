/*
 * Loads a drawable by resource id through the context's resources and theme, and returns it cast
 * to BitmapDrawable; one eagerly built instance serves all callers.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

/** The app's drawables by resource id, as bitmaps. */
public final class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public BitmapDrawable getBitmapDrawable(Context context, int resourceId) {
        // A resource that is not a bitmap throws ClassCastException here.
        return (BitmapDrawable) context.getResources().getDrawable(resourceId, context.getTheme());
    }
}
