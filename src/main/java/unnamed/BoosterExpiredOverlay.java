/*
 * Builds and updates the popup shown when a booster has expired. animate lays out the widgets,
 * tagging each one and leaving several hidden, and keeps the animator it is given in animator2.
 * onPropertyChanged later finds those widgets by tag on the UI thread. A BoosterType value swaps
 * the booster and header icons, and a Boolean value reveals the hidden widgets and registers
 * entries with the stored animator. That second step needs animate to have run first, or animator2
 * is still null.
 */
package unnamed;

import unnamed.Booster.BoosterType;

import com.ixledor.gta.app.states.StateBoosterExpired;
import com.rennonex.app.widgets.IImageViewWidget;

public class BoosterExpiredOverlay extends AnimatedPopupBase
{
	private final static boolean SHOW_BOUNDS = false;
	
	/**
	 * Ids from IdGenerator serve as widget tags, so onPropertyChanged can find the widgets that
	 * animate created with root.findByTag.
	 */
	private final static int
		DARK_BG = IdGenerator.nextId(),
		BOOSTER_IMAGE = IdGenerator.nextId(),
		VIP_IMAGE = IdGenerator.nextId();

    public static int getBoosterImageId() { return BOOSTER_IMAGE; }
	public static int getDarkBgId() { return DARK_BG; }
	public static int getVipImageId() { return VIP_IMAGE; }

	/**
	 * Static accessor for the animator that animate stored; it returns null if animate has not yet
	 * run on this overlay.
	 */
	public static ElementAnimator getAnimator(BoosterExpiredOverlay overlay)
	{
		return overlay.animator2;
	}

	//store animator temporarily, for later use in propertyChanged
	public ElementAnimator animator2;

	@Override
	public String getHeaderImageName()
	{
		return "xpbooster_icon";
	}

