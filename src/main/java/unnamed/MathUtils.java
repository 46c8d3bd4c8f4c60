/*
 * Small static numeric helpers for wrapping, interpolating and clamping.
 */
package unnamed;

public class MathUtils {

    /**
     * Wraps position into [minValue, maxValue). For wrapIndex(-1, 0, 5), count is 5 and -1 % 5 is
     * -1, which is negative, so the result is -1 + 5 + 0 = 4. An empty or inverted range returns
     * minValue.
     */
    public static int wrapIndex(int position, int minValue, int maxValue) {
        int count = maxValue - minValue;
        if (count <= 0) {
            return minValue;
        }
        int wrapped = (position - minValue) % count;
        return (wrapped < 0) ? wrapped + count + minValue : wrapped + minValue;
    }

    /**
     * Position 0 gives a and 1 gives b; values outside 0 to 1 extrapolate.
     */
    public static double lerp(double a, double b, double position) {
        return a + (b - a) * position;
    }

    public static float clampFloat(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

}
