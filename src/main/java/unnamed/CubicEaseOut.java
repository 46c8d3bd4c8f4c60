/*
 * Cubic ease-out (t−1)³+1: t=0.5 gives 0.875, and t=1 returns exactly 1.
 */
package unnamed;

public class CubicEaseOut extends Ease {

	@Override
	public final double ease(double t) {
		return (t==1d?1d:(t = t - 1d) * t * t + 1d);
	}

    @Override
    public String toString() {
        return "Cubic.OUT";
    }
}
