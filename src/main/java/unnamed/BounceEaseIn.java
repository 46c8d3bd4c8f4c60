/*
 * Mirrors Bounce.OUT in time and value: p = 0.25 gives 1 − OUT(0.75).
 */
package unnamed;

public class BounceEaseIn extends AbstractEasing {

	@Override
	public final double interpolate(double p) {
		return 1 - Bounce.OUT.interpolate(1 - p);
	}

	@Override
	public String toString() {
		return "Bounce.IN";
	}

}
