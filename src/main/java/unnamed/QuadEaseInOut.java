/*
 * Quadratic ease-in-out: 2t² up to t = 0.5, mirrored after; 0.75 gives 0.875.
 */
package unnamed;

/**
 * The quad ease-in-out.
 */
public class QuadEaseInOut extends QuadEase {
    @Override
    public double ease(double t) { return t < 0.5 ? 2 * t * t : -1 + (4 - 2 * t) * t; }

    @Override
    public String toString() { return "Quad.INOUT"; }
}
