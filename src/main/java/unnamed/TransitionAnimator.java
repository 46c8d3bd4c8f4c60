package unnamed;

public interface TransitionAnimator {

	//
	// Constants
	//

	/** Duration, 0 to 1 of the fade in animation */
	public final static float FADE_IN_DURATION = 0.2f; // 20%

	/** Percentage of the panels height defining an offset for transition in animation, 0 to 1 */
	public final static float TRANS_IN_Y_PERCENTAGE = 0.1f;  // 10%

	/**
	 * Lays out the panel's children in body; the fade and slide constants are fractions of the
	 * transition, not absolute units.
	 */
	public void animate(Container body, LayoutContext context, ViewState viewState, ElementAnimator renderOptions, Bounds2 transitionBounds);

}
