package unnamed;

/**
 * Cubic ease-in-out: the cubic ease-in on the first half, its mirror on the second.
 */
public class EaseInOut extends Ease {
    @Override
    public final double ease(double t) {
        t *= 2;
        if (t < 1) {
            return 0.5d * t * t * t;
        }
        t -= 2;
        return 0.5d * (t * t * t + 2);
    }

    @Override
    public String toString() {
        return "Cubic.INOUT";
    }
}
