package unnamed;

import com.ixledor.gta.app.states.StateNextLevelInfo;
import com.rennonex.app.widgets.IImageViewWidget;

/**
 * LevelUpInfoPage.java: Class for the information to be shown in the next level info page
 *
 */
public class LevelUpInfoPage extends BasePanel {

	/** shows the bounds of the layouted items. for developing only */
	private static final boolean SHOW_BOUNDS = false;
	/** Relative height of the reward info text */
	private static final double CONTINOUS_TEXT_HEIGHT = 0.06;
	/** Id for the booster animation layer */
	private static final int ANIM_BOOSTER_TAG = IdGenerator.nextId();
	/** Id for the level star */
	private static final int IMAGE_LEVEL_STAR = IdGenerator.nextId();
	
	
	/** Booster animation. */
	private ChestPresenter animation;
	
	/*
	 * (non-Javadoc)
	 * @see unnamed.BasePanel#onPropertyChanged(java.lang.String, java.lang.Object)
	 */
	@Override
	public void onPropertyChanged(final String propertyName,
			final Object value) {
		
		// Let the base panel handle every property first; the booster styling below only adds to
		// it.
		super.onPropertyChanged(propertyName, value);
		
		ViewWidget tv;
		// Without a root widget there are no widgets to look up, so the property is ignored.
		if ((tv = this.getRootWidget()) == null) {
			return;
		}
	
		// Only Boolean values of this property are handled; any other value type leaves the view
		// unchanged.
		if ("property_booster_active".equals(propertyName) && value instanceof Boolean) {
			Boolean boosterActive = (Boolean) value;

			// The bar is found by the id set in layoutLevelProgress; if it is absent, neither the
			// bar style nor the star visibility changes.
			ProgressBarWidget pb = (ProgressBarWidget) tv.findByTag(StateNextLevelInfo.VALUESELECTOR_XP_PROGRESS);
			if (pb != null) {
				if (boosterActive) {
					// Active booster: orange bar with the label on the right, and the booster
					// animation is attached.
					pb.setStyle(ProgressBarWidget.ProgressStyle.DEFAULT, ProgressBarWidget.ProgressColor.ORANGE);
					pb.setAlignment(ProgressBarWidget.ProgressAlignment.RIGHT);
					startAnimation();					
				}
				else {
					pb.setStyle(ProgressBarWidget.ProgressStyle.DEFAULT, ProgressBarWidget.ProgressColor.GREEN);
					pb.setAlignment(ProgressBarWidget.ProgressAlignment.CENTER);
				}
				// The level star is shown only while no booster is active.
				IImageViewWidget tmpWidg = (IImageViewWidget) tv.findByTag(IMAGE_LEVEL_STAR);
				tmpWidg.setVisible(!boosterActive);
			}
		} 
	}