	/**
	 * Passes the property on to the base class first, then defers the widget updates to the UI
	 * thread; name and value are final so the posted Runnable can capture them.
	 */
	@Override
	public void onPropertyChanged(final String name, final Object value)
	{
		super.onPropertyChanged(name, value);

		final ViewWidget root = getRootWidget();
		// With no root widget the layout has not been built, so there is nothing to look up and
		// the update is dropped.
		if (null == root)
			return;

		UiThread.post(new Runnable()
		{
			@Override
			public void run()
			{
				if ("propertyBoosterType".equals(name))
				{
					if (value instanceof BoosterType)
					{
						// Only BoosterType.Xp uses the XP icon; any other booster type falls back
						// to the time booster icon.
						String iconName = (value == BoosterType.Xp)
								? "xpbooster_icon"
								: "timebooster_icon";

						//update images
						IImageViewWidget boosterImage = (IImageViewWidget) root.findByTag(getBoosterImageId());
						// The booster image is looked up with a null check, but the header image
						// below is used directly.
						if (null != boosterImage)
							boosterImage.loadImage(iconName, new Dimension(boosterImage.getWidth(), boosterImage.getHeight()));

						// animate hid the header image, so it is shown again here once the booster
						// type is known.
						IImageViewWidget headerImage = (IImageViewWidget) root.findByTag(AnimatedPopupBase.HEADER_IMAGE);
						headerImage.loadImage(iconName, new Dimension(headerImage.getWidth(), headerImage.getHeight()));
						headerImage.setVisible(true);
					}
				}

				if ("propertyBoosterType".equals(name))
				{
					// A Boolean value acts as the purchase flag: the three booster widgets are
					// always shown, while the buy and shop buttons and their labels are shown and
					// enabled only when the flag is true.
					if (value instanceof Boolean)
					{
						boolean purchasePending = ((Boolean) value).booleanValue();

						IImageViewWidget viewSpin = (IImageViewWidget) root.findByTag(getBoosterImageId());
						IImageViewWidget viewWheel = (IImageViewWidget) root.findByTag(getDarkBgId());
						IImageViewWidget viewLabel = (IImageViewWidget) root.findByTag(getVipImageId());

						ViewWidget viewBuy = root.findByTag(StateBoosterExpired.BUTTON_BUY);
						ViewWidget viewShop = root.findByTag(StateBoosterExpired.BUTTON_SHOP);
						TextStyleRenderer viewBuyLabel = (TextStyleRenderer) root.findByTag(StateBoosterExpired.LABEL_BUY);
						TextStyleRenderer viewShopLabel = (TextStyleRenderer) root.findByTag(StateBoosterExpired.LABEL_SHOP);

						viewSpin.setVisible(true);
						viewWheel.setVisible(true);
						viewLabel.setVisible(true);

						((ButtonWidget) viewBuy).setEnabled(purchasePending);
						((ButtonWidget) viewShop).setEnabled(purchasePending);

						viewBuy.setVisible(purchasePending);
						viewShop.setVisible(purchasePending);
						viewBuyLabel.setVisible(purchasePending);
						viewShopLabel.setVisible(purchasePending);
						
						// Each call registers a group of tagged widgets with the animator kept
						// from animate. The big percentage label and dark background get a bounce
						// with SCALE_ZERO_TO_ONE in group 1, the booster image, small percentage
						// and VIP icon go in group 2, and the duration and points labels in group
						// 3.
						ElementStateHelper.addInitEntriesBounce(getAnimator(BoosterExpiredOverlay.this), new int[] {StateBoosterExpired.LABEL_BIG_PERCENTAGE, getDarkBgId()}, 1, AnimationType.SCALE_ZERO_TO_ONE);
						ElementStateHelper.addInitEntries(getAnimator(BoosterExpiredOverlay.this), new int[] {getBoosterImageId(), StateBoosterExpired.LABEL_SMALL_PERCENTAGE}, 2);
						ElementStateHelper.addInitEntries(getAnimator(BoosterExpiredOverlay.this), new int[] {getVipImageId()}, 2);
						ElementStateHelper.addInitEntries(getAnimator(BoosterExpiredOverlay.this), new int[] {StateBoosterExpired.LABEL_BOOSTER_DURATION}, 3);
						ElementStateHelper.addInitEntries(getAnimator(BoosterExpiredOverlay.this), new int[] {StateBoosterExpired.LABEL_BOOSTER_POINTS}, 3);
					}
				}
			}
		});
	}

