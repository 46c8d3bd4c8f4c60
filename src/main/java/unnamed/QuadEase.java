package unnamed;

/**
 * The quad easing curves, as AnimationPlayer picks them from the service registry ("quad"):
 * primary in, secondary out, fallback in-out.
 */
public abstract class QuadEase extends Ease {
}
