/*
 * Lays out the VIP level-down screen: a title, a description, an optional downgrade notice, two
 * buttons, and badges for the old and new levels joined by an arrow. animate reads the downgrade
 * flag and both levels from the layout properties. When a level is unset, it falls back to the
 * session's current VIP level. Every element is sized as a fraction of the root.
 */
package unnamed;

import com.ixledor.gta.app.states.StateVIPLevelDown;
import com.rennonex.app.widgets.IImageViewWidget;

public class VipLevelDownPanel extends BasePanel {
    /**
     * Tag ids taken once at class load and shared by all instances; they identify the images for
     * the init entries at the end of animate.
     */
    private static final int IMAGE_PREV_LEVEL = IdGenerator.nextId();
    private static final int IMAGE_NEW_LEVEL = IdGenerator.nextId();
    private static final int IMAGE_ARROW = IdGenerator.nextId();
    private static final int IMAGE_WARNING = IdGenerator.nextId();

	public VipLevel oldLevel = null;
	public VipLevel newLevel = null;

	@Override
	public void onPropertyChanged(String name, Object value) {
		super.onPropertyChanged(name, value);

		if ("property_old_level".equals(name) && value instanceof VipLevel) {
			oldLevel = (VipLevel) value;
		}

		if ("property_new_level".equals(name) && value instanceof VipLevel) {
			newLevel = (VipLevel) value;
		}
	}

	/**
	 * Shared by the description and the downgrade notice so both get the same font size, line
	 * style and alignment; the label id becomes the widget's tag.
	 */
	public final void addLabel(WidgetFactory factory, Container root, int label, Bounds2 space) {
		TextWidget text =  factory.createTextWidget();
		root.addChild(text);
		text.setTag(label);
		UiStyle.applyFontSize(text, UiStyle.FontSize.NORMAL);
		text.setBounds(space);
		text.setLineStyle(3);
		text.setAlignment(32);
	}

