package unnamed;

/**
 * Gives the value at position nn (0..1) along the first l values of v.
 */
public interface SampleInterpolator {
    double interpolate(double nn, double[] v, int l);
}
