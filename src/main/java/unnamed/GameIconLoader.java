/*
 * Keeps locally stored game icons in step with hashes published by the server. buildPipeline
 * chains four background steps: read the saved hashes file into hashTable, fetch remote hashes
 * into hashesJson and hashesData, collect missing or stale zip names into pendingZips, then
 * resolve those names into iconsToDownload. start runs a second chain that downloads
 * iconsToDownload and writes hashesJson back to the hashes file. Its finalizer clears both hash
 * tables, and on success it prunes linked jackpots whose icon files are incomplete before
 * notifying the listener. start reads iconsToDownload when it is called, so it belongs after a
 * finished buildPipeline.
 */
package unnamed;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Downloads game icon assets using hash metadata.
 */
public class GameIconLoader {
    /**
     * Six icon kinds per linked jackpot; each becomes one hero zip in buildIconListTask and two
     * checked files, thumbnail and full, in removeIncompleteIcons.
     */
    public static final String[] ICON_TYPES = {"title", "icon_connector", "icon_top_connector", "icon_frame", "icon_frame_overlay_bottom", "icon_frame_overlay_top"};
    /**
     * buildPipeline passes it to buildZipListTask. At 30 or more pending zips,
     * the list is resolved with a null name array.
     */
    private static final int DOWNLOAD_FULL_ZIP_THRESHOLD = 30;
    /**
     * Parsed remote hashes, set by HashesResponseHandler, read by zipFileNameIfStale and dropped
     * by start's finalizer.
     */
    public Object hashesData;
    /**
     * Zip file names still to fetch; buildIconListTask replaces the set on each run.
     */
    public Set<String> pendingZips;
    public final GameCollection game;
    /**
     * Raw remote response text, saved verbatim by saveHashesTask so that the next run's
     * loadHashesTask compares against it.
     */
    public String hashesJson;
    /**
     * Filled by buildZipListTask from the web data loader and read by start.
     */
    public Map<String, Map.Entry<String, Long>> iconsToDownload;
    /**
     * Hashes saved by a previous run; while null, buildIconListTask queues every zip without
     * checking local files.
     */
    public Hashtable hashTable;
    public final String folder;
    /**
     * True only when buildZipListTask requested the full list; DownloadIconsTask then records an
     * "icon_download" tracking event.
     */
    public boolean showProgress;

    public GameIconLoader(GameCollection game, String folder) {
        this.game = game;
        this.folder = folder;
    }

