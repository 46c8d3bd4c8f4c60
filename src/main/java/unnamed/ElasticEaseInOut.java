/*
 * Elastic easing that is applied to both halves of the time range. It overshoots on the way in and
 * out, and it returns exactly 0 at time 0 and exactly 1 at time 1.
 */
package unnamed;

public final class ElasticEaseInOut extends ElasticEase {
    @Override // unnamed.ElasticEase
    public final double ease(double time) {
        double phase;
        double result;
        double amplitude = this.amplitude;
        double period = this.period;
        if (time == 0.0d) {
            return 0.0d;
        }
        // Doubling maps time into 0..2, so each half of the curve is handled over its own unit
        // range.
        double doubled = time * 2.0d;
        if (doubled == 2.0d) {
            return 1.0d;
        }
        if (!this.hasPeriod) {
            period = 0.45000001788139343d;
        }
        // An amplitude below 1 is treated as 1, and the phase becomes a quarter period.
        if (!hasAmplitude || amplitude < 1.0d) {
            amplitude = 1.0d;
            phase = period / 4.0d;
        } else {
            phase = (period / 6.2831854820251465d) * Math.asin(1.0d / amplitude);
        }
        // Worked value: time 0.5 gives doubled 1, which takes the second branch with shifted 0.
        // With the default phase of period / 4, sin(-pi/2) is -1, so the result is 1 + 0.5 *
        // (-1)... evaluated as 0.5 * 1 * 1 * (-1) + 1 = 0.5.
        if (doubled < 1.0d) {
            double shifted = doubled - 1.0d;
            result = (amplitude * Math.pow(2.0d, shifted * 10.0d) * Math.sin(((shifted - phase) * 6.2831854820251465d) / period)) * (-0.5d);
        } else {
            double shifted = doubled - 1.0d;
            result = (amplitude * Math.pow(2.0d, shifted * (-10.0d)) * Math.sin(((shifted - phase) * 6.2831854820251465d) / period) * 0.5d) + 1.0d;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Elastic.INOUT";
    }
}
