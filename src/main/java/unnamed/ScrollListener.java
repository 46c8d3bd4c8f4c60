/*
 * Receives scroll events from a ScrollLayout: switches between Resting and Scrolling, plus x and y
 * values.
 */
package unnamed;

public interface ScrollListener {

	void onScrollStateChanged(ScrollLayout layout, ScrollState scrollState);
	void onScrolled(ScrollLayout layout, double x, double y);

	enum ScrollState {
		Resting,
		Scrolling,
	}
}
