/*
 * Creates typefaces from font resources, provider requests, font family entries and system names.
 * The work goes through an API-level-specific factory chosen once when the class loads. Typefaces
 * created from resources or requests are cached under a key built from the resource package, path,
 * cookie, id and style, and getCached reads them back.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public class TypefaceLoader {
    /**
     * Holds at most 16 typefaces, keyed by createCacheKey.
     */
    public final static BoundedCache<String, Typeface> typefaceCache = new BoundedCache<>(16);
    public static TypefaceFactoryBase impl;

    static {
        // The first matching branch wins. API 24 and 25 use the API 24 factory only when it
        // reports itself usable, otherwise the API 21 factory.
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new TypefaceFactoryApi29();
        } else if (Build.VERSION.SDK_INT >= 28) {
            impl = new TypefaceFactoryApi28();
        } else if (Build.VERSION.SDK_INT >= 26) {
            impl = new TypefaceFactoryApi26();
        } else if (Build.VERSION.SDK_INT >= 24 && TypefaceFactoryApi24.isUsable()) {
            impl = new TypefaceFactoryApi24();
        } else if (Build.VERSION.SDK_INT >= 21) {
            impl = new TypefaceFactoryApi21();
        } else {
            impl = new TypefaceFactoryBase();
        }
    }

    /**
     * Create a Typeface with the given {@code style} based on the base Typeface.
     *
     * @return Typeface instance associated with given information.
     * @throws IllegalArgumentException if context is null.
     */
    public static Typeface createTypeface(Context context, Typeface base, int style) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // Used only below API 21; when no family entry is found, this falls through to
        // Typeface.create.
        if (Build.VERSION.SDK_INT < 21) {
            // below API 21 the style is applied through the family entry of the base Typeface
            final Typeface newTypeface = createFromDefault(context, base, style);
            if (newTypeface != null) {
                return newTypeface;
            }
        }
        return Typeface.create(base, style);
    }

    /**
     * A method to create Typeface from FontResult.
     */
    public static Typeface createFromProvider(Context context, CancellationSignal cancellationSignal,
                                              FontRequestLoader.FontResult[] entries, int style) {
        return impl.createFromFontResults(context, cancellationSignal, entries, style);
    }

    /**
     * Create Typeface from the given requests and cache the result.
     * If font loading is failed, returns null.
     */
    public static Typeface createFromRequest(Context context, FontFamilyParser.FamilyEntry request, Resources resources,
                                             int id, String path, int cookie, int style, final ResourceFonts.FontCallback callback,
                                             Handler handler, boolean isBlockingFetch) {
        Typeface typeface = null;
        if (request instanceof FontFamilyParser.ProviderFamilyEntry) {
            FontFamilyParser.ProviderFamilyEntry providerRequest = (FontFamilyParser.ProviderFamilyEntry) request;
            Typeface fallbackTypeface = createFromName(providerRequest.getSystemFontName());
            if (fallbackTypeface != null) {
                if (callback != null) {
                    callback.notifyRetrieved(fallbackTypeface, handler);
                }
                return fallbackTypeface;
            }

            boolean isBlocking;
            int timeOut;
            if (isBlockingFetch) {
                isBlocking = providerRequest.getFetchStrategy() == 0;
                timeOut = providerRequest.getTimeout();
            } else {
                isBlocking = callback == null;
                timeOut = -1;
            }

            Handler newHandler = ResourceFonts.FontCallback.resolveHandler(handler);
            final FontCallbackWrapper cb = new FontCallbackWrapper(callback);
            typeface = FontRequestLoader.requestFont(context, providerRequest.getRequest(), style, isBlocking, timeOut, newHandler, cb);
        } else {
            // Any entry that is not a provider entry is cast to a file entry, so another subtype
            // would throw ClassCastException.
            typeface = impl.createFromFamilyEntry(context, (FontFamilyParser.FileFamilyEntry) request, resources, style);
            if (callback != null) {
                if (typeface != null) {
                    callback.notifyRetrieved(typeface, handler);
                } else {
                    callback.notifyFailed(-3, handler);
                }
            }
        }
        if (typeface != null) {
            String key = createCacheKey(resources, id, path, cookie, style);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    /**
     * Create Typeface from a font resource and cache it when it was created.
     */
    public static Typeface createFromResources(Context context,
                                               Resources resources, int id, String path, int cookie,
                                               int style) {
        Typeface typeface = impl.createFromResourceFile(context, resources, id, path, style);
        if (typeface != null) {
            String key = createCacheKey(resources, id, path, cookie, style);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    /**
     * For example, package "com.example", path "res/font/a.ttf", cookie 1, id 7 and style 0 give
     * "com.example-res/font/a.ttf-1-7-0". A different style gives a separate cache entry.
     */
    public static String createCacheKey(Resources resources, int id, String path, int cookie,
                                        int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-'
                + style;
    }

    /**
     * Get the cached Typeface for the given resource, or null if none is cached.
     */
    public static Typeface getCached(Resources resources, int id, String path, int cookie,
                                     int style) {
        String key = createCacheKey(resources, id, path, cookie, style);
        return typefaceCache.get(key);
    }

    public static Typeface createFromDefault(Context context, Typeface base, int style) {
        final FontFamilyParser.FileFamilyEntry entry = impl.findFamilyEntry(base);
        if (entry == null) {
            return null;
        }
        return impl.createFromFamilyEntry(context, entry, context.getResources(), style);
    }

    /**
     * Android returns the default face for a family name it does not know, so a result equal to
     * the default normal face counts as not found and gives null. Null or empty names also give
     * null.
     */
    public static Typeface createFromName(String name) {
        if (name == null || name.isEmpty()) return null;
        Typeface tfName = Typeface.create(name, Typeface.NORMAL);
        Typeface tfDef = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        return (tfName != null && !tfName.equals(tfDef)) ? tfName : null;
    }

    /**
     * Forwards the loader's results to the resource font callback, and does nothing when that
     * callback is null.
     */
    public static class FontCallbackWrapper extends FontRequestLoader.Callback {
        public ResourceFonts.FontCallback callback;

        public FontCallbackWrapper(ResourceFonts.FontCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailed(int reason) {
            if (callback != null) {
                callback.onFontFailed(reason);
            }
        }

        @Override
        public void onRetrieved(Typeface typeface) {
            if (callback != null) {
                callback.onFontRetrieved(typeface);
            }
        }
    }

}
