/*
 * Loads drawables through the base resources and, while the context is reachable, stores each
 * non-null one in the shared DrawableCache under that context and id.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class WeakContextResources extends ResourcesBase {
    /**
     * Held weakly so this object never keeps the context alive; after collection drawables are
     * still returned, just not cached.
     */
    public final WeakReference<Context> contextRef;

    public WeakContextResources(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        Drawable drawable = loadDrawable(id);
        Context context = this.contextRef.get();
        if (drawable != null && context != null) {
            DrawableCache cache = DrawableCache.getInstance();
            cache.store(context, id, drawable);
        }
        return drawable;
    }
}
