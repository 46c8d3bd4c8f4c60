package unnamed;

/**
 * The quad ease-in: t squared.
 */
public class QuadEaseIn extends QuadEase {
    @Override
    public double ease(double t) { return t * t; }

    @Override
    public String toString() { return "Quad.IN"; }
}
