/*
 * Switches the app's downloadable theme to the key given at construction, then notifies a
 * dispatcher. updateTheme picks one of three paths: nothing to do, revert to the bundled config
 * through applyThemeConfig, or a download chain. In that chain createZipListener fetches the theme
 * archive, and createConfigListener then fetches theme_config.zip and loads its config. The paths
 * share the active theme key in settings, the root DataModel and the resource cache, and each ends
 * in finishUpdate.
 */
package unnamed;

import java.util.Hashtable;

public class ThemeUpdater {
    public final AppContext app;
    public final AppConfig settings;
    public final String themeKey;
    /**
     * Theme archive path from the resource cache, read once at construction; it gives the remote
     * archive path, the local file name and the folder of theme_config.zip.
     */
    public final String themeRoot;

    public ThemeUpdater(AppContext ctx, AppConfig settings, String newThemeKey) {
        this.app = ctx;
        this.settings = settings;
        this.themeKey = newThemeKey;
        this.themeRoot = ctx.getResourceCache().getThemeArchivePath();
    }

    /**
     * Resets to the bundled theme: deletes downloaded theme folders, clears the active key,
     * reloads the asset theme_config.json into the root DataModel and empties the resource cache.
     * A parse result that is not a Hashtable leaves the model unchanged.
     */
    public final void applyThemeConfig() {
        //Local folder of the downloaded theme files
        final String themeConfigLocalPath = settings.getDynamicThemePlatformFolder();

        //Delete old files
        if (app.getFileStorage().exists(themeConfigLocalPath)) {
            final String[] themeFolders = app.getFileStorage().list(themeConfigLocalPath);
            if (themeFolders != null) {
                for (final String themeFolder : themeFolders) {
                    // Each listed name is split on the platform folder path, and its second piece
                    // is joined to that folder with "/" to form the path to delete.
                    final String oldConfigsFolderPath = settings.getDynamicThemePlatformFolder() + "/" + themeFolder.split(settings.getDynamicThemePlatformFolder())[1];
                    if (app.getFileStorage().exists(oldConfigsFolderPath)) {
                        app.getFileStorage().delete(oldConfigsFolderPath);
                    }
                }
            }
        }

        //Clear the active theme and reload the bundled theme config into the data model
        settings.setActiveTheme(null);
        final Object downloadThemeConfig = JsonUtils.parse(app.getAssets().readText("theme_config.json"));
        if (downloadThemeConfig instanceof Hashtable) {
            DataModel.getRootModel().initFromJson((Hashtable<String, Object>) downloadThemeConfig, false);
        }

        //Clear out any resource caches
        app.getResourceCache().clear();
    }

    /**
     * The callback reaches finishUpdate directly in the first two branches, and through the
     * chain's finalizer in the download branch.
     */
    public void updateTheme(final ActionDispatcher callback) {
        //Check to see if this theme is already active
        final String activeTheme = this.settings.getActiveThemeKey();

        // The null check comes first, so equalsIgnoreCase never runs on a null key. Key "Winter"
        // with active key "winter" skips any download; a null active key never matches here.
        if ((this.themeKey == null) || this.themeKey.equalsIgnoreCase(activeTheme)) {
            //Just call back and move on
            finishUpdate(callback);

        } else if (this.themeKey.isEmpty()) {

            //Theme reverting to default
            applyThemeConfig();
            // An empty key means revert: the bundled config is reloaded and nothing is downloaded.
            finishUpdate(callback);

        } else {

            //Download theme config and images
            final String remotePath = settings.getThemeBaseUrl() + "/" + themeKey;

            //Download the theme archive, then its theme_config.zip
            createZipListener(remotePath, activeTheme)
                    .then(createConfigListener(remotePath))
                    .setErrorHandler(new ErrorCallback() {
                        @Override
                        public void accept(final Object sender, final String errorMessage) {
                            // Failures from either step are only logged here, with a null message
                            // shown as empty; completion is left to the finalizer.
                            Logger.log("Theme download error: " +
                                    (errorMessage == null ? "" : errorMessage) +
                                    "(" + ThemeUpdater.class.getSimpleName() + ")");
                        }
                    })
                    .setFinalizer(new Runnable() {
                        @Override
                        public void run() {
                            finishUpdate(callback);
                        }
                    })
                    .start();
        }
    }

