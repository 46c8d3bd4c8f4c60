package unnamed;

public interface LayoutAnimator {

    /**
     * Runs the command after the given delay.
     */
    void scheduleDelayed(int delay, Runnable command);

    /** Plays the animation of that id, then runs the command (the view's scheduleDelayed). */
    default void play(int animationId, Runnable command) { scheduleDelayed(animationId, command); }

}