	@Override
	public void animate(Container root, LayoutContext layout, ViewState viewState, ElementAnimator context, Bounds2 availableSpace) {
		WidgetFactory factory = getDisplayManager();
		StateVIPLevelDown state = (StateVIPLevelDown) viewState;

		UserModel user = state.getGameContext().getSessionModel();
		// Stays NONE when there is no session model or no VIP status.
		VipLevel currentLevel = VipLevel.NONE;

		if (user != null) {
			PlayerVipStatus userCountry = user.getVipStatus();
			if (userCountry != null) {
				currentLevel = userCountry.getLevel();
			}
		}

		Object isDowngradeObj = layout.getProperty("property_is_downgrade");
		boolean isDowngrade = false;

		// When present, the property must be a Boolean, or the cast throws.
		if (isDowngradeObj != null) {
			isDowngrade = (Boolean) isDowngradeObj;
		}

		double itemHeight = 0.14 * root.getHeight();
		double marginVertical = 0.03 * root.getHeight();

		Bounds2 titleSpace = new Bounds2(root.getWidth() * 0.06, 0, root.getWidth() * 0.88, root.getHeight() * 0.25);
		Bounds2 buttonSpace = new Bounds2(root.getWidth() * 0.3, root.getHeight() * 0.7, root.getWidth() * 0.4, itemHeight);

        Bounds2 downgradeSpace = new Bounds2(titleSpace.x, buttonSpace.y - itemHeight, titleSpace.width, root.getHeight() * 0.13);
		// Content starts 30 below the title for a root height of 1000 and ends 40 above what sits
		// below it: 550 when the downgrade notice starts at 560, 690 when the buttons start at
		// 700.
		Bounds2 contentSpace = (isDowngrade ?
                new Bounds2(root.getWidth() * 0.03, titleSpace.bottom() + marginVertical, root.getWidth() * 0.94, downgradeSpace.y - 0.04 * root.getHeight() - titleSpace.bottom()) :
                new Bounds2(root.getWidth() * 0.03, titleSpace.bottom() + marginVertical, root.getWidth() * 0.94, buttonSpace.y - 0.04 * root.getHeight() - titleSpace.bottom()));

		addCloseableTitle(StateVIPLevelDown.LABEL_TITLE, null);

		this.addLabel(factory, root, StateVIPLevelDown.LABEL_DESC, titleSpace);

		if (isDowngrade) {
			this.addLabel(factory, root, StateVIPLevelDown.LABEL_DOWNGRADE_NOTIFICATION, downgradeSpace);
		}

		ButtonWidget moreInfoBtn = factory.createButton();
		root.addChild(moreInfoBtn);
		UiStyle.applyButtonStyle(moreInfoBtn, 12);
		// The two buttons sit on either side of the centre with a gap of twice the margin. For a
		// root 1000 wide, buttonSpace is 400 and each button about 333, so more-info ends at 500
		// minus the margin and purchase starts at 500 plus it.
		moreInfoBtn.setWidth(buttonSpace.width / 1.2);
		moreInfoBtn.setPosition(root.getWidth() / 2.0 - moreInfoBtn.getWidth() - UiStyle.getMargin(), buttonSpace.y);
		moreInfoBtn.setTag(StateVIPLevelDown.BUTTON_MORE_INFO);

		ButtonWidget purchaseBtn = factory.createButton();
		root.addChild(purchaseBtn);
		UiStyle.applyButtonStyle(purchaseBtn, 11);
		purchaseBtn.setWidth(buttonSpace.width / 1.2);
		purchaseBtn.setPosition(root.getWidth() / 2.0 + UiStyle.getMargin(), buttonSpace.y);
		purchaseBtn.setTag(StateVIPLevelDown.BUTTON_PURCHASE);

		// The state sets both levels before this layout runs (onPropertyChanged only follows it),
		// so they are read from the view here, as the downgrade flag is. Without them, derive them
		// from the current level.
		oldLevel = (VipLevel) layout.getProperty("property_old_level");
		newLevel = (VipLevel) layout.getProperty("property_new_level");
		// With no level given, a downgrade treats the current level as the new one and
		// currentLevel.next() as the old one. Otherwise the current level is the old one and
		// currentLevel.getLowerLevel() is the new one.
		VipLevel prevAccountType = (oldLevel != null ? oldLevel : isDowngrade ? currentLevel.next() : currentLevel);
		VipLevel newAccountType = (newLevel != null ? newLevel : isDowngrade ? currentLevel : currentLevel.getLowerLevel());

		double levelImageCenter = contentSpace.y + contentSpace.height * 0.5;
		double levelImageHeight = 0.19 * root.getHeight();

		IImageViewWidget oldLevelImage = factory.createImage(VipUtils.getVipBadgeKey(prevAccountType));

        Dimension image = oldLevelImage.getImage();
        // The old badge keeps its image's aspect ratio at a height of 19% of the root; the new
        // badge reuses that width and height, each scaled by 1.5.
        double oldLevelImageWidth = levelImageHeight * (image.width / image.height);

		root.addChild(oldLevelImage);
		oldLevelImage.setTag(IMAGE_PREV_LEVEL);
		// The old badge's right edge lies at 45.5% of the content width and the new badge starts
		// at 51.5%; the arrow spans from 37% to 63%.
		oldLevelImage.setBounds(
			new Bounds2(
				(contentSpace.x + contentSpace.width * 0.455) - oldLevelImageWidth,
                levelImageCenter - levelImageHeight * 0.6,
                oldLevelImageWidth,
				levelImageHeight
			)
		);

        ViewWidget newLevelImage = factory.createImage(VipUtils.getVipBadgeKey(newAccountType));
		root.addChild(newLevelImage);
		newLevelImage.setTag(IMAGE_NEW_LEVEL);
		newLevelImage.setBounds(
				new Bounds2(
						contentSpace.x + contentSpace.width * 0.515,
						levelImageCenter - levelImageHeight * 0.6,
						oldLevelImageWidth * 1.5,
						levelImageHeight * 1.5));

        // The warning badge is added only when this is not a downgrade, placed above and to the
        // left of the old badge.
        if (!isDowngrade) {
            ViewWidget warningImage = factory.createImage("vip_leveldown_warning");
            root.addChild(warningImage);
            warningImage.setTag(IMAGE_WARNING);
            warningImage.setBounds(new Bounds2(
                contentSpace.x + contentSpace.width * 0.416 - oldLevelImageWidth,
                levelImageCenter - levelImageHeight * 1.13,
                oldLevelImageWidth * 1.1,
                levelImageHeight * 1.1
            ));
        }

		ViewWidget arrowImage = factory.createImage("vip_leveldown_arrow");
		root.addChild(arrowImage);
		arrowImage.setTag(IMAGE_ARROW);
		arrowImage.setBounds(
			new Bounds2(
				contentSpace.x + contentSpace.width * 0.37,
				levelImageCenter - levelImageHeight * 0.9,
				contentSpace.width * 0.26,
				levelImageHeight * 0.75
		));

		ElementStateHelper.addInitEntries(
			context,
			new int[]{
                IMAGE_PREV_LEVEL,
                IMAGE_WARNING,
                IMAGE_NEW_LEVEL,
                IMAGE_ARROW,
				StateVIPLevelDown.BUTTON_MORE_INFO,
				StateVIPLevelDown.BUTTON_PURCHASE
			},
			0
		);
	}
}
