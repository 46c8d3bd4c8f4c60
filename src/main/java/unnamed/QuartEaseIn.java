package unnamed;

/** Quartic ease-in: t to the fourth, slow at the start. */
public class QuartEaseIn extends QuartEase {
    @Override
    public final double ease(double t) {
        return t * t * t * t;
    }

    @Override
    public String toString() {
        return "Quart.IN";
    }
}
