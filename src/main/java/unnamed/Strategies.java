package unnamed;

public class Strategies {

	/**
	 * Each field is one instance shared by every caller of Strategies.
	 */
	public static final SineEase strategyOne = new SineEaseIn();

	public static final SineEase strategyTwo = new SineEaseOut();

	public static final SineEase strategyThree = new SineInOut();
}
