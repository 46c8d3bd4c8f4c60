package unnamed;

/** Quartic ease-in-out: the ease-in on the first half, its mirror on the second. */
public class QuartEaseInOut extends QuartEase {
    @Override
    public final double ease(double t) {
        t *= 2;
        if (t < 1) {
            return 0.5 * t * t * t * t;
        }
        t -= 2;
        return 1 - 0.5 * t * t * t * t;
    }

    @Override
    public String toString() {
        return "Quart.INOUT";
    }
}
