package unnamed;

/**
 * A view that plays one animation layer at a time.
 */
public interface Animatable {
    void play(Layer layer);
    Layer getActiveAnimation();
    void stop();

    /** Shows the wheel of fortune: it is played like any other animation layer. */
    default void showWheel(Layer wheel) { play(wheel); }

    /** Shows a win overlay over the game: played like any other animation layer. */
    default void showOverlay(Layer overlay) { play(overlay); }
}
