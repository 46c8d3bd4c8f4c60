package unnamed;

/**
 * The game icons that the lobby shows from the device's icon cache. Preparing it drops the linked
 * jackpots whose icon files are not all there (GameIconLoader.removeIncompleteIcons), so the lobby
 * shows no jackpot without its art; it is ready once that is done.
 */
public class GameIconCache implements IconCache {
    public final AppContext context;
    public final GameIconLoader loader;
    public boolean ready;

    public GameIconCache(AppContext context, GameCollection games) {
        this.context = context;
        this.loader = new GameIconLoader(games, context.getAppSettings().getAssetUrl());
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void prepare() {
        loader.removeIncompleteIcons(context);
        ready = true;
    }
}
