package unnamed;

public class Strategies {

	/**
	 * Each field is one instance shared by every caller of Strategies.
	 */
	public static final MathConstants strategyOne = new PrimaryStrategy();

	public static final MathConstants strategyTwo = new SecondaryStrategy();

	public static final MathConstants strategyThree = new SineInOut();
}
