/*
 * Computes the elastic ease-out value, pinning both ends exactly and using defaults for an unset
 * period or amplitude.
 */
package unnamed;

/**
 * Elastic ease-out: overshoots 1 right away and settles on it with a shrinking swing.
 */
public final class ElasticEaseOut extends ElasticEase {
    @Override
    public final double ease(double time) {
        if (time == 0.0d) {
            return 0.0d;
        }
        if (time == 1.0d) {
            return 1.0d;
        }
        double period = this.hasPeriod ? this.period : 0.3d;
        double amplitude = this.amplitude;
        double phase;
        // An amplitude that is unset or below 1 becomes 1, with a quarter-period phase.
        if (!hasAmplitude || amplitude < 1.0d) {
            amplitude = 1.0d;
            phase = period / 4.0d;
        } else {
            phase = (period / (2 * Math.PI)) * Math.asin(1.0d / amplitude);
        }
        // 2^(-10t) shrinks the swing toward 2^-10 as t nears 1, and the added 1 centres it on the
        // end value.
        return amplitude * Math.pow(2.0d, time * -10.0d) * Math.sin(((time - phase) * 2 * Math.PI) / period) + 1.0d;
    }

    @Override
    public String toString() {
        return "Elastic.OUT";
    }
}
