package unnamed;

/**
 * A view that plays one animation layer at a time.
 */
public interface Animatable {
    void play(Layer layer);
    Layer getActiveAnimation();
    void stop();
}
