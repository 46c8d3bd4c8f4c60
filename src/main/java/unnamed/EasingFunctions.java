/*
 * Shared easing instances: a cubic ease-in, a cubic ease-out and an ease-in-out curve.
 */
package unnamed;

public class EasingFunctions {
	public static final Ease EASE_IN    = new CubicEaseIn();
	public static final Ease EASE_OUT   = new CubicEaseOut();
	public static final Ease EASE_IN_OUT = new EaseInOut();
}
