package unnamed;

/**
 * Parametric curve with shape and limit
 */
public class ParametricCurve extends EasingCurve {
    private static final boolean DEBUG = false;

    public double shape, limit;

    // Parses shape and limit from the first two comma-separated values after '('
    public ParametricCurve(String f) {
        super();
        spec = f;
        int s1 = f.indexOf('(');
        int s2 = f.indexOf(',', s1);
        shape = Double.parseDouble(f.substring(s1 + 1, s2).trim());
        // The limit value ends at the next comma or, if there is none, at ')'; for "(2, 0.5, …)"
        // shape is 2 and limit is 0.5.
        int e = f.indexOf(',', s2 + 1);
        if (e < 0) e = f.indexOf(')', s2 + 1);
        limit = Double.parseDouble(f.substring(s2 + 1, e).trim());
    }

    @Override
    public double evaluate(double x) {
        return forwardCurve(x);
    }

    @Override
    public double evaluateInverse(double y) {
        return inverseCurve(y);
    }

    // Slope of forwardCurve at the given position
    public final double inverseCurve(double y) {
        if (y < limit) {
            return shape * limit * limit / (((limit - y) * shape + y) * (shape * (limit - y) + y));
        } else {
            return (limit - 1) * shape * (limit - 1) / ((-shape * (limit - y) - y + 1) * (-shape * (limit - y) - y + 1));
        }
    }

    public final double forwardCurve(double x) {
        if (x < limit) {
            // Maps 0 to 0 and limit to limit; with shape 2, limit 0.5 and x 0.25 this gives 0.125
            // / 0.75 ≈ 0.167.
            return limit * x / (x + shape * (limit - x));
        } else {
            return (1 - limit) * (x - 1) / (1 - x - shape * (limit - x));
        }
    }
}
