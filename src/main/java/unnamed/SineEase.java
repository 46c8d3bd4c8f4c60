package unnamed;

/**
 * The sine easing curves (AnimationPlayer's "sine" family): SineCurves holds one of each.
 */
public abstract class SineEase extends Ease {

    /**
     * Pi, the ratio of a circle's circumference to its diameter, at float precision.
     */
    public static final double PI = (float) Math.PI;
}