    /**
     * First chain step. It checks the archive's remote size and resets any active theme. It then
     * downloads the archive and stores themeKey as active only on success.
     */
    public final CompletionCallback createZipListener(final String remotePath, final String activeTheme) {
        return new CompletionCallback() {
            // Example: remotePath "base/k" and themeRoot "a/b.zip" give remote path
            // "base/k/a/b.zip" and local name "b.zip", the text after the first "/"; with no "/",
            // the whole themeRoot is the name.
            @Override
            public void process(final Object sender) {
                //Check to see if file exists
                final String dynamicThemeRemotePath = remotePath + "/" + themeRoot;

                //Get file size
                final Long dynamicThemeRemoteSize = app.getRemoteStorage().getFileSize(dynamicThemeRemotePath);

                // A missing or non-positive size is reported through accept, and no download
                // starts.
                if ((dynamicThemeRemoteSize == null) || (dynamicThemeRemoteSize <= 0)) {
                    accept(null, "Could not find dynamic_theme remote file at " + dynamicThemeRemotePath);
                } else {
                    //If a theme is active, reset to the bundled config first
                    if ((activeTheme != null) && !activeTheme.isEmpty()) {
                        // The reset clears the active key, so if the download below fails, the
                        // active theme stays null rather than returning to the old key.
                        applyThemeConfig();
                    }

                    //Download the theme and apply it
                    app.getDownloader().download(new ActionDispatcher() {
                        @Override
                        public void onActionComplete(final int code, final Object sender) {
                            //Set the new theme, since we know we've been successful
                            settings.setActiveTheme(themeKey);
                            complete();
                        }

                        @Override
                        public void onActionError(final int nStatusCode, final int nProgress, final String statusMessage) {
                            accept(nStatusCode, statusMessage);
                        }
                    }, new TransferListener() {
                        @Override
                        public void onDetails(final String taskType, final int totalNodesQueued, final String packageName, final String nodeType, final String url) {
                            if (totalNodesQueued == 10) {
                                app.getDownloadTracker().trackQueued(packageName, nodeType, url);
                            }
                        }

                        @Override
                        public void onMessage(final String packageName) {
                        }

                        @Override
                        public void onProgress(final String packageName, final long bytesTransferred, final long bytesTotal) {
                        }
                    }, dynamicThemeRemotePath, dynamicThemeRemoteSize, themeRoot.substring(themeRoot.indexOf("/") + 1), "dynamic_theme", true);
                }
            }
        };
    }

    /**
     * Second chain step: downloads theme_config.zip from beside the archive, then loads
     * dynamic_theme/theme_config.json from file storage into the root DataModel.
     */
    public final CompletionCallback createConfigListener(final String remotePath) {
        return new CompletionCallback() {
            // Example: themeRoot "a/b.zip" keeps "a/", up to and including the last "/", giving
            // "base/k/a/theme_config.zip"; with no "/", the prefix is empty.
            @Override
            public void process(final Object sender) {
                //Build the remote path of the theme config archive
                final String configDynamicThemeRemotePath = remotePath + "/" + themeRoot.substring(0, themeRoot.lastIndexOf("/") + 1) + "theme_config.zip";

                //Get file size
                final Long configDynamicThemeRemoteSize = app.getRemoteStorage().getFileSize(configDynamicThemeRemotePath);

                if ((configDynamicThemeRemoteSize == null) || (configDynamicThemeRemoteSize <= 0)) {
                    accept(null, "Could not find dynamic_theme config remote file at " + configDynamicThemeRemotePath);
                } else {
                    //Download the theme and apply it
                    app.getDownloader().download(new ActionDispatcher() {
                        @Override
                        public void onActionComplete(final int code, final Object sender) {
                            //Set the remote theme config, since we know we've been successful in downloading them
                            if (app.getFileStorage().exists("dynamic_theme/theme_config.json")) {
                                final Object downloadThemeConfig = JsonUtils.parse(app.getFileStorage().readText("dynamic_theme/theme_config.json"));
                                if (downloadThemeConfig instanceof Hashtable) {
                                    DataModel.getRootModel().initFromJson((Hashtable<String, Object>) downloadThemeConfig, false);
                                }
                            } else {
                                Logger.log("Firebase/RemoteConfig:dynamic_theme: Downloaded theme config was not found in file system!");
                            }
                            complete();
                        }

                        @Override
                        public void onActionError(final int nStatusCode, final int nProgress, final String statusMessage) {
                            accept(nStatusCode, statusMessage);
                        }
                    }, null, configDynamicThemeRemotePath, configDynamicThemeRemoteSize, "theme_config.zip", "dynamic_theme", true);
                }
            }
        };
    }

    /**
     * Notifies the callback with code 0 and a null sender before pruning old resources from the
     * cache.
     */
    public final void finishUpdate(final ActionDispatcher callback) {
        callback.onActionComplete(0, null);

        //Clear out any old resources from the resource cache
        app.getResourceCache().clearOldResources();
    }
}
