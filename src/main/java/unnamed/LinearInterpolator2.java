package unnamed;

/**
 * Linearly interpolates among l evenly spaced samples in v at position nn, where nn 0 is the first
 * sample and nn 1 is the last. The index is clamped to 0..l-2, so a position outside 0..1 extends
 * the first or last segment.
 */
public class LinearInterpolator2 implements SampleInterpolator {
    @Override // unnamed.SampleInterpolator
    public double interpolate(double nn, double[] v, int l) {
        double d = (l - 1) * nn;
        int x = Math.min(Math.max((int) Math.floor(d), 0), l - 2);
        return v[x] + ((d - x) * (v[x + 1] - v[x]));
    }
}
