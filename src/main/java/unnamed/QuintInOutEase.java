/*
 * Quintic ease-in-out that maps 0 to 0, 0.5 to 0.5 and 1 to 1. For example, an input of 0.25
 * doubles to 0.5 and returns 0.5·0.5⁵ = 0.015625.
 */
package unnamed;

public class QuintInOutEase extends QuintEase {
    public QuintInOutEase() {
        super();
    }

    @Override
    public final double ease(double d) {
        d *= 2.0d;
        if (d < 1.0d) {
            return d * 0.5d * d * d * d * d;
        }
        double d2 = d - 2.0d;
        return (d2 * d2 * d2 * d2 * d2 + 2.0d) * 0.5d;
    }

    @Override
    public String toString() {
        return "Quint.INOUT";
    }
}
