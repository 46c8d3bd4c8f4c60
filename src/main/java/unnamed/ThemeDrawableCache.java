/*
 * Caches theme bitmaps as Drawables by name. Names containing '/' are read from assets or
 * BitmapLoader. Other names go first to ThemeBitmapLoader together with the platform drawable of
 * the same name, then to those file loaders, and, when fallBack allows, end with the platform
 * drawable. entries holds loaded results, while missingResources records names the theme loader
 * could not serve, so later lookups bypass it. init sets the shared instance, and destruction of
 * that Activity unregisters the callbacks and clears both maps.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple Drawable cache.
 */
public class ThemeDrawableCache {

    // name -> whether ThemeBitmapLoader returned a bitmap for it
    public final Map<String, Boolean> missingResources = new HashMap<String, Boolean>();
    /**
     * Every access locks on this map itself; clearAll takes missingResources while holding it, so
     * any code that nests both locks must use that order.
     */
    public final Map<String, CacheEntry> entries = new HashMap<String, CacheEntry>();
    public static ThemeDrawableCache instance;
    public static final String FORMAT_9PATCH = ".9.png";


    /**
     * Ties the cache to this Activity: its destruction clears everything.
     */
    public ThemeDrawableCache(Activity context) {
        Application app = context.getApplication();
        app.registerActivityLifecycleCallbacks(createLifecycleCallbacks(context, this));
    }

    public static Application.ActivityLifecycleCallbacks createLifecycleCallbacks(final Activity context, final ThemeDrawableCache cache) {
        return new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            // Other activities are ignored; this unregisters the callbacks object itself and then
            // recycles all cached bitmaps.
            public void onActivityDestroyed(Activity activity) {
                if (activity.equals(context)) {
                    Application app = activity.getApplication();
                    app.unregisterActivityLifecycleCallbacks(this);
                    cache.clearAll();
                }
            }
        };
    }

    /**
     * Each call replaces instance and registers new callbacks; getInstance returns null before the
     * first call.
     */
    public static void init(Activity context) {
        instance = new ThemeDrawableCache(context);
    }

    public static Bitmap loadBitmap(String name) {
        if (AssetUtils.exists(name)) {
            return decodeAsset(name);
        }
        return BitmapLoader.decode(name, 1f);
    }

    public static Drawable findDrawableByName(Context context, String drawableName) {
        int resourceId = context.getResources()
                .getIdentifier(drawableName, "drawable", context.getPackageName());
        // getIdentifier returns 0 when the package has no drawable of that name, and that case
        // gives null.
        if (resourceId > 0) {
            return getDrawableById(context, resourceId);
        }
        return null;
    }

    public static Drawable getDrawableById(Context context, int resourceId) {
        // A null theme means no theme attributes are applied; an unknown id throws
        // Resources.NotFoundException.
        return context.getResources().getDrawable(resourceId, null);
    }




    public static ThemeDrawableCache getInstance() {
        return instance;
    }


    public static final String DYNAMIC_THEME = "dynamic_theme/";
    public final void putCached(String name, Drawable drawable) {
        synchronized (entries) {
            entries.put(name, new CacheEntry(drawable));
        }
    }


    /**
     * Recycling makes any BitmapDrawable handed out earlier unusable for drawing, not just the
     * cached copy.
     */
    public void clearAll() {
        synchronized (entries) {
            synchronized (missingResources) {
                missingResources.clear();
            }
            for (CacheEntry entry : entries.values()) {
                if (entry != null && entry.drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) entry.drawable).getBitmap();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    entry.drawable = null;
                }
            }
            entries.clear();
        }
    }
    /**
     * Non-bitmap drawables, such as vectors, give null here.
     */
    public BitmapDrawable loadBitmapDrawableById(Context context, int resId) {
        Drawable drawable = loadDrawableById(context, resId);
        if (drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        }
        return null;
    }
    public final BitmapDrawable getCachedBitmapDrawable(String resName) {
        Drawable drawable = getCachedDrawable(resName);
        if (drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        }
        return null;
    }
    public final Drawable getCachedDrawable(String resource) {
        synchronized (entries) {
            CacheEntry entry = entries.get(resource);
            if (entry != null) {
                return entry.drawable;
            }
        }
        return null;
    }

    /**
     * An explicit false mark returns the platform drawable directly; otherwise the lookup runs by
     * entry name with fallback on. A NotFoundException is logged and becomes null.
     */
    public Drawable loadDrawableById(Context context, int resourceId) {
        try {
            String resName = context.getResources().getResourceEntryName(resourceId);
            synchronized (missingResources) {
                boolean missing = Boolean.FALSE.equals(missingResources.get(resName));
                if (missingResources.containsKey(resName) && missing) {
                    return getDrawableById(context, resourceId);
                }
            }

            return loadDrawableByName(context, resName);
        } catch (Resources.NotFoundException x) {
            Logger.error("Resource not found: " + resourceId);
            x.printStackTrace();
        }
        return null;
    }
    public Drawable loadDrawableByName(Context context, String name) {
        return loadDrawable(context, name, true);
    }

    /**
     * With fallBack false, only themed or file-loaded bitmaps are returned, never the platform
     * drawable.
     */
    public Drawable loadDrawable(Context context, String name, boolean fallBack) {
        // Path-like names bypass missingResources and the resource lookup; a failed load is not
        // remembered, so it is retried on every call.
        if (name.contains("/")) {
            BitmapDrawable bitmap = getCachedBitmapDrawable(name);
            if (bitmap != null) {
                return bitmap;
            }
            Bitmap bitmap1 = loadBitmap(name);
            if (bitmap1 == null) {
                return null;
            } else {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap1);
                putCached(name, drawable);
                return drawable;
            }
        }
        // An explicit false mark is checked before the cache is consulted.
        synchronized (missingResources) {
            boolean missing = Boolean.FALSE.equals(missingResources.get(name));
            if (missingResources.containsKey(name) && missing) {
                if (fallBack) {
                    return findDrawableByName(context, name);
                } else {
                    return null;
                }
            }
        }
        BitmapDrawable cached = getCachedBitmapDrawable(name);
        if (cached != null) {
            return cached;
        }

        // Fetched first so ThemeBitmapLoader can receive it when it is a BitmapDrawable, and so it
        // can serve as the fallback.
        Drawable block = findDrawableByName(context, name);
        Bitmap bitmap = ThemeBitmapLoader.loadThemeBitmap(name, block instanceof BitmapDrawable ? (BitmapDrawable) block : null);
        synchronized (missingResources) {
            // Records only the theme loader's result, before the file loaders are tried, so a
            // false mark keeps later calls from reaching the theme loader.
            missingResources.put(name, bitmap != null);
        }
        if (bitmap == null) {
            bitmap = loadBitmap(name);
        }
        if (bitmap == null) {
            // The platform fallback is returned without being cached.
            if (block != null && fallBack) {
                return block;
            } else {
                return null;
            }
        }

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        putCached(name, drawable);
        return drawable;
    }

    /**
     * Unlike clearAll, this does not recycle the bitmap, so drawables already handed out keep
     * working.
     */
    public void evict(String name) {
        synchronized (entries) {
            CacheEntry entry = entries.remove(name);
            if (entry != null) {
                entry.drawable = null;
            }
        }
    }

    public static class CacheEntry {
        public CacheEntry(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable drawable;
    }

    /** The bitmap in the asset file, or null when it can't be read. */
    public static Bitmap decodeAsset(String name) {
        // AssetUtils.context must be set; try-with-resources closes the stream on every path.
        try (java.io.InputStream in = AssetUtils.context.getAssets().open(name)) {
            return android.graphics.BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
