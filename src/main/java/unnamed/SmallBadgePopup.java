/*
 * Fixes the small badge background name and close button x at 0.91.
 */
package unnamed;

public abstract class SmallBadgePopup extends AnimatedPopupBase
{

	@Override
	public String getBackgroundName()
	{
		return "popup_small_badge_bg";
	}

	@Override
	public double getCloseButtonX()
	{
		return 0.91;
	}
}
