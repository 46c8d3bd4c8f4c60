package unnamed;

/**
 * The app's cache of theme drawables (ThemeDrawableCache) as the theme update sees it, and where the
 * platform's theme archive lies on the theme server.
 */
public class ResourceCache {
    /** The theme's images, one archive per platform folder; theme_config.zip lies beside it. */
    public static final String THEME_ARCHIVE = "theme.zip";

    public final AppConfig settings;

    public ResourceCache(AppConfig settings) {
        this.settings = settings;
    }

    /** The archive's path below a theme's folder on the server: platform folder / archive. */
    public String getThemeArchivePath() {
        return settings.getDynamicThemePlatformFolder() + "/" + THEME_ARCHIVE;
    }

    /** Drops and recycles every cached drawable, e.g. when the bundled theme comes back. */
    public void clear() {
        ThemeDrawableCache cache = ThemeDrawableCache.getInstance();
        if (cache != null) {
            cache.clearAll();
        }
    }

    /**
     * After a new theme arrived: forgets the old theme's drawables and which names had none, so
     * the next lookups load the new files. Views still showing an old drawable keep it (nothing
     * is recycled).
     */
    public void clearOldResources() {
        ThemeDrawableCache cache = ThemeDrawableCache.getInstance();
        if (cache != null) {
            synchronized (cache.entries) {
                synchronized (cache.missingResources) {
                    cache.missingResources.clear();
                }
                cache.entries.clear();
            }
        }
    }
}
