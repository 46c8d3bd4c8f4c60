package unnamed;

/** Quartic ease-out: 1 - (1 - t) to the fourth, fast at the start. */
public class QuartEaseOut extends QuartEase {
    @Override
    public final double ease(double t) {
        double u = 1 - t;
        return 1 - u * u * u * u;
    }

    @Override
    public String toString() {
        return "Quart.OUT";
    }
}
