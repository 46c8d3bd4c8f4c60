package unnamed;

/**
 * The default curve: progress unchanged.
 */
public class LinearEase extends Ease {
    @Override
    public final double ease(double t) {
        return t;
    }

    @Override
    public String toString() {
        return "Linear.INOUT";
    }
}
