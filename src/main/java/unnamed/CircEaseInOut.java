/*
 * Circular ease-in-out curve for progress t from 0 to 1: slow at both ends and mirrored about the
 * midpoint.
 */
package unnamed;

public class CircEaseInOut extends Ease {

    @Override
    public final double ease(double t) {
        t = t * 2;
        double off = -.5;
        // Example: t = 0.25 doubles to 0.5, so the result is 0.5 * (1 - √0.75) ≈ 0.067.
        if (t < 1) {
            t = 1 - t * t;
            t = Math.sqrt(t);
            t = off * (t - 1);
        } else {
            t = (2 - t);
            t = 1 - t * t;
            t = Math.sqrt(t);
            t = off * -(t + 1);
        }
        return t;
    }

    @Override
    public String toString() {
        return "Circ.INOUT";
    }
}
