package unnamed;

/**
 * Receives the events an animated view reports while it plays (frame counts and event ids).
 */
public interface LifecycleListener {
    void onAnimationEvent(int animationEvent);
}