	/**
	 * Lays the widgets out top to bottom, sizing each as a fraction of bounds or positioning it
	 * relative to a widget placed just before it, so the order of the steps matters.
	 */
	@Override
	public void animate(Container container, LayoutContext ctx, ViewState vs, ElementAnimator animator, Bounds2 bounds)
	{
		//store animator temporarily for later use in propertyChanged
		this.animator2 = animator;

		ViewWidget titleLabel = createTitle(StateBoosterExpired.LABEL_TITLE);
		titleLabel.setY(bounds.y + 0.16 * bounds.height);

		// With clipping off, children placed outside the container, such as the label below the
		// header image, are still drawn.
		container.setClipChildren(false);

		ViewWidget root = getRootWidget();
		if (null == root)
			return;

		// The header image stays hidden until onPropertyChanged receives a BoosterType.
		IImageViewWidget headerImage = (IImageViewWidget) root.findByTag(AnimatedPopupBase.HEADER_IMAGE);
		headerImage.setVisible(false);

		// The large percentage label spans the header image's width at 48% of its height and is
		// aligned to the header's bottom centre.
		TextStyleRenderer label = state().createLabel();
		container.addChild(label);
		label.setTag(StateBoosterExpired.LABEL_BIG_PERCENTAGE);
		label.setSize(headerImage.getWidth(), headerImage.getHeight()*0.48);
		label.alignTo(headerImage.getCenterX(), headerImage.getBottom(), 51);
		label.setLineStyle(32);
		label.setAlignment(3);
		UiStyle.applyFont(label, UiStyle.FontSize.XLARGE, UiStyle.FontWeight.BOLD);
		label.setAlignment(1);
		label.fitText();
		label.setShadow(0x50000000, -1, -1, 4.0f);

		TextStyleRenderer descLabelWidget = state().createLabel();
		container.addChild(descLabelWidget);

		// The description starts 2.2% of bounds height above the title's bottom edge, so the two
		// overlap slightly.
		double yDesc = titleLabel.getBottom() - 0.022 * bounds.height;

		descLabelWidget.setTag(StateBoosterExpired.LABEL_DESCRIPTION);
		descLabelWidget.setSize(0.7 * bounds.width, 0.08*bounds.height);
		descLabelWidget.setAlignment(1);
		descLabelWidget.setY(yDesc);
		descLabelWidget.centerHorizontally();
		UiStyle.applyFont(descLabelWidget, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		descLabelWidget.setLineStyle(32);
		descLabelWidget.setAlignment(3);
		descLabelWidget.fitText();

		// The dark background box takes 30% of bounds width and 17% of its height at half alpha,
		// 2% of bounds height below the description, and stays hidden until the purchase flag
		// arrives.
		IImageViewWidget viewWheel = state().createImage("dark_bg_rounded");
		container.addChild(viewWheel);

		double bgMargin = 0.02 * bounds.height;
		viewWheel.setTag(DARK_BG);
		viewWheel.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		viewWheel.setSize(0.3 * bounds.width, 0.17 * bounds.height);
		viewWheel.centerHorizontally();
		viewWheel.setY(descLabelWidget.getBottom() + bgMargin);
		viewWheel.setAlpha(0.5f);
		viewWheel.setVisible(false);
		viewWheel.setBackgroundColor(0x00000000);

		IImageViewWidget viewSpin = state().createImage("xpbooster_icon");
		container.addChild(viewSpin);

		// Keeps the icon's aspect ratio at the box height; a 200x100 icon in a box 170 high gives
		// a width of 340.
		double boosterWidth = (viewSpin.getWidth() / viewSpin.getHeight()) * viewWheel.getHeight();

		viewSpin.setTag(BOOSTER_IMAGE);
		viewSpin.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		viewSpin.setSize(boosterWidth, viewWheel.getHeight());
		viewSpin.setVisible(false);
		// The booster icon is anchored on the box's left edge and vertical centre.
		viewSpin.alignTo(viewWheel.getX(), viewWheel.getCenterY(), 35);

		label = state().createLabel();
		container.addChild(label);

		label.setTag(StateBoosterExpired.LABEL_SMALL_PERCENTAGE);
		label.setSize(viewSpin.getWidth(), viewSpin.getHeight()*0.48);
		label.alignTo(viewSpin.getCenterX(), viewSpin.getBottom(), 51);
		label.setLineStyle(32);
		label.setAlignment(3);
		UiStyle.applyFont(label, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		label.setAlignment(1);
		label.setShadow(0x50000000, -1, -1, 3.0f);
		label.fitText();

		TextStyleRenderer viewBonusDuration = state().createLabel();
		container.addChild(viewBonusDuration);

		// For bounds of 1000x1000: margin is 10, and with a boosterWidth of 340, x is 170+50=220.
		// That leaves the duration label 300-220-10=70 wide and 85-10=75 high.
		double margin = 0.01 * bounds.height;
		double x = boosterWidth/2 + 5*margin;
		viewBonusDuration.setTag(StateBoosterExpired.LABEL_BOOSTER_DURATION);
		viewBonusDuration.setSize(viewWheel.getWidth() - x - margin, viewWheel.getHeight()/2 - margin);
		viewBonusDuration.setPosition(viewWheel.getX() + x, viewWheel.getY() + margin);
		UiStyle.applyFont(viewBonusDuration, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		viewBonusDuration.setAlignment(1);
		viewBonusDuration.fitText();
		viewBonusDuration.setLineStyle(32);

		IImageViewWidget vipIcon = state().createImage("vip");
		container.addChild(vipIcon);

		// The VIP icon matches the duration label's height and keeps its own aspect ratio, and it
		// sits directly under that label.
		double vipIconHeight = viewBonusDuration.getHeight();
		double vipIconWidth = (vipIcon.getWidth() / vipIcon.getHeight()) * vipIconHeight;

		vipIcon.setTag(VIP_IMAGE);
		vipIcon.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		vipIcon.setSize(vipIconWidth, vipIconHeight);
		vipIcon.setPosition(viewWheel.getX() + x, viewBonusDuration.getBottom());
		vipIcon.setVisible(false);

		TextStyleRenderer viewBonusPoints = state().createLabel();
		container.addChild(viewBonusPoints);

		viewBonusPoints.setTag(StateBoosterExpired.LABEL_BOOSTER_POINTS);
		// The points label fills the rest of the duration label's width after the VIP icon and a
		// gap of two margins.
		viewBonusPoints.setSize(viewBonusDuration.getWidth() - vipIconWidth - 2*margin, viewWheel.getHeight()/2 - margin);
		viewBonusPoints.setPosition(vipIcon.getRight() + 2*margin, viewBonusDuration.getBottom());
		UiStyle.applyFont(viewBonusPoints, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		viewBonusPoints.setAlignment(1);
		viewBonusPoints.fitText();
		viewBonusPoints.setLineStyle(32);

		// From here margin and x are measured on the description label. A 700x80 description gives
		// a margin of 0.8 and an x of 70.
		margin = 0.01*descLabelWidget.getHeight();
		x = 0.1 * descLabelWidget.getWidth();

		TextStyleRenderer viewBuyLabel = state().createLabel();
		container.addChild(viewBuyLabel);

		viewBuyLabel.setTag(StateBoosterExpired.LABEL_BUY);
		// With bounds width 1000 and x of 70, the buy label is 350-70=280 wide, and the buy button
		// below gets 280-35=245.
		viewBuyLabel.setSize(0.35 * bounds.width - x, 0.15 * bounds.height);
		viewBuyLabel.setAlignment(2);
		viewBuyLabel.setPosition(descLabelWidget.getX() + x, viewWheel.getBottom() + 0.8*bgMargin);
		UiStyle.applyFont(viewBuyLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		viewBuyLabel.setLineStyle(32);
		viewBuyLabel.fitText();

		ButtonWidget viewBuy = state().createButton();
		container.addChild(viewBuy);

		UiStyle.applyButtonStyle(viewBuy, 8);
		viewBuy.setWidth(viewBuyLabel.getWidth() - x/2);
		viewBuy.setId(StateBoosterExpired.BUTTON_BUY);
		viewBuy.alignTo(descLabelWidget.getRight() - x, viewBuyLabel.getCenterY(), 34);
		viewBuy.setVisible(false);

		TextStyleRenderer viewShopLabel = state().createLabel();
		container.addChild(viewShopLabel);

		viewShopLabel.setTag(StateBoosterExpired.LABEL_SHOP);
		viewShopLabel.setSize(viewBuyLabel.getWidth(), viewBuyLabel.getHeight());
		viewShopLabel.setAlignment(2);
		// The shop label copies the buy label's size and sits one margin below it, and its button
		// takes the buy button's width.
		viewShopLabel.setPosition(viewBuyLabel.getX(), viewBuyLabel.getBottom() + margin);
		UiStyle.applyFont(viewShopLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		viewShopLabel.setLineStyle(32);
		viewShopLabel.fitText();

		ButtonWidget viewShop = state().createButton();
		container.addChild(viewShop);

		UiStyle.applyButtonStyle(viewShop, 9);
		viewShop.setWidth(viewBuy.getWidth());
		viewShop.setId(StateBoosterExpired.BUTTON_SHOP);
		viewShop.alignTo(descLabelWidget.getRight() - x, viewShopLabel.getCenterY(), 34);
		viewShop.setVisible(false);
	}

	/**
	 * Widgets are created through the display manager, which acts as the widget factory.
	 */
	public WidgetFactory state() {
		return getDisplayManager();
	}
}