	/**
	 * Layout a part of the next level bonus.
	 * @param fact Factory
	 * @param c Container
	 * @param ticketWidth Width of the entire ticket (not used by the layout).
	 * @param bottomContainerHeight Height of the whole view (not used by the layout).
	 * @param bgId Image name of the ticket background.
	 * @param rewardId Image name of the reward icon
	 * @param infoId Text label Id telling about the kind of bonus (e.g. "next level bonus")
	 * @param infoTextId Text label Id telling about the value for the bonus
	 */
	public final void layoutBonusItem(final WidgetFactory fact, final Container c, final double ticketWidth,
			final double bottomContainerHeight, 
			final String bgId, final String rewardId, final int infoId, final int infoTextId) {
		
		ViewWidget tmpWidg;
		TextStyleRenderer tmpTextStyle;

		// ticket background
		IImageViewWidget border = fact.createImage(bgId);
		c.addChild(border);
		final Dimension img = border.getImage();
		// Multiplying by 1.0 forces floating-point division, e.g. a 300x200 image gives 1.5 rather
		// than 1.
		final double aspectRatio = img.width / (img.height * 1.0);
		final double height = c.getHeight();
		// Width follows the container height so the ticket keeps its aspect ratio, e.g. height 200
		// at 1.5 gives width 300.
		final double width = height * aspectRatio;
		border.setSize(width, height);
		// Shifted up by 5% of the container height.
		border.setY(0.05 * -c.getHeight());
		border.centerHorizontally();

		// reward icon
		IImageViewWidget rewardsText = fact.createImage(rewardId);
		c.addChild(rewardsText);
		final Dimension dim = rewardsText.getImage();
		// The icon is half the ticket height; its width keeps the icon's own aspect ratio.
		double destHeight = border.getHeight() * 0.5;
		double destWidth = destHeight * (dim.width / (dim.height * 1.0));
		rewardsText.setSize(destWidth, destHeight);

		// The right edge sits 8% of the ticket width inside the ticket's right edge, measured from
		// the container's left edge; e.g. ticket 300, icon 90 gives X = 300 - 90 - 24 = 186.
		rewardsText.setX(0.00 * border.getWidth() + border.getWidth()
				- rewardsText.getWidth() - 0.08 * border.getWidth());
		rewardsText.setY(0.08 * border.getHeight());

		// Next level bonus or max bet info text
		tmpTextStyle = fact.createTextWidget();
		c.addChild(tmpTextStyle);
		UiStyle.applyTextStyle(tmpTextStyle, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.HIGHLIGHT);
		tmpTextStyle.setTag(infoId);
		tmpTextStyle.setWidth(0.5 * border.getWidth() / 1.00);
		tmpTextStyle.setMaxLines(2);
		tmpTextStyle.setHeight(border.getHeight() * 0.3);
		tmpTextStyle.setY(border.getHeight() * 0.08);
		// Terms cancel to 0.08 x ticket width, e.g. 24 for a 300 wide ticket, matching the icon's
		// right inset.
		tmpTextStyle.setX(0.5 * border.getWidth() / 1.00
				- 0.5 * border.getWidth() - 0.00 * border.getWidth()
				+ 0.08 * border.getWidth());

		// Bonus/max bet twist
		tmpWidg = fact.createImage("twist");
		c.addChild(tmpWidg);
		tmpWidg.setSize(border.getHeight() * 0.2, border.getHeight() * 0.2);
		// Same Y as the value label below, so the twist and the value form one row under the icon.
		tmpWidg.setY(rewardsText.getBottom() + border.getHeight() * 0.03);
		tmpWidg.setX(0.00 * border.getWidth() + border.getWidth()
				- tmpWidg.getWidth() - 0.07 * border.getWidth());

		// Actual bonus/max bet info 
		tmpTextStyle = fact.createTextWidget();
		c.addChild(tmpTextStyle);
		UiStyle.applyTextStyle(tmpTextStyle, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.HIGHLIGHT);
		tmpTextStyle.setTag(infoTextId);
		// Leaves room for the twist: e.g. ticket 300x200 gives twist 40 and label width 240 - 40 =
		// 200.
		tmpTextStyle.setWidth(border.getWidth() * 0.8 - tmpWidg.getWidth());
		tmpTextStyle.setHeight(border.getHeight() * 0.2);
		tmpTextStyle.setY(rewardsText.getBottom() + border.getHeight() * 0.03);
		// The label ends where the twist begins: X = 300 - 200 - 40 - 24 = 36 in the example
		// above.
		tmpTextStyle.setX(0.00 * border.getWidth() + border.getWidth()
				- tmpTextStyle.getWidth() - tmpWidg.getWidth() - 0.08
				* border.getWidth());
		tmpTextStyle.setFitMode(2);
		tmpTextStyle.setAlignment(32);

	}

