package unnamed;

/**
 * Sine ease-out: starts at full speed and slows to a stop.
 */
public class SineEaseOut extends SineEase {
    @Override
    public final double ease(double t) {
        return Math.sin(t * (PI / 2));
    }

    @Override
    public String toString() {
        return "Sine.OUT";
    }
}
