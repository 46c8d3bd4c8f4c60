package unnamed;

/**
 * An animation played by frame ranges (AnimationPlayer): a range runs once or loops, and its
 * listeners get ANIM_EVENT_RANGE_COMPLETE when a range has played through.
 */
public interface FrameAnimation {
    int ANIM_EVENT_RANGE_COMPLETE = AnimationPlayer.ANIM_EVENT_RANGE_COMPLETE;

    void addListener(AnimationListener listener);

    void removeListener(AnimationListener listener);

    void playRange(int startFrame, int endFrame, boolean loop);

    void play();
}