	/**
	 * 
	 * @param fact
	 *            Widget factory
	 * @param c
	 *            Container
	 * @param viewWidth
	 *            container width
	 */
	public final void layoutLevelProgress(final WidgetFactory fact,
			final Container c, final double viewWidth) {

		ViewWidget tmpWidg;
		TextStyleRenderer tmpTextStyle;

		// Level progress info label
		TextWidget levelProgressInfo = fact.createTextWidget();
		c.addChild(levelProgressInfo);
		UiStyle.applyFont(levelProgressInfo, 
				UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
		levelProgressInfo.setTag(StateNextLevelInfo.LABEL_LEVEL_PROGRESS_INFO);
		levelProgressInfo.setWidth(viewWidth);
		// Row heights 0.27 + 0.02 + 0.42 + 0.02 + 0.27 add up to the full container height.
		levelProgressInfo.setHeight(c.getHeight() * 0.27);
		levelProgressInfo.setAlignment(32);
		levelProgressInfo.centerHorizontally();
		levelProgressInfo.setMaxLines(2);

		// Background for level progress container
		final Container levelProgress = fact.createFrameContainer(viewWidth, c.getHeight() * 0.42);
		c.addChild(levelProgress);
		levelProgress.setY(levelProgressInfo.getBounds().bottom() + c.getHeight() * 0.02);

		// Level progress meter
		double borderOffset = 0.02 * levelProgress.getHeight();
		final double progressWidth = levelProgress.getWidth() * 0.92;
		final double progressHeight = levelProgress.getHeight() * 0.40;
		
		final ProgressBarWidget progressBar = fact.createProgressBar();
		levelProgress.addChild(progressBar);
		progressBar.setHeight(progressHeight);
		// Right-aligns the bar, so X is 8% of the width, e.g. 40 for a 500 wide container.
		progressBar.setX(levelProgress.getWidth() - progressWidth);
		// The bar's bottom sits 2% of the container height above the container bottom.
		progressBar.setY(
				  levelProgress.getHeight() - borderOffset - progressHeight);
		progressBar.setWidth(progressWidth);
		progressBar.setTag(StateNextLevelInfo.VALUESELECTOR_XP_PROGRESS);
		progressBar.setTextMode(ProgressBarWidget.ProgressTextMode.VALUE_IN_PERCENT);
		UiStyle.applyProgressStyle(progressBar, ProgressBarWidget.ProgressStyle.DEFAULT, ProgressBarWidget.ProgressColor.GREEN);
		
		// The "Back" button at start of Level progress
		final ViewWidget backButton = fact.createImage("userbar_button_back");
		levelProgress.addChild(backButton);
		// Square button as tall as the progress container; the level background is sized from it.
		backButton.setSize(levelProgress.getHeight(), levelProgress.getHeight());

		// Player level indicator
		final ViewWidget levelBackground = fact.createImage("profile_level_bg");
		levelProgress.addChild(levelBackground);
		levelBackground.setHeight(backButton.getWidth());
		levelBackground.setWidth(backButton.getWidth() * 1.25);
		levelBackground.setY(backButton.getHeight() * 0.28);
		
		// Center the back button on the level background
		backButton.setX(levelBackground.getX() + levelBackground.getWidth() / 2.00 - backButton.getWidth() / 2.00);
		tmpTextStyle = fact.createTextWidget();
		levelProgress.addChild(tmpTextStyle);
		UiStyle.applyFont(tmpTextStyle, 
				UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
		tmpTextStyle.setTag(StateNextLevelInfo.LABEL_CURRENT_LEVEL);
		// The current-level label covers exactly the level background.
		tmpTextStyle.setBounds(new Bounds2(levelBackground.getX(), levelBackground
				.getY(), levelBackground.getWidth(), levelBackground.getHeight()));
		tmpTextStyle.setAlignment(32);
		tmpTextStyle.setFitMode(3);
		
		// Level star image
		tmpWidg = fact.createImage("profile_star");
		levelProgress.addChild(tmpWidg);
		tmpWidg.setSize(0.7 * levelProgress.getHeight(),
				0.7 * levelProgress.getHeight());
		tmpWidg.setY((int) (tmpWidg.getHeight() * 0.08));
		// Centred within the level background's width, measured from the container's left edge.
		tmpWidg.setX(levelBackground.getWidth() / 2.00 - tmpWidg.getWidth() / 2.00);
		
		// Hidden initially
		tmpWidg.setDisplayed(false);
		// onPropertyChanged looks the star up by this id.
		tmpWidg.setTag(IMAGE_LEVEL_STAR);
		
		
		// "How to level up" info label
		levelProgressInfo = fact.createTextWidget();
		c.addChild(levelProgressInfo);
		UiStyle.applyFont(levelProgressInfo, 
				UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
		levelProgressInfo.setTag(StateNextLevelInfo.LABEL_HOW_TO_LEVEL_UP_INFO);
		levelProgressInfo.setWidth(viewWidth);
		levelProgressInfo.setHeight(c.getHeight() * 0.27);
		// Below the progress container with the same 2% gap as above it.
		levelProgressInfo.setY(levelProgress.getBottom() + c.getHeight() * 0.02);
		levelProgressInfo.setAlignment(32);
		levelProgressInfo.centerHorizontally();
		levelProgressInfo.setMaxLines(2);
	
		// Booster time indicator
		TextStyleRenderer boosterTime = fact.createTextWidget();
		levelProgress.addChild(boosterTime);
		UiStyle.applyFont(boosterTime,
				UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		boosterTime.setTag(StateNextLevelInfo.LABEL_BOOSTER_TIME);
		boosterTime.setHeight(progressHeight);
		boosterTime.setWidth(progressWidth);
		// tmpTextStyle is still the current-level label here, so this must stay before it is
		// reused for the percentage label.
		boosterTime.setAnchoredPosition(tmpTextStyle.getTextRight() + UiStyle.getSpacing() / 2.0,
				progressBar.getCenterY(), 33);

		boosterTime.setAlignment(32);
		boosterTime.setFitMode(1);
		boosterTime.setShadow(0xFF000000, 1.00f,
				1.00f, 6.00f);

		// Booster animation layer
		animation = PopupFactory.createBoosterAnimation(getActivity());
		tmpWidg = getDisplayManager().createLayer();
		levelProgress.addChild(tmpWidg);
		// startAnimation finds the layer by this id.
		tmpWidg.setTag(ANIM_BOOSTER_TAG);
		// Square and sized from the outer container height, not from the progress container.
		tmpWidg.setWidth(0.6 * c.getHeight());
		tmpWidg.setHeight(0.6 * c.getHeight());
		tmpWidg.layoutWithGravity(backButton.getCenterX(),
				backButton.getCenterY() - backButton.getHeight() * 0.1,
				35);
		tmpWidg.setDisplayed(false);

		// Booster percentage label
		tmpTextStyle = getDisplayManager().createTextWidget();
		levelProgress.addChild(tmpTextStyle);
		tmpTextStyle.setTag(StateNextLevelInfo.LABEL_BOOSTER_PERCENTAGE);
		// Overlays the animation layer: starts 44% down and is a quarter of its height, so the
		// layer must be positioned first.
		tmpTextStyle.setX(tmpWidg.getX());
		tmpTextStyle.setY(tmpWidg.getY() + tmpWidg.getHeight() * 0.44);
		tmpTextStyle.setWidth(tmpWidg.getWidth());
		tmpTextStyle.setHeight(tmpWidg.getHeight() / 4.00);
		tmpTextStyle.setAlignment(32);
		tmpTextStyle.setFitMode(3);
		UiStyle.applyFont(tmpTextStyle, 
				UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		tmpTextStyle.setMaxLines(1);
		// Runs after font and line limit are set, since both affect the fit.
		tmpTextStyle.fitText();
		tmpTextStyle.setShadow(0x50000000, -1.0f, -1.0f, 3.0f);
	}

	/**
	 * Shows the upcoming rewards..this includes next level bonus
	 * and max bet 
	 * 
	 * @param tf
	 *            Widget factory
	 * @param c
	 *            Outer container
	 * @param ticketWidth
	 * @param bottomContainerHeight
	 */
	public final void layoutTicket(final WidgetFactory tf, final Container c, 
			final double ticketWidth, final double bottomContainerHeight) {

		TextWidget tmpTextStyle;
		final double fontSize;

		// container background image
		IImageViewWidget background = tf.createImage("ticket_bg");
		c.addChild(background);
		background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

		// banner image on the ticket
		IImageViewWidget banner = tf.createImage("header_levelupinfo_banner");
		c.addChild(banner);
		// Height-to-width ratio of the banner's initial size, e.g. 0.25 gives 100 high for a 400
		// wide banner.
		final double bannerAspect = banner.getHeight() / banner.getWidth();
		final double bannerWidth = c.getWidth() * 0.4;
		banner.setSize(bannerWidth, bannerAspect * bannerWidth);
		banner.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

		// Star image in ticket banner
		IImageViewWidget star = tf.createImage("header_levelupinfo_star");
		c.addChild(star);
		final double starAspect = star.getWidth() / star.getHeight();
		// The star is 1.8 times the banner height, e.g. 180 for a 100 high banner.
		final double destHeight = banner.getHeight() * 1.8;
		star.setSize(starAspect * destHeight, destHeight);
		star.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
		// Raised by 10% of its own height above the container top.
		star.setY(-star.getHeight() * 0.1);
		star.centerHorizontally();
	
		// Positioned after the star because its Y depends on the star's bottom; it overlaps the
		// star's lower 35%.
		banner.centerHorizontally();
		banner.setY(star.getBottom() - star.getHeight() * 0.35);
	
		// Ticket background below the star
		background.setSize(ticketWidth, c.getHeight() - star.getBottom());
		background.setY(star.getBottom());

		// Next level title
		fontSize = 0.06 * bottomContainerHeight;
		tmpTextStyle = tf.createTextWidget();
		c.addChild(tmpTextStyle);
		UiStyle.applyFont(tmpTextStyle, 
				UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
		tmpTextStyle.setTag(StateNextLevelInfo.LABEL_NEXT_LEVEL);
		tmpTextStyle.setWidth(banner.getWidth() * 0.6);
		tmpTextStyle.setHeight(fontSize);
		tmpTextStyle.centerHorizontally();
		tmpTextStyle.setY(banner.getY() + banner.getHeight() * 0.1);
		tmpTextStyle.setFitMode(3);
		tmpTextStyle.setAlignment(32);

		// Reward info text
		tmpTextStyle = tf.createTextWidget();
		c.addChild(tmpTextStyle);
		UiStyle.applyFont(tmpTextStyle, 
				UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
		tmpTextStyle.setTag(StateNextLevelInfo.LABEL_NEXT_LEVEL_REWARD_INFO);
		tmpTextStyle.setSize(ticketWidth, CONTINOUS_TEXT_HEIGHT
				* bottomContainerHeight);
		tmpTextStyle.setY(banner.getBottom() + c.getHeight() * 0.02);
		tmpTextStyle.centerHorizontally();
		tmpTextStyle.setFitMode(3);

		// left container showing info about the next level bonus
		final Container hBoxLeft = tf.createFrameContainer(c.getWidth() * 0.45, background.getHeight() * 0.8);
		c.addChild(hBoxLeft);
		hBoxLeft.setY(tmpTextStyle.getBottom() + c.getHeight() * 0.02);
		// A 2% gap around the centre, e.g. ticket 1000 and box 450: left box X 40, right box X
		// 510.
		hBoxLeft.setX(0.50 * ticketWidth - 0.01 * ticketWidth
				- hBoxLeft.getWidth());

		// right container showing max bet.
		final Container hBoxRight = tf.createFrameContainer(c.getWidth() * 0.45, background.getHeight() * 0.8);
		c.addChild(hBoxRight);
		hBoxRight.setY(tmpTextStyle.getBottom() + c.getHeight() * 0.02);
		hBoxRight
		.setX(0.50 * ticketWidth + 0.01 * ticketWidth);

		// Layout next level bonus
		layoutBonusItem(tf, hBoxLeft, ticketWidth, bottomContainerHeight,
				"levelticket_01", "coins", StateNextLevelInfo.LABEL_INFO_NEXT_LEVEL_BONUS,
				StateNextLevelInfo.LABEL_NEXT_LEVEL_BONUS);

		// Layout max bet
		layoutBonusItem(tf, hBoxRight, ticketWidth, bottomContainerHeight,
				"levelticket_02", "icon_maxbetraise",
				StateNextLevelInfo.LABEL_INFO_NEXT_LEVEL_MAX_BET, StateNextLevelInfo.LABEL_NEXT_MAX_BET);
	}

	
	/**
	 * Sets up the booster animation.
	 */
	public final void startAnimation() {
		
		ViewWidget tv = getRootWidget();
		if (tv != null) {
			LayerWidget lw = (LayerWidget) tv.findByTag(ANIM_BOOSTER_TAG);
	
			// Nothing happens until layout has created both the animation and its layer.
			if (animation != null && lw != null) {
				
				lw.setAnimation(animation);
				// Each time the animation finishes it is started again, so it repeats.
				animation.setOnFinished(new Runnable() {
					@Override
					public void run() {
						animation.start();
					}
					
				});				
				lw.setDisplayed(true);
				// Without its file there is nothing to play: the restart above would recurse.
				if (animation.player != null) animation.start();
			}
		}
	}
	
	
	
	/**
	 * Starts the whole layout process
	 */
	@Override
	public void animate(Container c, final LayoutContext ctx, final ViewState cur, final ElementAnimator cc, final Bounds2 bounds) {
		final WidgetFactory tf = getDisplayManager();
		
		addCloseableTitle(StateNextLevelInfo.LABEL_TITLE, null);
		
		// Full available size for the layout process
		double height = c.getHeight();
		double width = c.getWidth();

		// Topmost container holding the progress bar, player info etc.
		final Container topContainer = tf.createFrameContainer(width, 0.4 * height);
		c.addChild(topContainer);
		topContainer.setShowBounds(SHOW_BOUNDS);// Debugging aid

		// The bottom container containing the rewards info text
		final Container bottomContainer = tf.createFrameContainer(width, 0.6 * height);
		c.addChild(bottomContainer);
		bottomContainer.setY(topContainer.getBottom());

		// Layout progress stuff
		layoutLevelProgress(tf, topContainer, width);

		// Layout the rewards text
		layoutTicket(tf, bottomContainer, width, height);
	}

}
