package unnamed;

public class SineCurves {

	/**
	 * Each field is one instance shared by every caller of SineCurves.
	 */
	public static final SineEase strategyOne = new SineEaseIn();

	public static final SineEase strategyTwo = new SineEaseOut();

	public static final SineEase strategyThree = new SineInOut();
}