    public void start(AppContext context, final ActionDispatcher listener, final TransferListener transferListener) {
        // Both tasks are built up front, so the download task captures the iconsToDownload map as
        // it is at this moment.
        CompletionCallback downloadIconsTask = downloadIconsTask(context, transferListener, this.iconsToDownload);
        CompletionCallback saveHashesTask = saveHashesTask(context);
        AsyncChain.executeVia(AsyncExecutors.BACKGROUND, downloadIconsTask).thenOn(AsyncExecutors.BACKGROUND, saveHashesTask).setFinalizer(new Runnable() {
            @Override
            public void run() {
                // The finalizer clears the tables before dropping the references, skipping clear
                // when a field is null or hashesData is not a Hashtable.
                if (GameIconLoader.this.hashTable != null) {
                    GameIconLoader.this.hashTable.clear();
                }
                GameIconLoader.this.hashTable = null;
                if (GameIconLoader.this.hashesData instanceof Hashtable) {
                    ((Hashtable) GameIconLoader.this.hashesData).clear();
                }
                GameIconLoader.this.hashesData = null;
            }
        }).onErrorOn(AsyncExecutors.MAIN, new ErrorCallback() {
            @Override
            public void accept(Object object, String str) {
                if (listener != null) {
                    // Errors reach the listener with -1 for both ids and the chain's message text.
                    listener.onActionError(-1, -1, str);
                }
            }
        }).onSuccessOn(AsyncExecutors.MAIN, new SuccessCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // Runs on the main executor after the hashes were saved, pruning jackpots whose
                // icons did not all arrive before completion is reported.
                GameIconLoader.this.removeIncompleteIcons(context);
                if (listener != null) {
                    listener.onActionComplete(-1, null);
                }
            }
        }).start();
    }

    public final boolean hasIconFile(SizeProvider sizeProvider, String str) {
        // Tries .png, then .webp, then .jpg, stopping at the first file found.
        return sizeProvider.fileExists(str + ".png") || sizeProvider.fileExists(str + ".webp") || sizeProvider.fileExists(str + ".jpg");
    }

    public final CompletionCallback loadHashesTask(final AppContext context) {
        return new CompletionCallback() {
            @Override
            public void process(Object object) {
                Object obj = JsonUtils.parse(context.getPreferenceStore().readText("/game_icons/hashes.json"));
                // A parse result that is not a Hashtable leaves hashTable unchanged, and the task
                // resolves either way, so a bad local file is not an error.
                if (obj instanceof Hashtable) {
                    GameIconLoader.this.hashTable = (Hashtable) obj;
                }
                resolve(null);
            }
        };
    }

    /**
     * For each linked jackpot, all six icon types are checked in thumbnail and full form. If any
     * file is missing, the jackpot id is marked for removal, and every game tied to it has its
     * tags filtered with a startsWith predicate on "linkedjackpot_<id>".
     */
    public final void removeIncompleteIcons(AppContext context) {
        if (this.game != null) {
            Set<String> hashSet = new HashSet();
            Map<String, List<Integer>> linkedJackpots = this.game.getLinkedJackpots();
            if (linkedJackpots != null) {
                SizeProvider preferenceStore = context.getPreferenceStore();
                for (String str : linkedJackpots.keySet()) {
                    for (String str2 : ICON_TYPES) {
                        String iconPath = LinkedJackpotLayout.iconPath(str, str2, "thumbnail");
                        String iconPath2 = LinkedJackpotLayout.iconPath(str, str2, null);
                        boolean hasIconFile = hasIconFile(preferenceStore, iconPath);
                        boolean hasIconFile2 = hasIconFile(preferenceStore, iconPath2);
                        if (!hasIconFile || !hasIconFile2) {
                            // Ids are collected in a set and removed after the loop, since
                            // changing a standard map while iterating its keySet breaks the
                            // iteration.
                            hashSet.add(str);
                            for (Integer intValue : linkedJackpots.get(str)) {
                                GameConfig gameById = this.game.getGameById(intValue.intValue());
                                if (gameById != null) {
                                    String str3 = "linkedjackpot_" + str;
                                    gameById.setTags(CollectionUtils.filter(gameById.getTags(), Predicates.startsWith(str3, false)));
                                }
                            }
                        }
                    }
                }
                for (String remove : hashSet) {
                    linkedJackpots.remove(remove);
                }
                // The pruned map is written back so the game sees the removal.
                this.game.setLinkedJackpots(linkedJackpots);
            }
        }
    }

    public final CompletionCallback saveHashesTask(final AppContext context) {
        return new CompletionCallback() {
            @Override
            public void process(Object object) {
                // Runs after downloading, so the saved hashes describe the files just fetched.
                context.getPreferenceStore().writeText("/game_icons/hashes.json", GameIconLoader.this.hashesJson);
                resolve(null);
            }
        };
    }

    public final String zipFileNameIfStale(String str, Set<String> set, String str2) {
        boolean z = true;
        if (set.contains(str + "@" + str2)) {
            try {
                String localHash = (String) PathLookup.get(this.hashTable, str + "/" + str2);
                String remoteHash = (String) PathLookup.get(this.hashesData, str + "/" + str2);
                if (localHash != null && localHash.equals(remoteHash)) {
                    z = false;
                }
            } catch (IllegalArgumentException e) {
                // unreadable hashes count as stale
            }
        }
        if (z) {
            return str + "@" + str2 + ".zip";
        }
        return null;
    }

    public final String makeKey(String str, String str2) {
        // Linked jackpot icon keys take the form "$<jackpot>$<type>", e.g. "$jp1$icon_frame".
        return "$" + str + "$" + str2;
    }

    public final CompletionCallback buildZipListTask(AppContext context, final int i) {
        // The error text is the localized network error plus a describe suffix tagged "(3)#"; the
        // other steps use (1), (2) and (4), so the message identifies the failing step.
        final String str = context.getLocalizer().localize("loc_network_error") + StringUtils.describe(GameIconLoader.class, " (3)#");
        final IconProvider webDataLoader = context.getWebDataLoader();
        return new CompletionCallback() {
            @Override
            public void process(Object object) {
                String[] strArr = null;
                // With nothing pending, the task completes without touching iconsToDownload, which
                // keeps whatever it held before.
                if (GameIconLoader.this.pendingZips == null || GameIconLoader.this.pendingZips.isEmpty()) {
                    complete();
                    return;
                }
                int size = GameIconLoader.this.pendingZips.size();
                // Below the threshold, names are sent explicitly; at or above it, strArr stays
                // null. With the threshold of 30, 12 pending zips go by name, while 30 are sent as
                // null.
                if (size < i) {
                    strArr = GameIconLoader.this.pendingZips.toArray(new String[size]);
                }
                GameIconLoader.this.showProgress = strArr == null;
                GameIconLoader.this.iconsToDownload = webDataLoader.resolveIcons(GameIconLoader.this.folder, strArr);
                // An empty result fails the chain with the network error instead of resolving.
                if (GameIconLoader.this.iconsToDownload.size() == 0) {
                    accept(null, str);
                    return;
                }
                resolve(GameIconLoader.this.iconsToDownload);
            }
        };
    }

    public final CompletionCallback buildIconListTask(AppContext context) {
        final AppContext appContext = context;
        // Failures here carry the localized unknown-error text tagged "(2)#".
        final String str = context.getLocalizer().localize("loc_unknown_error") + StringUtils.describe(GameIconLoader.class, " (2)#");
        return new CompletionCallback() {
            @Override
            public void process(Object object) {
                GameConfig[] games = GameIconLoader.this.game.getGames();
                Set keySet = GameIconLoader.this.game.getLinkedJackpots() != null ? GameIconLoader.this.game.getLinkedJackpots().keySet() : null;
                // With no saved hashes, every game zip and every jackpot icon zip is queued
                // without looking at local files.
                if (GameIconLoader.this.hashTable == null) {
                    int length;
                    int i;
                    GameIconLoader.this.pendingZips = new HashSet();
                    if (games != null) {
                        length = games.length;
                        for (i = 0; i < length; i++) {
                            GameConfig gameConfig = games[i];
                            StringBuilder append = new StringBuilder().append(gameConfig.getIconName());
                            String str;
                            if (gameConfig.isBigIcon()) {
                                str = "@hero.zip";
                            } else {
                                str = "@small.zip";
                            }
                            GameIconLoader.this.pendingZips.add(append.append(str).toString());
                        }
                        // As in the checked branch below, jackpot zips are added only when the
                        // games array is non-null.
                        if (keySet != null) {
                            Iterator it = keySet.iterator();
                            while (it.hasNext()) {
                                String str2 = (String) it.next();
                                String[] iconTypes = GameIconLoader.this.ICON_TYPES;
                                length = iconTypes.length;
                                for (i = 0; i < length; i++) {
                                    GameIconLoader.this.pendingZips.add(GameIconLoader.this.makeKey(str2, iconTypes[i]) + "@hero.zip");
                                }
                            }
                        }
                    }
                    complete();
                    return;
                }
                String[] iconFiles = appContext.getPreferenceStore().listFiles("game_icons");
                // A null file listing fails the task with the "(2)" message.
                if (iconFiles == null) {
                    accept(null, str);
                    return;
                }
                Set hashSet = new HashSet();
                for (String str3 : iconFiles) {
                    if (str3 != null) {
                        String name = new File(str3).getName();
                        int lastIndexOf = name.lastIndexOf(46);
                        if (lastIndexOf >= 0) {
                            name = name.substring(0, lastIndexOf);
                        }
                        hashSet.add(name);
                    }
                }
                GameIconLoader.this.pendingZips = new HashSet();
                if (games != null) {
                    int length = games.length;
                    for (int i = 0; i < length; i++) {
                        GameConfig gameConfig2 = games[i];
                        if (gameConfig2 != null) {
                            // Big icons use the "hero" archive, all others "small".
                            String zipName = GameIconLoader.this.zipFileNameIfStale(gameConfig2.getIconName(), hashSet, gameConfig2.isBigIcon() ? "hero" : "small");
                            if (zipName != null) {
                                GameIconLoader.this.pendingZips.add(zipName);
                            }
                        }
                    }
                    if (keySet != null) {
                        Iterator it2 = keySet.iterator();
                        while (it2.hasNext()) {
                            String str4 = (String) it2.next();
                            String[] iconTypes = GameIconLoader.this.ICON_TYPES;
                            length = iconTypes.length;
                            for (int i = 0; i < length; i++) {
                                // Jackpot icons are checked only against their "hero" archive.
                                String zipName = GameIconLoader.this.zipFileNameIfStale(GameIconLoader.this.makeKey(str4, iconTypes[i]), hashSet, "hero");
                                if (zipName != null) {
                                    GameIconLoader.this.pendingZips.add(zipName);
                                }
                            }
                        }
                    }
                }
                complete();
            }
        };
    }

    public final CompletionCallback fetchHashesTask(AppContext context) {
        // Failures from the fetch carry the network error tagged "(1)#".
        return new FetchHashesTask(this, context, (context.getLocalizer().localize("loc_network_error") + StringUtils.describe(GameIconLoader.class, " (1)#")));
    }

    public final CompletionCallback downloadIconsTask(AppContext context, TransferListener transferListener, Map<String, Map.Entry<String, Long>> map) {
        // Quality is "hd" on high-resolution screens and "sd" otherwise; it is passed only to the
        // download tracker.
        return new DownloadIconsTask(this, map, context.getDownloadTracker(), context.getScreenInfo().isHighResolution() ? "hd" : "sd", context.getWebDataLoader(), (context.getLocalizer().localize("loc_network_error") + StringUtils.describe(GameIconLoader.class, " (4)#")), transferListener);
    }

    public AsyncChain<Object, Object> buildPipeline(AppContext context) {
        // Every step runs on the background executor; unlike start, this returns the chain without
        // calling start on it.
        return AsyncChain.executeVia(AsyncExecutors.BACKGROUND, loadHashesTask(context)).thenOn(AsyncExecutors.BACKGROUND, fetchHashesTask(context)).thenOn(AsyncExecutors.BACKGROUND, buildIconListTask(context)).thenOn(AsyncExecutors.BACKGROUND, buildZipListTask(context, DOWNLOAD_FULL_ZIP_THRESHOLD));
    }

    /**
     * Shows a game's downloaded small icon ("game_icons/<icon>@small", as GameConfig.buildIconPath
     * names it) in the image widget.
     */
    public static void setGameIcon(com.rennonex.app.widgets.IImageViewWidget icon, AppContext context, String iconName) {
        icon.loadImage("game_icons/" + iconName + "@small", null);
    }

    /**
     * Shows a linked jackpot's badge, loaded like the jackpot icons.
     */
    public static void setBadgeIcon(com.rennonex.app.widgets.IImageViewWidget badge, AppContext context, String badgeName) {
        JackpotImageLoader.setJackpotIconImage(badge, context, badgeName, null);
    }
}
