/*
 * Quadratic ease-out t(2 − t): 0.5 gives 0.75.
 */
package unnamed;

/**
 * The quad ease-out.
 */
public class QuadEaseOut extends QuadEase {
    @Override
    public double ease(double t) { return t * (2 - t); }

    @Override
    public String toString() { return "Quad.OUT"; }
}
