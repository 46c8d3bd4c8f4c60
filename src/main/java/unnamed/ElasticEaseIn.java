/*
 * Computes the elastic ease-in value, pinning both ends exactly and using defaults for an unset
 * period or amplitude.
 */
package unnamed;

/**
 * Elastic ease-in: swings around the start with a growing amplitude, then reaches 1 at t = 1.
 */
public final class ElasticEaseIn extends ElasticEase {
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
        // asin(1/amplitude) needs an amplitude of at least 1, so a smaller or unset one becomes 1,
        // whose phase is period/4.
        if (!hasAmplitude || amplitude < 1.0d) {
            amplitude = 1.0d;
            phase = period / 4.0d;
        } else {
            phase = (period / (2 * Math.PI)) * Math.asin(1.0d / amplitude);
        }
        // shifted runs from -1 to 0, so the swing grows from 2^-10 to 1; t = 0.5 scales it by
        // 1/32.
        double shifted = time - 1.0d;
        return -(amplitude * Math.pow(2.0d, shifted * 10.0d) * Math.sin(((shifted - phase) * 2 * Math.PI) / period));
    }

    @Override
    public String toString() {
        return "Elastic.IN";
    }
}
