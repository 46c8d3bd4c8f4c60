package unnamed;

/**
 * Sine ease-in: starts slow and ends at full speed.
 */
public class SineEaseIn extends SineEase {
    @Override
    public final double ease(double t) {
        return 1 - Math.cos(t * (PI / 2));
    }

    @Override
    public String toString() {
        return "Sine.IN";
    }
}
