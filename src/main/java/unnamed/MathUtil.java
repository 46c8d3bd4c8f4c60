package unnamed;

/**
 * Clamps a value into 0..1: AnimationPlayer.advance turns a frame index into "the end" (1) or
 * "the start" (0) with it. Also random numbers for the config's ranges.
 */
public final class MathUtil {
    private MathUtil() {
    }

    public static double normalize(double value) {
        return Math.max(0, Math.min(1, value));
    }

    public static final java.util.Random random = new java.util.Random();

    /** A random int from 0 up to, not including, bound. */
    public static int randomInt(int bound) {
        return random.nextInt(bound);
    }

    /** A random number from 0 up to max. */
    public static float randomFloat(float max) {
        return (float) (Math.random() * max);
    }

    /** A random number from 0 up to 1. */
    public static double random() {
        return Math.random();
    }

}
