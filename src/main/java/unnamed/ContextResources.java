/*
 * Supplies drawables through a shared DrawableCache while the Context given at construction is
 * still reachable, and loads them directly once that Context has been collected. The Context is
 * held only weakly. A static flag, readable and settable from anywhere, combines with the device
 * API level to tell callers whether the legacy fallback applies.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.lang.ref.WeakReference;

public class ContextResources extends ResourcesBase {

	// allow setting globally here
	public static boolean fallbackEnabled;
	
    public static final int MAX_SDK_WHERE_REQUIRED = 20;

    public static boolean getFallbackEnabled() {
       return fallbackEnabled; 
    } 
    /**
     * True only when the flag is set and the API level is 20 or lower, so API 21 gives false even
     * with the flag on.
     */
    public static boolean isLegacyFallbackRequired() {
        return getFallbackEnabled() && Build.VERSION.SDK_INT <= MAX_SDK_WHERE_REQUIRED; 
     } 
    public static void setFallbackEnabled(boolean value) {
        fallbackEnabled = value;
    }
    
	/**
	 * A weak reference, so this object does not keep the Context alive; get() returns null once it
	 * has been collected.
	 */
	public final WeakReference<Context> contextRef;

	public ContextResources(Context context, Resources resources) {
		super(resources);
		contextRef = new WeakReference<Context>(context);
	}	
	@Override
	public Drawable getDrawable(int id) throws NotFoundException {
		// Read the reference once into a local so that the null check and the use see the same
		// object.
		Context context = contextRef.get();	
		if( context != null)
		{
			// forward to cache
			return DrawableCache.getInstance().loadDrawable(context, this, id);
		}
		
		// no context left, load without the cache
		return loadFallbackDrawable(id);
	}
}
