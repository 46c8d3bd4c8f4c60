package unnamed;

/**
 * The TweenManager types that drive a sprite rectangle's own values.
 */
public class BoundsSupport {
    public static boolean isSupported(int property) {
        return property == TweenManager.TYPE_WIDTH || property == TweenManager.TYPE_HEIGHT
                || property == TweenManager.TYPE_Y;
    }
}
