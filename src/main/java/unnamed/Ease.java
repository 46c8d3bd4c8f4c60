package unnamed;

/**
 * An easing curve: maps a tween's linear progress (0 at its start, 1 at its end) to the eased
 * progress. The curves of the animation engine extend it.
 */
public abstract class Ease {
    public abstract double ease(double t);

    /** The eased value of t (ease's other name). */
    public double apply(double t) {
        return ease(t);
    }
}
