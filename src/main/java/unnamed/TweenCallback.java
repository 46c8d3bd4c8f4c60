package unnamed;

/**
 * Hears a tween's events; SpriteTween.EVENT_COMPLETE (8) when it has reached its end.
 */
public interface TweenCallback {
    void onEvent(int type, Tween tween);
}
