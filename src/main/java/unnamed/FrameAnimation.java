package unnamed;

/**
 * An animation played by frame ranges (AnimationPlayer): a range runs once or loops, and its
 * listeners get ANIM_EVENT_RANGE_COMPLETE (onStatus) when a range has played through, and
 * onFinished when it stops.
 */
public interface FrameAnimation {
    int ANIM_EVENT_RANGE_COMPLETE = AnimationPlayer.ANIM_EVENT_RANGE_COMPLETE;

    void addListener(AnimationEventListener listener);

    void removeListener(AnimationEventListener listener);

    void playRange(int startFrame, int endFrame, boolean loop);

    void play();
}
