/*
 * Piecewise-linear curve through sample rows ys[k] at ascending times xs[k], evaluated one column
 * at a time or all columns at once. Inside the range, a scan finds the segment holding the query
 * and blends its two end rows. Outside it, the value either continues along the end segment's
 * slope, taken from derivative or derivativeInto, or holds the end row, as mExtrapolate selects.
 * The slopes array is scratch space shared by the extrapolating interpolateInto branches.
 */
package unnamed;

public class LinearInterpolator3 extends CurveInterpolator {
    private static final String TAG = "LinearCurveFit";
    /**
     * Written only by the constructor: 0 when rows have more than two columns, NaN otherwise.
     */
    public double initialSlope = Double.NaN;
    /**
     * True, the default, continues the end segments in a straight line past the range; false holds
     * the first or last row.
     */
    public boolean mExtrapolate = true;
    public double[] slopes;
    /**
     * Both arrays are kept by reference, so later changes to the caller's arrays change the curve;
     * the segment scans assume xs ascends.
     */
    public double[] xs;
    public double[][] ys;

    /**
     * values must have at least one row, whose length fixes the number of columns and the size of
     * slopes.
     */
    public LinearInterpolator3(double[] times, double[][] values) {
        int length = times.length;
        int dimensions = values[0].length;
        this.slopes = new double[dimensions];
        this.xs = times;
        this.ys = values;
        if (dimensions > 2) {
            double lastY = 0.0d;
            double lastX = 0.0d;
            for (int i = 0; i < times.length; i++) {
                double x = values[i][0];
                double y = values[i][0];
                if (i > 0) {
                    // the segment length is computed but not kept
                    Math.hypot(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
            }
            this.initialSlope = 0.0d;
        }
    }

    @Override
    public double[] getXs() {
        return this.xs;
    }

    @Override
    public double interpolate(double d, int i) {
        double[] times = this.xs;
        int length = times.length;

        if (mExtrapolate) {
            if (d <= times[0]) {
                // Left of the range the first segment's slope continues the line: with xs {0, 2}
                // and a column {10, 20} the slope is 5, so d = -1 gives 10 - 5 = 5.
                return this.ys[0][i] + (d - this.xs[0]) * derivative(this.xs[0], i);
            } else {
                int last = length - 1;
                if (d >= this.xs[last]) {
                    return this.ys[last][i] + (d - this.xs[last]) * derivative(this.xs[last], i);
                }
            }
        } else if (d <= times[0]) {
            return this.ys[0][i];
        } else {
            int last = length - 1;
            if (d >= this.xs[last]) {
                return this.ys[last][i];
            }
        }

        // Linear scan for the first segment whose right end lies beyond d; an exact hit on a knot
        // returns its row unchanged.
        int k = 0;
        while (k < length - 1) {
            double[] points = this.xs;
            if (d == points[k]) {
                return this.ys[k][i];
            }
            int next = k + 1;
            if (d < points[next]) {
                double span = points[next] - points[k];
                // t runs from 0 at the left knot toward 1: with the same samples, d = 0.5 gives t
                // = 0.25 and 10 * 0.75 + 20 * 0.25 = 12.5.
                double t = (d - points[k]) / span;
                double[][] values = this.ys;
                return (values[k][i] * (1.0d - t)) + (t * values[next][i]);
            }
            k = next;
        }
        return 0.0d;
    }

    @Override
    public void interpolateInto(double d, double[] out) {
        double[] times = this.xs;
        int length = times.length;
        int dimensions = this.ys[0].length;
        if (this.mExtrapolate) {
            if (d <= times[0]) {
                derivativeInto(times[0], this.slopes);
                for (int i = 0; i < dimensions; i++) {
                    out[i] = this.ys[0][i] + ((d - this.xs[0]) * this.slopes[i]);
                }
                return;
            }
            int last = length - 1;
            if (d >= times[last]) {
                derivativeInto(times[last], this.slopes);
                int i = 0;
                while (i < dimensions) {
                    out[i] = this.ys[last][i] + ((d - this.xs[last]) * this.slopes[i]);
                    i++;
                }
                return;
            }
        } else if (d <= times[0]) {
            for (int i = 0; i < dimensions; i++) {
                out[i] = this.ys[0][i];
            }
            return;
        } else {
            int last = length - 1;
            if (d >= times[last]) {
                int i = 0;
                while (i < dimensions) {
                    out[i] = this.ys[last][i];
                    i++;
                }
                return;
            }
        }
        int k = 0;
        while (k < length - 1) {
            if (d == this.xs[k]) {
                for (int i = 0; i < dimensions; i++) {
                    out[i] = this.ys[k][i];
                }
            }
            double[] points = this.xs;
            int next = k + 1;
            if (d < points[next]) {
                double span = points[next] - points[k];
                double t = (d - points[k]) / span;
                for (int i = 0; i < dimensions; i++) {
                    double[][] values = this.ys;
                    out[i] = (values[k][i] * (1.0d - t)) + (values[next][i] * t);
                }
                return;
            }
            k = next;
        }
    }

    @Override
    public void interpolateInto(double d, float[] out) {
        double[] times = this.xs;
        int length = times.length;
        int dimensions = this.ys[0].length;
        if (this.mExtrapolate) {
            if (d <= times[0]) {
                derivativeInto(times[0], this.slopes);
                for (int i = 0; i < dimensions; i++) {
                    out[i] = (float) (this.ys[0][i] + ((d - this.xs[0]) * this.slopes[i]));
                }
                return;
            }
            int last = length - 1;
            if (d >= times[last]) {
                derivativeInto(times[last], this.slopes);
                int i = 0;
                while (i < dimensions) {
                    out[i] = (float) (this.ys[last][i] + ((d - this.xs[last]) * this.slopes[i]));
                    i++;
                }
                return;
            }
        } else if (d <= times[0]) {
            for (int i = 0; i < dimensions; i++) {
                out[i] = (float) this.ys[0][i];
            }
            return;
        } else {
            int last = length - 1;
            if (d >= times[last]) {
                int i = 0;
                while (i < dimensions) {
                    out[i] = (float) this.ys[last][i];
                    i++;
                }
                return;
            }
        }
        int k = 0;
        while (k < length - 1) {
            if (d == this.xs[k]) {
                for (int i = 0; i < dimensions; i++) {
                    out[i] = (float) this.ys[k][i];
                }
            }
            double[] points = this.xs;
            int next = k + 1;
            if (d < points[next]) {
                double span = points[next] - points[k];
                double t = (d - points[k]) / span;
                for (int i = 0; i < dimensions; i++) {
                    double[][] values = this.ys;
                    out[i] = (float) ((values[k][i] * (1.0d - t)) + (values[next][i] * t));
                }
                return;
            }
            k = next;
        }
    }

    @Override
    public double derivative(double d, int i) {
        double[] times = this.xs;
        int length = times.length;
        if (d < times[0]) {
            d = times[0];
        } else {
            int last = length - 1;

            if (d >= times[last]) {
                d = times[last];
            }
        }

        for (int k = 0; k < length - 1; k++) {
            double[] points = this.xs;
            if (d <= points[k + 1]) {
                double span = points[k + 1] - points[k];
                return (this.ys[k + 1][i] - this.ys[k][i]) / span;
            }
        }
        return 0.0d;
    }

    @Override
    public void derivativeInto(double d, double[] out) {
        double[] times = this.xs;
        int length = times.length;
        int dimensions = this.ys[0].length;
        // Clamping at or beyond each end gives the same result derivative gets with its strict
        // first comparison.
        double clamped = d <= times[0] ? times[0] : d >= times[length - 1] ? times[length - 1] : d;

        for (int k = 0; k < length - 1; k++) {
            double[] points = this.xs;
            if (clamped <= points[k + 1]) {
                double span = points[k + 1] - points[k];
                for (int i = 0; i < dimensions; i++) {
                    out[i] = (this.ys[k + 1][i] - this.ys[k][i]) / span;
                }
                return;
            }
        }
    }
}
