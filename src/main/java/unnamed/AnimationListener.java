package unnamed;

/**
 * Told of a frame animation's events (e.g. FrameAnimation.ANIM_EVENT_RANGE_COMPLETE) and of its
 * stop.
 */
public interface AnimationListener {
    void onAnimationStopped();

    void onAnimationEvent(int event);
}
