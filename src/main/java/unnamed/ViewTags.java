package unnamed;

/**
 * Tags of the game screen's views that GameWebViewScreen looks up by tag.
 */
public class ViewTags {
    public static final int GAME_WEBVIEW = IdGenerator.nextId();
    public static final int CONTAINER_LOADING_SCREEN = IdGenerator.nextId();
    public static final int CONTAINER_EXITING_SCREEN = IdGenerator.nextId();
}
