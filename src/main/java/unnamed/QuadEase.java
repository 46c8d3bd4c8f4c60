package unnamed;

/**
 * The quad easing curves, as AnimationPlayer picks them from QuadEasing ("quad"):
 * in, out and in-out.
 */
public abstract class QuadEase extends Ease {
}
