/*
 * Builds completion callbacks that preload game tile thumbnails and linked-jackpot icons into new
 * empty image widgets. Game ids map to jackpot series names through the titles on the game list
 * model's games. Each distinct id or name gets one loader, which resolves or rejects according to
 * its image load. The loaders are bundled into a LoaderGroup that runs them all, then resolves
 * with their results or forwards an error. The set methods instead load into a caller's widget
 * without a callback.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JackpotImageLoader {

    /**
     * Ids with no game or no title add no series. When none remain, the result is a plain
     * completer.
     */
    public static CompletionCallback createJackpotLoaderForGames(final AppContext context, Collection<Integer> gameIds) {
        Collection<String> linkedGameNames = getJackpotSeriesNames(context, gameIds);
        return createJackpotSeriesLoader(context, linkedGameNames);
    }

    public static CompletionCallback createJackpotSeriesLoader(final AppContext context, Collection<String> seriesNames) {
        List<CompletionCallback> callbacks = new ArrayList<>();

        if (seriesNames != null) {
            // The HashSet drops duplicate names so each series icon loads once. Loader order then
            // follows the set, not the input.
            seriesNames = new HashSet<>(seriesNames);
            for (final String name : seriesNames) {
                if (name != null) {
                    callbacks.add(new CompletionCallback() {
                        @Override
                        public void process(Object param) {
                            // The load result resolves or rejects this same loader, with the
                            // series name as its value.
                            loadJackpotIcon(context, name, createCallback(this, name,
                                    "Could not load jackpot series frame for: " + name));
                        }
                    });
                }
            }
        }

        return combineLoaders(callbacks);
    }

    public static SuccessCallback createCallback(final CompletionCallback completion, final Object param, final String message) {
        return createLoadCallback(completion, param, message);
    }

    public static SuccessCallback<Boolean> createLoadCallback(final CompletionCallback completion, final Object param, final String message) {
        return new SuccessCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Boolean.TRUE.equals treats a null result like false, so a null report rejects
                // with the message.
                if (Boolean.TRUE.equals(result)) {
                    completion.resolve(param);
                } else {
                    completion.accept(param, message);
                }
            }
        };
    }

    public static AsyncChain<Object, Object[]> createGameAssetsLoader(final AppContext context, Collection<Integer> gameIds) {
        CompletionCallback loadThumbnails = createGameThumbnailLoader(context, gameIds);
        CompletionCallback loadJackpotIcons = createJackpotLoaderForGames(context, gameIds);

        return AsyncChain.allOf(loadThumbnails, loadJackpotIcons);
    }

    public static CompletionCallback createGameThumbnailLoader(final AppContext context, Collection<Integer> gameIds) {
        List<CompletionCallback> callbacks = new ArrayList<>();

        if (gameIds != null) {
            // Duplicate and null ids are dropped, so each distinct game gets one thumbnail loader.
            gameIds = new HashSet<>(gameIds);
            for (final Integer gameId : gameIds) {
                if (gameId != null) {
                    callbacks.add(new CompletionCallback() {
                        @Override
                        public void process(Object param) {
                            loadGameThumbnail(context, gameId, createCallback(this, gameId,
                                    "Could not load game thumbnail for gameId: " + gameId));
                        }
                    });
                }
            }
        }

        return combineLoaders(callbacks);
    }

    public static Collection<String> getJackpotSeriesNames(AppContext context, Collection<Integer> gameIds) {
        if (gameIds != null) {
            gameIds = new HashSet<>(gameIds);
            // The titles read here are the map keys that GameCollection.setLinkedJackpots writes
            // onto games whose ids it lists.
            GameCollection model = ((GameHost) context.getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).getModelsFilter();
            Set<String> names = new HashSet<>();

            for (Integer gameId : gameIds) {
                GameConfig game = gameId != null ? model.getGameById(gameId) : null;
                String name = game != null ? game.getTitle() : null;
                if (name != null) {
                    names.add(name);
                }
            }

            return names;
        }

        // A null id collection yields null, which createJackpotSeriesLoader treats like an empty
        // one.
        return null;
    }

    public static CompletionCallback combineLoaders(List<CompletionCallback> callbacks) {
        // With no loaders there is nothing for a LoaderGroup to run, so AsyncChain.createCompleter
        // is used in its place.
        return callbacks == null || callbacks.isEmpty() ? AsyncChain.createCompleter() : new LoaderGroup(callbacks);
    }

    public static void loadGameThumbnail(AppContext context, int gameId, SuccessCallback<Boolean> callback) {
        IImageViewWidget imageView = context.getDisplayManager().createEmptyImage(false);
        loadTileImage(imageView, context, gameId, callback);
    }

    public static void setTileImage(IImageViewWidget imageView, AppContext context, int gameId) {
        loadTileImage(imageView, context, gameId, null);
    }

    public static void loadTileImage(IImageViewWidget imageView, AppContext context, int gameId, SuccessCallback<Boolean> callback) {
        String url = GameHelpers.buildGraphicsUrlWithNrgsid(context, "tile_7x4", gameId, GameHelpers.ImageVariant.var_224x129);
        imageView.loadImageFromSource(url, context.getBillingClient(), callback);
    }

    public static void loadJackpotIcon(AppContext context, String series, SuccessCallback<Boolean> callback) {
        IImageViewWidget imageView = context.getDisplayManager().createEmptyImage(false);
        setJackpotIconImage(imageView, context, series, callback);
    }

    public static void setJackpotIcon(IImageViewWidget imageView, AppContext context, String series) {
        setJackpotIconImage(imageView, context, series, null);
    }

    public static void setJackpotIconImage(IImageViewWidget imageView, AppContext context, String series, SuccessCallback<Boolean> callback) {
        // Underscores in the series become hyphens, so "big_win" requests the icon id ending in
        // "linked.jackpot.big-win". The series must not be null, or replace throws.
        String iconId = "game.icon.preview.overlay.linked.jackpot." + series.replace("_", "-");

        String url = GameHelpers.buildGraphicsUrl(context, iconId, GameHelpers.ImageVariant.DEFAULT);
        imageView.loadImageFromSource(url, context.getBillingClient(), callback);
    }

    /**
     * Runs a list of loaders as one callback. It resolves with the array of all their results, and
     * an error from any loader becomes this group's rejection.
     */
    private static class LoaderGroup extends CompletionCallback {

        private final List items;

        private LoaderGroup(List items) {
            super();
            this.items = items;
        }

        @Override
        public void process(Object param) {
            // The list is copied to an array on every run, and all loaders start together on
            // AsyncExecutors.DEFAULT.
            CompletionCallback[] loaders = (CompletionCallback[]) items.toArray(new CompletionCallback[0]);
            AsyncChain.allOnExecutor(AsyncExecutors.DEFAULT, loaders).setSuccessHandler(
                    new SuccessCallback<Object[]>() {
                        @Override
                        public void onSuccess(Object[] results) {
                            resolve(results);
                        }
                    }
            ).setErrorHandler(new ErrorForwarder(this)).start();
        }

        /**
         * Passes a loader's value and reason to the group's own accept, which is the same
         * rejection path a single failed loader uses.
         */
        private static class ErrorForwarder implements ErrorCallback {

            private final LoaderGroup group;

            private ErrorForwarder(LoaderGroup group) {
                this.group = group;
            }

            @Override
            public void accept(Object param, String reason) {
                group.accept(param, reason);
            }
        }
    }
}
