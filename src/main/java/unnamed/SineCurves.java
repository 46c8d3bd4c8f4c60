package unnamed;

public class SineCurves {

	/**
	 * Each field is one instance shared by every caller of SineCurves.
	 */
	public static final SineEase easeIn = new SineEaseIn();

	public static final SineEase easeOut = new SineEaseOut();

	public static final SineEase easeInOut = new SineInOut();
}
