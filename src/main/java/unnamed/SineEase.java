package unnamed;

/**
 * A class for math constants.
 */
public abstract class SineEase extends Ease {

    /**
     * Pi, the ratio of a circle's circumference to its diameter, at float precision.
     */
    public static final double PI = (float) Math.PI;
}
