/*
 * Builds a scrollable profile screen and then keeps its layout in step with values pushed in
 * later. createWidget builds every widget once: a top row of user, level and VIP panels, the
 * registered-account rows, a guest upgrade area while the state machine holds no GAME state, a
 * parent container, web-user rows, three hidden notification boxes, optional delete and consent
 * sections, and two fade overlays. Later code finds widgets again by tag or by
 * AccountSettingsComponent id, and the callbacks skip their work while the root widget is null.
 * Most property changes are posted to the activity handler, where updateProfileLayout and
 * populateWebUserInfo restack the sections vertically and set contentBottom, which onScrolled
 * turns into overlay alpha.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import java.util.List;

import unnamed.UiStyle.FontSize;
import unnamed.UiStyle.FontWeight;
import unnamed.UiStyle.TextEffect;

/**
 * Profile screen showing the user overview with level and VIP progress, the
 * account settings of registered users or the upgrade area for guests, and the
 * web user information.
 */
public class ProfileScreen extends ViewBuilderAttacher implements ScrollListener {
	public static final boolean SHOW_BOUNDS = false;

	/**
	 * Tag of the ScrollLayout; findByTag with it locates the scroll view to refresh its content,
	 * toggle its visibility or detach this listener in release.
	 */
	private static final int SCROLL_VIEW = IdGenerator.nextId();

	// main containers
	private static final int CONTAINER_REGISTERED_PROFILE = IdGenerator.nextId();
	/**
	 * Tags taken from IdGenerator when the class initialises; createWidget sets them with setTag
	 * and later code finds the same widgets again with findByTag.
	 */
	private static final int CONTAINER_GUEST_PROFILE = IdGenerator.nextId();
	private static final int CONTAINER_WEB_USER_INFO = IdGenerator.nextId();
	private static final int CONTAINER_COMMON_PROFILE_INFO = IdGenerator.nextId();
	private static final int CONTAINER_DELETE = IdGenerator.nextId();
	private static final int CONTAINER_CONSENT = IdGenerator.nextId();
	private static final int IMAGE_PROFILE = IdGenerator.nextId();
	private static final int SPLIT_LINE_1 = IdGenerator.nextId();
	private static final int SPLIT_LINE_2 = IdGenerator.nextId();
	private static final int CONTAINER_UPDATE_MAIL = IdGenerator.nextId();
	private static final int CONTAINER_UPDATE_SUCCESS = IdGenerator.nextId();
	private static final int CONTAINER_UPDATE_FAILED = IdGenerator.nextId();
	private static final int CONTAINER_LEVEL_INFO = IdGenerator.nextId();
	private static final int IMAGE_LEVEL_INFO = IdGenerator.nextId();
	private static final int CONTAINER_VIP_INFO = IdGenerator.nextId();
	private static final int IMAGE_VIP_INFO = IdGenerator.nextId();
	private static final int IMAGE_LEVEL_STAR = IdGenerator.nextId();

	// colors, paddings, widths, height
	private static final double CONTAINER_USER_OVERVIEW_HEIGHT = 0.31;
	/**
	 * Most sizes below are fractions of a parent's width or height rather than pixels. The top row
	 * uses 54% + 20% + 20% of the width plus two 3% gaps, filling it exactly: at width 1000 the
	 * level panel starts at 570 and the VIP panel at 800.
	 */
	private static final double CONTAINER_USER_OVERVIEW_PADDING = 0.03;
	private static final double CONTAINER_COMMON_PROFILE_INFO_PADDING = 0.04;
	private static final double CONTAINER_COMMON_PROFILE_INFO_WIDTH = 0.54;
	private static final double CONTAINER_LEVEL_INFO_WIDTH = 0.2;
	private static final double CONTAINER_LEVEL_INFO_PADDING = 0.02;
	private static final double CONTAINER_VIP_INFO_WIDTH = 0.2;
	private static final double CONTAINER_VIP_INFO_PADDING = 0.02;
	private static final double LOGOUT_BUTTON_WIDTH = 0.75;
	/**
	 * Share of the level panel's height given to its background image; positionLevelStar reuses it
	 * to place the star an eighth of that height below the title.
	 */
	private static final double USER_LEVEL_PROGRESS_BACKGROUND_HEIGHT = 0.7;
	private static final double REGISTERED_USER_HEIGHT_PADDING = 0.1;
	private static final double REGISTERED_USER_WIDTH_PADDING = 0.02;
	private static final double REGISTERED_USER_LABEL_WIDTH = 0.8;
	/**
	 * Height of one text row as a share of root height; several labels take the larger of this and
	 * their own line height.
	 */
	private static final double CONTINUOUS_TEXT_HEIGHT = 0.06;
	private static final int CONTAINER_BACKGROUND_COLOR = 0x22FFFFFF;
	private static final int COLOR_GREEN = -15939733;
	private static final int COLOR_NEUTRAL = -1;
	// star images
	private static final String IMAGE_NAME_LEVEL_STAR_REGULAR = "profile_star";
	/**
	 * Star image swapped in by the booster property while an XP booster is active; the regular
	 * name is restored when it ends.
	 */
	private static final String IMAGE_NAME_LEVEL_STAR_XP_BOOSTED = "profile_boosted_xp_icon";
	/**
	 * Full width and 8% of root height; populateWebUserInfo uses its x, width and height to lay
	 * out the key/value rows long after createWidget sets it.
	 */
	public Bounds2 headerBounds;

	/**
	 * 1% of root height, set in createWidget; the gap between stacked sections and rows in every
	 * layout method.
	 */
	public double verticalPadding;

	/**
	 * 0.6% of root width; only used as the gap between a level or VIP title and its info icon.
	 */
	public double horizontalPadding;
	/**
	 * Bottom of the last section below the web info, set by populateWebUserInfo; stays 0 until
	 * then, which keeps onScrolled from changing the overlays.
	 */
	public double contentBottom;
	/**
	 * Full height of the guest area, measured in createWidget because updateProfileLayout shrinks
	 * that container to 1 for registered users and needs this to restore it.
	 */
	public double guestContainerHeight;
	/**
	 * Overlay images over the scroll view's top and bottom edges, faded by onScrolled; release
	 * sets both to null.
	 */
	public IImageViewWidget filterTopLayer;
	public IImageViewWidget filterBottomLayer;
	// animation
	private static final float UPDATE_MESSAGE_FADE_DURATION = 0.2f;

	/**
	 * Builds the widget tree once, top to bottom, placing most widgets from the ones already
	 * placed, so the order of steps matters. Vertical positions of the split lines, parent
	 * container, web info and extension sections are left for updateProfileLayout and
	 * populateWebUserInfo. Returns the root container, which holds the scroll view, the three
	 * notification boxes and the filter layers.
	 */
	@Override
	public ViewWidget createWidget(Object source, LayoutContext ctx, ViewState viewState, ElementAnimator renderOptions,
			Bounds2 layoutBounds) {
		WidgetFactory factory = this.getDisplayManager();

		// root container
		Container root = factory.addContainer(source);
		double height = root.getHeight();
		double width = root.getWidth();

		// Height of the top row holding the user, level and VIP panels, 31% of root height.
		double userOverviewHeight = height * CONTAINER_USER_OVERVIEW_HEIGHT;

		// headerSize spans the full width and 12.5% of height and sizes the registered-account
		// rows, the guest background, the upgrade button and the split lines; headerBounds, 8%
		// high, sizes the web-info labels.
		Bounds2 headerSize = new Bounds2(0, 0, width, height * 0.125);
		headerBounds = new Bounds2(headerSize.x, 0, headerSize.width, height * 0.08);

		// Derived from the root size: height 800 gives verticalPadding 8 and width 1000 gives
		// horizontalPadding 6.
		verticalPadding = height * 0.01;
		horizontalPadding = width * 0.006;

		// scroll
		ScrollLayout scroll = factory.createScrollLayout(false);
		// the rows scrolled out of the tab do not draw over the settings' title and tabs
		root.setClipChildren(true);
		root.addChild(scroll);
		scroll.setTag(SCROLL_VIEW);
		scroll.setBounds(new Bounds2(0, 0, width, height));

		// user image with logout button
		double profileContainerWidth = width * CONTAINER_COMMON_PROFILE_INFO_WIDTH;
		Container profileContainer = factory.createFrameContainer(profileContainerWidth, userOverviewHeight);
		scroll.addChild(profileContainer);
		profileContainer.setTag(CONTAINER_COMMON_PROFILE_INFO);
		profileContainer.setSize(profileContainerWidth, userOverviewHeight);

		double levelWidth = width * CONTAINER_LEVEL_INFO_WIDTH;
		Container levelInfo = factory.createFrameContainer(levelWidth, userOverviewHeight);
		scroll.addChild(levelInfo);
		levelInfo.setTag(CONTAINER_LEVEL_INFO);
		levelInfo.setSize(levelWidth, userOverviewHeight);
		// The level panel sits one 3% gap to the right of the profile panel; the VIP panel below
		// adds a second gap after the level panel.
		levelInfo.setX(profileContainer.getWidth() + width * CONTAINER_USER_OVERVIEW_PADDING);

		// The VIP panel reuses the level panel's width, so both are 20% of the root width.
		Container vipContainer = factory.createFrameContainer(levelWidth, userOverviewHeight);
		scroll.addChild(vipContainer);
		vipContainer.setTag(CONTAINER_VIP_INFO);
		vipContainer.setSize(levelWidth, userOverviewHeight);
		vipContainer.setX(profileContainer.getWidth() + levelInfo.getWidth()
				+ width * 2d * CONTAINER_USER_OVERVIEW_PADDING);

		// image
		IImageViewWidget userImage = factory.createImage("profile_image_settings");
		profileContainer.addChild(userImage);
		userImage.setTag(IMAGE_PROFILE);
		// Scales the profile image to 80% of the panel height keeping its aspect ratio: a 200x100
		// image in a 150-high panel becomes 120 high, scale 1.2, 240 wide.
		Dimension imageDimension = userImage.getImage();
		double profileImageHeight = profileContainer.getHeight() * 0.8;
		double scaleFactor = (profileImageHeight) / (imageDimension.height * 1.0);
		userImage.setSize(imageDimension.width * scaleFactor, profileImageHeight);
		userImage.requestLayout();

		// labels
		// nickname
		TextStyleRenderer nickname = factory.createAdvancedTextView();
		profileContainer.addChild(nickname);
		UiStyle.applyTextStyle(nickname, FontSize.LARGE, FontWeight.BOLD, TextEffect.HIGHLIGHT);
		nickname.setId(AccountSettingsComponent.LABEL_NICKNAME);
		// The nickname fills the panel width right of the image minus padding on both sides,
		// truncated to whole pixels; its x leaves one padding after the image.
		nickname.setWidth(profileContainer.getWidth() - userImage.getWidth()
				- (int) (profileContainer.getWidth() * CONTAINER_COMMON_PROFILE_INFO_PADDING * 2));
		// Never shorter than one line of the applied font, even when 6% of root height is less.
		nickname.setHeight(Math.max(height * 0.06, nickname.getLineHeight()));
		nickname.setX(userImage.getWidth()
				+ (int) (profileContainer.getWidth() * CONTAINER_COMMON_PROFILE_INFO_PADDING));
		nickname.setAlignment(32);

		// logout
		ButtonWidget logoutButton = factory.createButton();
		profileContainer.addChild(logoutButton);
		UiStyle.applyButtonStyle(logoutButton, 12);
		logoutButton.setTextAlignment(1);
		logoutButton.setId(AccountSettingsComponent.BUTTON_LOGOUT);
		logoutButton.setX(nickname.getX());
		// The logout button starts at half the panel height; onVisibilityChanged moves it and the
		// nickname once the button's visibility is reported.
		logoutButton.setY(profileContainer.getHeight() * 0.5);
		logoutButton.setWidth(nickname.getWidth() * LOGOUT_BUTTON_WIDTH);

		// level
		TextWidget currentLevelTitle = factory.createTextWidget();
		levelInfo.addChild(currentLevelTitle);
		UiStyle.applyFontSize(currentLevelTitle, FontSize.NORMAL);
		currentLevelTitle.setId(AccountSettingsComponent.LABEL_LEVEL_TITLE);
		currentLevelTitle.setHeight(height * CONTINUOUS_TEXT_HEIGHT);
		currentLevelTitle.setAlignment(32);
		currentLevelTitle.setAlignment(1);

		// info icon
		IImageViewWidget levelInfoIcon = factory.createImage("profile_icon_info");
		levelInfo.addChild(levelInfoIcon);
		levelInfoIcon.setTag(IMAGE_LEVEL_INFO);
		Dimension infoIconDimension = levelInfoIcon.getImage();
		// The info icon is 12% of the panel height with its width scaled to keep its aspect ratio;
		// layoutLevelInfo sets its final x when the title text arrives.
		double infoIconScaleFactor = (levelInfo.getHeight() * 0.12) / infoIconDimension.height;
		levelInfoIcon.setSize(infoIconDimension.width * infoIconScaleFactor, levelInfo.getHeight() * 0.12);
		levelInfoIcon.layoutWithGravity(0, height * CONTINUOUS_TEXT_HEIGHT / 2.0, 32);

		// level background image
		IImageViewWidget levelBackgroundImage = factory.createImage("profile_bg_user_level");
		levelInfo.addChild(levelBackgroundImage);
		Dimension imageDim = levelBackgroundImage.getImage();
		double backgroundImageHeight = levelInfo.getHeight() * USER_LEVEL_PROGRESS_BACKGROUND_HEIGHT;
		// The background keeps its aspect ratio at 70% of the panel height and sits 2% of the
		// panel height below the title.
		double backgroundImageWidth = backgroundImageHeight * (imageDim.width / (imageDim.height * 1.0));
		levelBackgroundImage.setSize(backgroundImageWidth, backgroundImageHeight);
		levelBackgroundImage.setY(currentLevelTitle.getBottom()
				+ levelInfo.getHeight() * CONTAINER_LEVEL_INFO_PADDING);
		levelBackgroundImage.layoutWithGravity(levelInfo.getWidth() / 2.0, 0, 3);
		// Progress bar
		int imageViewHeight = (int) (levelBackgroundImage.getHeight() * 0.1);
		ValueSelectorWidget progressBar = factory.createValueSelector();
		levelInfo.addChild(progressBar);
		progressBar.setOffset(220, 140);
		progressBar.setScale(0.2);
		UiStyle.applyProgressColor(progressBar, UiStyle.ProgressColor.BLUE_GREEN);
		progressBar.setId(AccountSettingsComponent.VALUESELECTOR_XP_PROGRESS);
		progressBar.setSize(levelBackgroundImage.getWidth() - imageViewHeight, levelBackgroundImage.getHeight()
				- imageViewHeight);
		progressBar.setY(currentLevelTitle.getBottom() + imageViewHeight / 2.0f
				+ profileContainer.getHeight() * CONTAINER_LEVEL_INFO_PADDING * 1.3d);
		progressBar.layoutWithGravity(levelInfo.getWidth() / 2.0, 0, 3);
		progressBar.setVisible2(false);

		// star
		IImageViewWidget star = factory.createImage(IMAGE_NAME_LEVEL_STAR_REGULAR);
		levelInfo.addChild(star);
		star.setTag(IMAGE_LEVEL_STAR);
		// Placed with the non-boosted size and offset; onPropertyChanged calls positionLevelStar
		// again with the booster state.
		positionLevelStar(star, false, levelInfo, currentLevelTitle);

		// level background
		IImageViewWidget imageViewBackground = factory.createImage("profile_level_bg");
		levelInfo.addChild(imageViewBackground);
		imageViewBackground.setSize(backgroundImageWidth, height * 0.1);
		imageViewBackground.setY(levelBackgroundImage.getHeight());
		imageViewBackground.layoutWithGravity(levelInfo.getWidth() / 2.0, 0, 3);

		// current level
		TextWidget currentLevel = factory.createTextWidget();
		levelInfo.addChild(currentLevel);
		UiStyle.applyFontWeight(currentLevel, UiStyle.FontWeight.BOLD);
		currentLevel.setId(AccountSettingsComponent.LABEL_CURRENT_LEVEL);
		currentLevel.setWidth(levelInfo.getWidth());
		currentLevel.setHeight(height * CONTINUOUS_TEXT_HEIGHT);
		currentLevel.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD),
				UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.2f);
		// Placed at the background image's height plus a third of the title height, the same
		// reference the level plate above uses.
		currentLevel.setY(levelBackgroundImage.getHeight() + currentLevelTitle.getHeight() / 3.0);
		currentLevel.setLineStyle(3);
		currentLevel.setAlignment(32);

		// A button the full size of the level panel, so a tap anywhere in it reaches
		// BUTTON_CURRENT_LEVEL.
		ButtonWidget buttonLevel = factory.createButton();
		levelInfo.addChild(buttonLevel);
		buttonLevel.setId(AccountSettingsComponent.BUTTON_CURRENT_LEVEL);
		buttonLevel.setHeight(levelInfo.getHeight());
		buttonLevel.setWidth(levelInfo.getWidth());

		// VIP
		// level
		TextWidget currentLevelVipTitle = factory.createTextWidget();
		vipContainer.addChild(currentLevelVipTitle);
		UiStyle.applyFontSize(currentLevelVipTitle, FontSize.NORMAL);
		currentLevelVipTitle.setId(AccountSettingsComponent.LABEL_VIP_TITLE);
		currentLevelVipTitle.setHeight(height * CONTINUOUS_TEXT_HEIGHT);
		currentLevelVipTitle.setAlignment(32);
		currentLevelVipTitle.setAlignment(1);

		// info icon
		IImageViewWidget vipInfoIcon = factory.createImage("profile_icon_info");
		vipContainer.addChild(vipInfoIcon);
		vipInfoIcon.setTag(IMAGE_VIP_INFO);
		Dimension vipInfoDimension = vipInfoIcon.getImage();
		double vipInfoFakor = (vipContainer.getHeight() * 0.12) / vipInfoDimension.height;
		vipInfoIcon.setSize(vipInfoDimension.width * vipInfoFakor, vipContainer.getHeight() * 0.12);
		vipInfoIcon.layoutWithGravity(0, height * CONTINUOUS_TEXT_HEIGHT / 2.0, 32);
		// level background image
		IImageViewWidget levelBackgroundVipImage = factory.createImage("profile_bg_user_vip");
		vipContainer.addChild(levelBackgroundVipImage);
		Dimension imageDim2 = levelBackgroundVipImage.getImage();
		double backgroundImageHeight2 = vipContainer.getHeight() * 0.6d;
		double backgroundImageWidth2 = backgroundImageHeight2 * (imageDim2.width / (imageDim2.height * 1.0));
		levelBackgroundVipImage.setSize(backgroundImageWidth2, backgroundImageHeight2);
		levelBackgroundVipImage.setY(currentLevelVipTitle.getBottom()
				+ vipContainer.getHeight() * CONTAINER_VIP_INFO_PADDING);
		levelBackgroundVipImage.layoutWithGravity(vipContainer.getWidth() / 2.0, 0, 3);

		// Create Badge image
        UserModel userModel = ((AppStateRouter) getActivity().getComponents().get(AppStateRouter.COMPONENT_KEY)).getSessionModel();
		// The badge name comes from the session's VIP level, or from null when the user has no VIP
		// status; when VipUtils returns null no badge image is added.
		String badge = VipUtils.getVipBadgeName(userModel.getVipStatus() != null ? userModel.getVipStatus().getLevel() : null, false);
		if (null != badge) {
			IImageViewWidget vipImage = factory.createImage(badge);
			vipContainer.addChild(vipImage);
			Dimension vipImageDimension = vipImage.getImage();
			double vipImageHeight = vipContainer.getHeight() * 0.45d;
			// Width follows the badge's own aspect ratio at 45% height.
			vipImage.setSize(vipImageHeight * (vipImageDimension.width / (vipImageDimension.height * 1.0)), vipImageHeight);
			// The badge top sits below the title by the 2% padding plus 7.5% of the panel height.
			vipImage.setY(currentLevelVipTitle.getHeight() + vipContainer.getHeight() * CONTAINER_VIP_INFO_PADDING
					+ vipContainer.getHeight() * 0.075);
			vipImage.layoutWithGravity(vipContainer.getWidth() / 2.0, 0, 3);
		}


		// Progress bar
		int progressBarHeight = (int) (levelBackgroundVipImage.getHeight() * 0.1);

        // set background color according to current vip tier
		int[] progressColors = VipUtils.getVipColors(userModel.getVipStatus() != null ? userModel.getVipStatus().getLevel() : null);
		ValueSelectorWidget vipProgressBar = factory.createValueSelector();
		vipContainer.addChild(vipProgressBar);
		vipProgressBar.setId(AccountSettingsComponent.VALUESELECTOR_VIP_PROGRESS);
		// Same inset scheme as the XP bar: 10% of the VIP background height removed from both
		// dimensions, and the bar starts hidden.
		vipProgressBar.setSize(backgroundImageWidth2 - progressBarHeight, backgroundImageHeight2 - progressBarHeight);
		vipProgressBar.setOffset(180, 180);
		vipProgressBar.setScale(0.1);
		vipProgressBar.setGradientColors(progressColors[0], progressColors[1]);
		vipProgressBar.setY(currentLevelVipTitle.getBottom() + progressBarHeight / 2.0f
				+ vipContainer.getHeight() * CONTAINER_VIP_INFO_PADDING * 1.3d);
		vipProgressBar.layoutWithGravity(vipContainer.getWidth() / 2.0, 0, 3);
		vipProgressBar.setVisible2(false);

		// current vip tier name
		TextStyleRenderer vipTiername = factory.createAdvancedTextView();
		vipContainer.addChild(vipTiername);
		UiStyle.applyTextStyle(vipTiername, FontSize.LARGE, FontWeight.BOLD, TextEffect.HIGHLIGHT);
		vipTiername.setId(AccountSettingsComponent.LABEL_VIP_LEVEL);
		vipTiername.setWidth(vipContainer.getWidth());
		vipTiername.setHeight(height * CONTINUOUS_TEXT_HEIGHT);
		// The tier name label starts at the bottom of the VIP background image.
		vipTiername.setY(levelBackgroundVipImage.getBottom());
		vipTiername.setLineStyle(3);

		ButtonWidget buttonVip = factory.createButton();
		vipContainer.addChild(buttonVip);
		buttonVip.setId(AccountSettingsComponent.BUTTON_VIP);
		buttonVip.setHeight(vipContainer.getHeight());
		buttonVip.setWidth(vipContainer.getWidth());

		// registered user elements
		Container registeredUserContainer = factory.createFrameContainer((int) width, 1);
		scroll.addChild(registeredUserContainer);
		registeredUserContainer.setTag(CONTAINER_REGISTERED_PROFILE);
		registeredUserContainer.setY(userOverviewHeight + height * 0.02);

		// use header size and add margin
		double labelWidth = headerSize.width * REGISTERED_USER_LABEL_WIDTH;
		// Inside each row, text starts 2% of the header width from the left and 10% of the header
		// height from the top; at height 800 the header is 100 high, giving a top margin of 10.
		double labelHeight = headerSize.height * REGISTERED_USER_HEIGHT_PADDING;
		double labelMargin = headerSize.width * REGISTERED_USER_WIDTH_PADDING;

		// email
		Container emailFrame = factory.createFrameContainer(headerSize.width, 1);
		registeredUserContainer.addChild(emailFrame);
		emailFrame.setTag(IdGenerator.nextId());
		emailFrame.setPosition(headerSize.x, verticalPadding);
		emailFrame.setBackgroundColor(CONTAINER_BACKGROUND_COLOR);

		// title
		TextWidget emailTitle = factory.createTextWidget();
		emailFrame.addChild(emailTitle);
		UiStyle.applyFontSize(emailTitle, UiStyle.FontSize.NORMAL);
		emailTitle.setId(AccountSettingsComponent.LABEL_EMAIL_TITLE);
		emailTitle.setSize(labelWidth, Math.max(height * CONTINUOUS_TEXT_HEIGHT, emailTitle.getLineHeight()));
		emailTitle.setPosition(labelMargin, labelHeight);
		emailTitle.setAlignment(32);

		// current email
		TextWidget currentMail = factory.createTextWidget();
		emailFrame.addChild(currentMail);
		UiStyle.applyFontWeight(currentMail, UiStyle.FontWeight.BOLD);
		currentMail.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.NORMAL)
				* 1.2f);
		currentMail.setId(AccountSettingsComponent.LABEL_CURRENT_EMAIL);
		currentMail.setSize(labelWidth, Math.max(height * CONTINUOUS_TEXT_HEIGHT, currentMail.getLineHeight()));
		currentMail.setPosition(emailTitle.getX(), emailTitle.getBottom());
		currentMail.setAlignment(32);
		currentMail.setY(emailTitle.getBottom());

		// Must run before addEditIcon, which sizes and places the edit button from the frame's
		// current height.
		emailFrame.setHeight(currentMail.getHeight() + emailTitle.getHeight() + labelHeight * 2);

		// edit button
		addEditIcon(factory, emailFrame, AccountSettingsComponent.BUTTON_UPDATE_EMAIL, headerSize);

		// security question
		Container securityQuestionFrame = factory.createFrameContainer(headerSize.width, 1);
		// Each later row is placed one verticalPadding below the bottom of the previous one.
		registeredUserContainer.addChild(securityQuestionFrame);
		securityQuestionFrame.setTag(IdGenerator.nextId());
		securityQuestionFrame.setPosition(headerSize.x, emailFrame.getBounds().bottom() + verticalPadding);
		securityQuestionFrame.setBackgroundColor(CONTAINER_BACKGROUND_COLOR);

		TextWidget securityQuestionTitle = factory.createTextWidget();
		securityQuestionFrame.addChild(securityQuestionTitle);
		UiStyle.applyFontSize(securityQuestionTitle, UiStyle.FontSize.NORMAL);
		securityQuestionTitle.setId(AccountSettingsComponent.LABEL_SECURITY_QUESTION_TITLE);
		securityQuestionTitle.setSize(labelWidth, Math.max(height * CONTINUOUS_TEXT_HEIGHT, securityQuestionTitle.getLineHeight()));
		securityQuestionTitle.setPosition(labelMargin, labelHeight);
		securityQuestionTitle.setAlignment(32);

		TextWidget securityQuestionAnswer = factory.createTextWidget();
		securityQuestionFrame.addChild(securityQuestionAnswer);
		UiStyle.applyFontWeight(securityQuestionAnswer, UiStyle.FontWeight.BOLD);
		securityQuestionAnswer.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD),
				UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.2f);
		securityQuestionAnswer.setId(AccountSettingsComponent.LABEL_CURRENT_SECURITY_QUESTION);
		securityQuestionAnswer.setSize(labelWidth, Math.max(height * CONTINUOUS_TEXT_HEIGHT, securityQuestionAnswer.getLineHeight()));
		securityQuestionAnswer.setPosition(securityQuestionTitle.getX(), securityQuestionTitle.getBottom());
		securityQuestionAnswer.setAlignment(32);

		securityQuestionFrame.setHeight(securityQuestionTitle.getHeight() + securityQuestionAnswer.getHeight()
				+ labelHeight * 2);

		// edit button
		addEditIcon(factory, securityQuestionFrame, AccountSettingsComponent.BUTTON_UPDATE_SECURITY_QUESTION, headerSize);

		// password
		Container newPasswordFrame = factory.createFrameContainer(headerSize.width, 1);
		registeredUserContainer.addChild(newPasswordFrame);
		newPasswordFrame.setTag(IdGenerator.nextId());
		newPasswordFrame.setPosition(headerSize.x, securityQuestionFrame.getBounds().bottom() + verticalPadding);
		newPasswordFrame.setBackgroundColor(CONTAINER_BACKGROUND_COLOR);

		TextWidget passwordTitle = factory.createTextWidget();
		newPasswordFrame.addChild(passwordTitle);
		UiStyle.applyFontSize(passwordTitle, UiStyle.FontSize.NORMAL);
		passwordTitle.setId(AccountSettingsComponent.LABEL_PASSWORD_TITLE);
		passwordTitle.setSize(labelWidth, Math.max(height * CONTINUOUS_TEXT_HEIGHT, passwordTitle.getLineHeight()));
		passwordTitle.setPosition(labelMargin, labelHeight);
		passwordTitle.setAlignment(32);

		TextWidget currentPassword = factory.createTextWidget();
		newPasswordFrame.addChild(currentPassword);
		UiStyle.applyFontWeight(currentPassword, UiStyle.FontWeight.BOLD);
		currentPassword.setId(AccountSettingsComponent.LABEL_CURRENT_PASSWORD);
		currentPassword.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD),
				UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.2f);
		currentPassword.setSize(labelWidth, Math.max(height * CONTINUOUS_TEXT_HEIGHT, currentPassword.getLineHeight()));
		currentPassword.setPosition(passwordTitle.getX(), passwordTitle.getBottom());
		currentPassword.setAlignment(32);

		newPasswordFrame.setHeight(passwordTitle.getHeight() + currentPassword.getHeight() + labelHeight * 2);

		// edit button
		addEditIcon(factory, newPasswordFrame, AccountSettingsComponent.BUTTON_UPDATE_PASSWORD, headerSize);

		// height
		registeredUserContainer.setHeight((int) newPasswordFrame.getBounds().bottom() + verticalPadding);

		// guest profile
		if (!getActivity().getStateMachine().containsStateId(AppStateRouter.StateType.GAME)) {
			Container guestUserContainer = factory.createFrameContainer(width, 1);
			scroll.addChild(guestUserContainer);
			guestUserContainer.setTag(CONTAINER_GUEST_PROFILE);
			guestUserContainer.setY(userOverviewHeight + height * 0.02);

			// add image
			IImageViewWidget addBackgroundImage = factory.createImage("profile_bg_image_loggedout");
			// A faint background scaled to header width with its aspect ratio; its height is later
			// stretched to the bottom of the login label.
			guestUserContainer.addChild(addBackgroundImage);
			Dimension splitLineDim = addBackgroundImage.getImage();
			addBackgroundImage.setSize(headerSize.width, splitLineDim.height / (splitLineDim.width * 1.0)
					* headerSize.width);
			addBackgroundImage.setX(headerSize.x);
			addBackgroundImage.setAlpha(0.1f);

			// guest labels
			TextStyleRenderer descriptionText = factory.createAdvancedTextView();
			// The title is sized and placed before the lightbox because the lightbox's y is
			// derived from its bottom; it is added to the container only further down.
			descriptionText.setId(AccountSettingsComponent.LABEL_UPGRADE_AREA_TITLE);
			descriptionText.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD),
					UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.1f);
			descriptionText.setSize(width * 0.96, height * CONTINUOUS_TEXT_HEIGHT * 1.5);
			descriptionText.setPosition(width * REGISTERED_USER_WIDTH_PADDING, height * 0.0125);

			// add lightbox
			IImageViewWidget upperLightBox = factory.createImage("generic_light_box_bg");
			guestUserContainer.addChild(upperLightBox);
			upperLightBox.setBounds(new Bounds2(width * 0.14d, descriptionText.getBottom() + height * 0.065, width
					* 0.785d, height * 0.21));
			upperLightBox.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

			// The free-spin image is 45% by 35% of the root, aspect-fitted and positioned from the
			// lightbox's left x and centre y with layoutWithGravity.
			IImageViewWidget guestImage = factory.createImage(GameHelpers.getFreeSpinImageName());
			guestUserContainer.addChild(guestImage);
			guestImage.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);

			guestImage.setSize(root.getWidth() * 0.45, root.getHeight() * 0.35);
			guestImage.layoutWithGravity(upperLightBox.getX(), upperLightBox.getCenterY(), 35);

			// static text
			TextStyleRenderer staticTextFree = factory.createAdvancedTextView();
			guestUserContainer.addChild(staticTextFree);
			staticTextFree.setId(AccountSettingsComponent.LABEL_UPGRADE_AREA_FREE_SPINS);
			staticTextFree.setBounds(new Bounds2(width * 0.33d, upperLightBox.getY() + height * 0.03, width * 0.575d,
					height * 0.15));
			UiStyle.applyTextStyle(staticTextFree, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
			staticTextFree.setAlignment(32);
			GameHelpers.applyDefaultColors(staticTextFree);

			guestUserContainer.addChild(descriptionText);
			UiStyle.applyTextStyle(descriptionText, FontSize.XLARGE, FontWeight.BOLD, TextEffect.MESSAGEBOX_YELLOW);

			ButtonWidget upgradeAreaButton = factory.createButton();
			guestUserContainer.addChild(upgradeAreaButton);
			UiStyle.applyButtonStyle(upgradeAreaButton, 11);
			upgradeAreaButton.setId(AccountSettingsComponent.BUTTON_UPGRADE_ACCOUNT);
			upgradeAreaButton.setWidth(headerSize.width * 0.55);
			// The upgrade button is 55% of the header width starting at 22.5%, so it is centred,
			// and sits four paddings below the lightbox.
			upgradeAreaButton.setPosition(headerSize.width * 0.225,
					upperLightBox.getBottom() + verticalPadding * 4d);

			// info label with link to the login page
			TextStyleRenderer loginLabel = factory.createAdvancedTextView();
			guestUserContainer.addChild(loginLabel);
			UiStyle.applyFontSize(loginLabel, FontSize.LARGE);
			loginLabel.setId(AccountSettingsComponent.LABEL_UPGRADE_AREA_LOGIN);
			loginLabel.setWidth(width * 0.96);
			loginLabel.setPosition(width * REGISTERED_USER_WIDTH_PADDING, upgradeAreaButton.getBottom()
					+ verticalPadding * 2);
			loginLabel.setLineStyle(3);
			// Only the link colour is set here; property_link_handler later supplies the callback
			// appended to this label's spans.
			loginLabel.setFlag(UiStyle.getTextColor(UiStyle.TextStyle.LINK), true);

			guestUserContainer.setHeight(loginLabel.getBottom());

			// set height of background image
			addBackgroundImage.setHeight(loginLabel.getBottom());

			// Remembered so updateProfileLayout can restore the full height after collapsing the
			// area.
			guestContainerHeight = guestUserContainer.getHeight();
		}

		// splitLine
		Container splitLine = factory.createFrameContainer(headerSize.width, headerSize.height * .02);
		// First split line; updateProfileLayout sets its y under whichever account area is
		// visible.
		scroll.addChild(splitLine);
		int backgroundColor = UiStyle.getBackgroundColor();
		splitLine.setBackgroundColor(backgroundColor);
		splitLine.setTag(SPLIT_LINE_1);
		splitLine.setX(headerSize.x);

		// parent container
		Container parentContainer = factory.createFrameContainer((int) width, 1);
		// Tagged ConsentSection.CONTAINER_PARENT and created 1 high; updateProfileLayout sizes it
		// to its measured content and treats a height of at most 1 as empty.
		scroll.addChild(parentContainer);
		parentContainer.setTag(ConsentSection.CONTAINER_PARENT);
		parentContainer.setX((int) headerSize.x);
		parentContainer.setY(splitLine.getBottom() + verticalPadding);
		parentContainer.setWidth((int) headerSize.width);

		// splitLine
		Container splitLine2 = factory.createFrameContainer(headerSize.width, headerSize.height * .02);
		// Second split line; updateProfileLayout moves it only when the parent container has
		// content.
		scroll.addChild(splitLine2);
		backgroundColor = UiStyle.getBackgroundColor();
		splitLine2.setBackgroundColor(backgroundColor);
		splitLine2.setTag(SPLIT_LINE_2);
		splitLine2.setX(headerSize.x);

		// container for showing customer information
		Container parentContainerWebServer = factory.createFrameContainer((int) width, 1);
		scroll.addChild(parentContainerWebServer);
		parentContainerWebServer.setTag(CONTAINER_WEB_USER_INFO);
		// This y is provisional; updateProfileLayout repositions the web-info container.
		parentContainerWebServer.setY(splitLine2.getBottom() + verticalPadding);

		// Container for title and description text
		TextWidget title = createLabel(factory, parentContainerWebServer,
				AccountSettingsComponent.LABEL_WEB_USER_INFO_TITLE,
				new Bounds2(headerBounds.x, verticalPadding, headerBounds.width, headerBounds.height));
		// The title and info labels are reused later: populateWebUserInfo clears this container
		// and adds them back around the generated rows.
		title.setLineStyle(1);
		title.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD),
				UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.2f);

		TextWidget infoLabels = createLabel(factory, parentContainerWebServer,
				AccountSettingsComponent.LABEL_WEB_USER_INFO_INFO,
				new Bounds2(headerBounds.x, verticalPadding, headerBounds.width, headerBounds.height * 2.5));
		infoLabels.setLineStyle(1);
		infoLabels.setAlignment(32);

		// updates
		Bounds2 bounds = new Bounds2(width * CONTAINER_USER_OVERVIEW_PADDING, height * 0.45, width * 0.94, height * 0.1);
		// Three notification boxes share one bounds, 3% from the left, 45% down, 94% wide and 10%
		// high; they are added to root rather than the scroll view, so they do not move with
		// scrolled content, and start transparent until onVisibilityChanged fades one in.
		ViewWidget widget = createNotificationBox(factory, AccountSettingsComponent.LABEL_UPDATE_MAIL, bounds, COLOR_GREEN);
		root.addChild(widget);
		widget.setTag(CONTAINER_UPDATE_MAIL);

		widget = createNotificationBox(factory, AccountSettingsComponent.LABEL_UPDATE_SUCCESS, bounds, COLOR_NEUTRAL);
		root.addChild(widget);
		widget.setTag(CONTAINER_UPDATE_SUCCESS);

		widget = createNotificationBox(factory, AccountSettingsComponent.LABEL_UPDATE_FAILURE, bounds, COLOR_NEUTRAL);
		root.addChild(widget);
		widget.setTag(CONTAINER_UPDATE_FAILED);

		// Overlays are added after the scroll view and the boxes; this also registers the screen
		// as the scroll listener.
		attachFilterLayers(root, scroll);

		// profile extensions
		Object showDelete = ctx.getProperty("property_show_delete");
		// Optional sections, each 20% of the root height, are chosen once from layout context
		// properties; only Boolean.TRUE adds one, and the later layout passes set its y.
		if (Boolean.TRUE.equals(showDelete)) {
			Container section = createDeleteSection(factory, (int) width, (int) (height * 0.2));
			scroll.addChild(section);
		}

		Object showConsent = ctx.getProperty("property_show_google_tracking_consent");
		if (Boolean.TRUE.equals(showConsent)) {
			Container section = createConsentSection(factory, (int) width, (int) (height * 0.2));
			scroll.addChild(section);
		}

		return root;
	}

	/**
	 * Changing the level or VIP title text changes its width, so the title and its info icon are
	 * re-centred as a group in their panel; other ids only reach the superclass.
	 */
	@Override
	public void onTextChanged(LayoutContext ctx, int targetId, String value) {
		super.onTextChanged(ctx, targetId, value);

		ViewWidget root = this.getRootWidget();
		if (null == root) {
			return;
		}

		if (targetId == AccountSettingsComponent.LABEL_LEVEL_TITLE) {
			layoutLevelInfo((Container) root.findByTag(CONTAINER_LEVEL_INFO),
					(TextWidget) root.getChild(AccountSettingsComponent.LABEL_LEVEL_TITLE),
					(IImageViewWidget) root.findByTag(IMAGE_LEVEL_INFO));
		} else if (targetId == AccountSettingsComponent.LABEL_VIP_TITLE) {
			layoutLevelInfo((Container) root.findByTag(CONTAINER_VIP_INFO),
					(TextWidget) root.getChild(AccountSettingsComponent.LABEL_VIP_TITLE),
					(IImageViewWidget) root.findByTag(IMAGE_VIP_INFO));
		}
	}

	/**
	 * Handles values pushed by key; a value of the wrong type, or a null root for the last three
	 * keys, leaves the screen unchanged. Widget changes are posted to the activity handler, except
	 * the link handler, which is applied at once.
	 */
	@Override
	public void onPropertyChanged(final String key, final Object value) {
		super.onPropertyChanged(key, value);

		ViewWidget root = this.getRootWidget();

		if ("property_is_guest_account".equals(key) && value instanceof Boolean) {
			// Running the updater posts the guest layout change right away; the same updater is
			// also handed to postDelayed with a 50 ms delay under this screen.
			Runnable updater = new GuestStateUpdater(this, value);
			updater.run();
			getActivity().getHandler().postDelayed(this, updater, 50L);
		} else if ("property_web_user_info".equals(key) && value instanceof List<?>) {
			getActivity().getHandler().post(new Runnable() {
				@Override
				public void run() {
					// Unchecked cast: list elements are taken to be Pair<String, String>
					// without checking.
					ProfileScreen.refreshWebUserInfo(ProfileScreen.this, (List<Pair<String, String>>) value);
				}
			});
		} else if ("property_scrollview_visibility".equals(key) && value instanceof Boolean
				&& root != null) {
			// The scroll view is looked up before posting and nothing is posted if it is missing;
			// the visibility comes from the value when the runnable runs.
			final ViewWidget scrollView = root.findByTag(SCROLL_VIEW);
			if (scrollView != null) {
				getActivity().getHandler().post(new Runnable() {
					@Override
					public void run() {
						scrollView.setVisible((Boolean) value);
					}
				});
			}
		} else if ("property_booster_active".equals(key) && value instanceof Boolean && root != null) {
			// All four widgets are looked up before posting; if any is missing the booster state
			// is ignored.
			final IImageViewWidget widget = (IImageViewWidget) root.findByTag(IMAGE_LEVEL_STAR);
			final ValueSelectorWidget xpProgress = (ValueSelectorWidget) root
					.getChild(AccountSettingsComponent.VALUESELECTOR_XP_PROGRESS);
			final ViewWidget levelContainer = root.findByTag(CONTAINER_LEVEL_INFO);
			final ViewWidget levelTitle = root.getChild(AccountSettingsComponent.LABEL_LEVEL_TITLE);

			final Boolean booster = (Boolean) value;

			if (widget != null && xpProgress != null && levelContainer != null && levelTitle != null) {
				getActivity().getHandler().post(new Runnable() {
					@Override
					public void run() {
						// loadImage keeps the star's current size; positionLevelStar then resizes
						// and lowers it for a boosted state, and the XP bar turns orange, or back
						// to the regular star and blue-green.
						widget.loadImage(booster ? IMAGE_NAME_LEVEL_STAR_XP_BOOSTED : IMAGE_NAME_LEVEL_STAR_REGULAR,
								widget.getSize());
						applyBoosterState(ProfileScreen.this, widget, booster, levelContainer, levelTitle);

						UiStyle.applyProgressColor(
								xpProgress,
								booster ? UiStyle.ProgressColor.ORANGE : UiStyle.ProgressColor.BLUE_GREEN);
					}
				});
			}
		} else if ("property_link_handler".equals(key) && value instanceof SuccessCallback && root != null) {
			// The SuccessCallback is passed to appendSpans of the guest area's login label; when
			// no guest area was built the label is missing and the value is dropped.
			TextStyleRenderer linkText = (TextStyleRenderer) root.getChild(AccountSettingsComponent.LABEL_UPGRADE_AREA_LOGIN);
			if (linkText != null) {
				linkText.appendSpans((SuccessCallback) value);
			}
		}
	}

	/**
	 * Static entry used by the posted web-info runnable; delegates to populateWebUserInfo.
	 */
	public static void refreshWebUserInfo(ProfileScreen screen, List<Pair<String, String>> value) {
		screen.populateWebUserInfo(value);
	}

	/**
	 * Fades a notification box in or out over 0.2 s when its label's visibility changes, or
	 * restacks the nickname and logout button; other ids are ignored. Each box is looked up again
	 * for the fade.
	 */
	@Override
	public void onVisibilityChanged(LayoutContext ctx, int sectionId, boolean visible) {
		ViewWidget root = this.getRootWidget();
		if (null == root) {
			return;
		}

		// update mail label
		if (sectionId == AccountSettingsComponent.LABEL_UPDATE_MAIL && root.findByTag(CONTAINER_UPDATE_MAIL) != null) {
			if (visible) {
				root.findByTag(CONTAINER_UPDATE_MAIL).fadeIn(UPDATE_MESSAGE_FADE_DURATION, null);
			} else {
				root.findByTag(CONTAINER_UPDATE_MAIL).fadeOut(UPDATE_MESSAGE_FADE_DURATION, null);
			}
		} else if (sectionId == AccountSettingsComponent.LABEL_UPDATE_SUCCESS
				&& root.findByTag(CONTAINER_UPDATE_SUCCESS) != null) {
			if (visible) {
				root.findByTag(CONTAINER_UPDATE_SUCCESS).fadeIn(UPDATE_MESSAGE_FADE_DURATION, null);
			} else {
				root.findByTag(CONTAINER_UPDATE_SUCCESS).fadeOut(UPDATE_MESSAGE_FADE_DURATION, null);
			}
		} else if (sectionId == AccountSettingsComponent.LABEL_UPDATE_FAILURE
				&& root.findByTag(CONTAINER_UPDATE_FAILED) != null) {
			if (visible) {
				root.findByTag(CONTAINER_UPDATE_FAILED).fadeIn(UPDATE_MESSAGE_FADE_DURATION, null);
			} else {
				root.findByTag(CONTAINER_UPDATE_FAILED).fadeOut(UPDATE_MESSAGE_FADE_DURATION, null);
			}
		} else if (sectionId == AccountSettingsComponent.BUTTON_LOGOUT) {
			ViewWidget nicknameLabel = root.getChild(AccountSettingsComponent.LABEL_NICKNAME);
			ViewWidget logoutButton = root.getChild(AccountSettingsComponent.BUTTON_LOGOUT);
			ViewWidget userImage = root.findByTag(IMAGE_PROFILE);
			if (nicknameLabel != null && logoutButton != null && userImage != null) {
				// Hidden logout: the nickname is centred on the image centre. Shown: nickname, one
				// padding and the button are centred as one block. With centre 100, nickname 30,
				// padding 5 and button 40, the nickname starts at 62.5 and the button at 97.5,
				// ending at 137.5.
				double top = userImage.getCenterY();
				if (!visible) {
					nicknameLabel.setY(top - nicknameLabel.getHeight() * 0.5);
				} else {
					nicknameLabel.setY(top - (nicknameLabel.getHeight() + verticalPadding + logoutButton.getHeight())
							* 0.5);

					logoutButton.setY(nicknameLabel.getBottom() + verticalPadding);
				}

			}
		}
	}

	/**
	 * Registers this screen as the scroll listener and adds two overlay images to root, stretched
	 * to root width, at the scroll view's top and bottom edges. The top overlay starts
	 * transparent; the bottom one keeps its default alpha until onScrolled sets it.
	 */
	public final void attachFilterLayers(Container root, ScrollLayout scroll) {
		scroll.setScrollListener(this);

		filterTopLayer = this.getDisplayManager().createImage("filter_blending_layer_top");
		root.addChild(filterTopLayer);
		filterTopLayer.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		filterTopLayer.setWidth(root.getWidth());
		filterTopLayer.setY(scroll.getY());
		filterTopLayer.setAlpha(0);

		filterBottomLayer = this.getDisplayManager().createImage("filter_blending_layer_bottom");
		root.addChild(filterBottomLayer);
		filterBottomLayer.setY(root.getHeight() - filterBottomLayer.getHeight());
		filterBottomLayer.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		filterBottomLayer.setWidth(root.getWidth());
		// Aligns the bottom overlay's bottom edge with the scroll view's bottom edge.
		filterBottomLayer.setY(scroll.getY() + scroll.getHeight() - filterBottomLayer.getHeight());
	}

	/**
	 * Adds an edit button tagged with id to a row frame: 60% of the frame's height with the icon's
	 * aspect ratio, 20% from the top so it is vertically centred, and at 90% of the header width.
	 * The frame's height must already be final.
	 */
	public final void addEditIcon(WidgetFactory factory, Container frame, int id, Bounds2 headerBounds) {
		ButtonWidget buttonEmail = factory.createButton();
		frame.addChild(buttonEmail);
		buttonEmail.setIcon("icon_profile_edit", null, null);
		buttonEmail.setTag(id);
		Dimension buttonDim = factory.getImageSize("icon_profile_edit");
		double buttonFrameHeight = frame.getHeight() * 0.6;
		double scaleFactor = buttonFrameHeight / (buttonDim.height * 1.0);
		buttonEmail.setSize(buttonDim.width * scaleFactor, buttonFrameHeight);
		buttonEmail.setX(headerBounds.width * .9);
		buttonEmail.setY(frame.getHeight() * 0.2);
	}

	/**
	 * Builds a consent row of the given size: a wrapped title over the left 75% less padding on
	 * both sides, and a button 25% wide starting at the title's right edge. Its y is left to the
	 * layout passes.
	 */
	public final Container createConsentSection(WidgetFactory factory, int width, int height) {
		Container container = factory.createFrameContainer(width, height);
		container.setTag(CONTAINER_CONSENT);
		container.setBackgroundColor(0x22FFFFFF);
		double padding = UiStyle.getPadding() * 0.024;

		TextWidget title = factory.createTextWidget();
		title.setId(AccountSettingsComponent.LABEL_CONSENT);
		container.addChild(title);
		UiStyle.applyTextStyle(title, FontSize.LARGE, FontWeight.BOLD);
		title.setX(padding);
		title.setSize(width * 0.75 - 2 * padding, height);
		title.setLineStyle(1);
		title.setAlignment(32);

		ButtonWidget button = factory.createButton();
		button.setId(AccountSettingsComponent.BUTTON_CONSENT);
		container.addChild(button);
		UiStyle.applyButtonStyle(button, 9);
		button.setTextAlignment(1);
		button.setWidth(width * 0.25d);
		// The button is centred vertically; height / 2 is integer division, so a height of 201
		// centres on 100.
		button.setPosition(title.getRight(), height / 2 - button.getHeight() / 2.0);

		return container;
	}

	/**
	 * Builds the delete row with the same layout as the consent row, only with the deletion ids
	 * and tag.
	 */
	public final Container createDeleteSection(WidgetFactory factory, int width, int height) {
		Container container = factory.createFrameContainer(width, height);
		container.setTag(CONTAINER_DELETE);
		container.setBackgroundColor(0x22FFFFFF);
		double padding = UiStyle.getPadding() * 0.024;

		TextWidget title = factory.createTextWidget();
		title.setId(AccountSettingsComponent.LABEL_DELETION);
		container.addChild(title);
		UiStyle.applyTextStyle(title, FontSize.LARGE, FontWeight.BOLD);
		title.setX(padding);
		title.setSize(width * 0.75 - 2 * padding, height);
		title.setLineStyle(1);
		title.setAlignment(32);

		ButtonWidget button = factory.createButton();
		button.setId(AccountSettingsComponent.BUTTON_DELETE);
		container.addChild(button);
		UiStyle.applyButtonStyle(button, 9);
		button.setTextAlignment(1);
		button.setWidth(width * 0.25d);
		button.setPosition(title.getRight(), height / 2 - button.getHeight() / 2.0);

		return container;
	}

	/**
	 * Creates a bold label in parent at the given bounds; an id below 0 leaves it untagged, which
	 * populateWebUserInfo uses for the generated rows.
	 */
	public final TextWidget createLabel(WidgetFactory factory, Container parent, int id, Bounds2 bounds) {
		TextWidget label = factory.createTextWidget();
		UiStyle.applyFontWeight(label, UiStyle.FontWeight.BOLD);
		parent.addChild(label);

		if (id > -1) {
			label.setTag(id);
		}

		label.setBounds(bounds);
		label.setAlignment(32);

		return label;
	}

	/**
	 * Builds a notification box at bounds truncated to whole pixels: a dark background image
	 * stretched to fill it and a full-size label in the given colour, tagged with targetId. The
	 * box starts at alpha 0 so it shows only after a fade in.
	 */
	public final Container createNotificationBox(WidgetFactory factory, int targetId, Bounds2 bounds, int color) {
		Container container = factory.createFrameContainer((int) bounds.width, (int) bounds.height);
		container.setPosition((int) bounds.x, (int) bounds.y);
		IImageViewWidget image = factory.createImage("text_background_box_transparent_dark");
		container.addChild(image);
		image.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		image.setSize(container.getWidth(), container.getHeight());

		TextWidget label = factory.createTextWidget();
		container.addChild(label);
		UiStyle.applyTextStyle(label, FontSize.LARGE, FontWeight.BOLD);
		label.setTag(targetId);
		label.setSize(container.getWidth(), container.getHeight());
		label.setLineStyle(3);
		label.setAlignment(32);
		label.setTextColor2(color);

		container.setAlpha(0f);

		return container;
	}

	/**
	 * Rebuilds the web-info section from key/value pairs, then restacks the delete and consent
	 * sections below it and records contentBottom for onScrolled. An empty list leaves the section
	 * 1 high with no title or info text.
	 */
	public final void populateWebUserInfo(List<Pair<String, String>> entries) {
		WidgetFactory factory = this.getDisplayManager();
		ViewWidget root = this.getRootWidget();
		if (null == root) {
			Logger.warn("root is null");
			return;
		}

		Container parentContainerWebserver = (Container) root.findByTag(CONTAINER_WEB_USER_INFO);

		// Looked up before removeAll so the same label objects can be added back afterwards.
		TextWidget title = (TextWidget) root.getChild(AccountSettingsComponent.LABEL_WEB_USER_INFO_TITLE);
		TextWidget infoLabels = (TextWidget) root.getChild(AccountSettingsComponent.LABEL_WEB_USER_INFO_INFO);

		// Just reset content
		parentContainerWebserver.removeAll();

		// positions are kept in whole pixels
		int top = 0;
		// The int compound assignment truncates: with verticalPadding 8 and a 40-high title, top
		// becomes 48.
		if (entries.size() > 0) {
			parentContainerWebserver.addChild(title);
			top += verticalPadding + title.getHeight();

			for (Pair<String, String> info : entries) {
				// Each row starts one padding below the previous key label; with top 48, rows
				// begin at 56 and, for 40-high keys, at 104. Keys take 30% of the header width;
				// values start at 34% and take 48%.
				int rowTop = (int) (top + verticalPadding);
				TextWidget key = createLabel(factory, parentContainerWebserver, -1, new Bounds2(headerBounds.x, rowTop,
						headerBounds.width * 0.3, headerBounds.height));
				key.setLineStyle(1);
				key.setText(info.first);
				TextWidget value = createLabel(factory, parentContainerWebserver, -1,
						new Bounds2(headerBounds.x + headerBounds.width * 0.34, rowTop,
								headerBounds.width * 0.48, headerBounds.height));
				value.setText(info.second);
				top = (int) (rowTop + key.getHeight());
			}

			parentContainerWebserver.addChild(infoLabels);
			// The info text goes one padding below the last row.
			infoLabels.setPosition(infoLabels.getX(), top + verticalPadding);
			top += verticalPadding + infoLabels.getHeight();
		}

		// No content collapses the section to 1 rather than 0; the scroll view is then refreshed
		// so its range follows the new height.
		parentContainerWebserver.setHeight(top > 0 ? top : 1);

		((ScrollLayout) root.findByTag(SCROLL_VIEW)).refreshContent();

		// The delete section, when present, follows the web info one padding lower.
		ViewWidget deleteContainer = root.findByTag(CONTAINER_DELETE);
		if (deleteContainer != null) {
			deleteContainer.setY(parentContainerWebserver.getBottom() + verticalPadding);
			contentBottom = deleteContainer.getBottom();
		} else {
			contentBottom = parentContainerWebserver.getBottom();
		}

		// When both sections exist the consent section goes below the delete section, and
		// contentBottom ends as the consent bottom since this block runs last.
		ViewWidget consentContainer = root.findByTag(CONTAINER_CONSENT);
		if (consentContainer != null) {
			consentContainer.setY((deleteContainer != null ? deleteContainer.getBottom()
					: parentContainerWebserver.getBottom()) + verticalPadding);
			contentBottom = consentContainer.getBottom();
		} else {
			contentBottom = parentContainerWebserver.getBottom();
		}
	}

	/**
	 * Centres the title text, padding and icon as one group in the container and sets the title
	 * width to the measured text. With width 200, icon 20, text 100 and padding 6, the title spans
	 * 37 to 137 and the icon starts at 143.
	 */
	public final void layoutLevelInfo(Container container, TextWidget levelTitle, IImageViewWidget infoIcon) {
		double containerWidth = container.getWidth();
		Dimension textSize = levelTitle.measureText(getDisplayManager());
		double titleLeft = containerWidth / 2.0 - (infoIcon.getWidth() + textSize.width + horizontalPadding) / 2.0;
		double iconLeft = containerWidth - titleLeft - infoIcon.getWidth();
		levelTitle.setX(titleLeft);
		levelTitle.setWidth(textSize.width);
		infoIcon.setX(iconLeft);
	}

	/**
	 * Shows the guest area or the registered rows and restacks everything below them: first split
	 * line, parent container, second split line when the parent has content, web info, delete and
	 * consent sections. Finally refreshes the scroll content and reveals the scroll view and
	 * profile panel if hidden.
	 */
	public final void updateProfileLayout(boolean isGuest) {
		ViewWidget root = this.getRootWidget();
		if (null == root) {
			Logger.warn("root is null");
			return;
		}

		/**
		 * guest profile update.
		 */
		ViewWidget guestContainer = root.findByTag(CONTAINER_GUEST_PROFILE);

		// A registered user collapses the guest area to height 1; a guest gets the height recorded
		// in createWidget.
		double guestHeight = 1;
		if (isGuest && guestContainer != null) {
			guestHeight = guestContainerHeight;
		}

		if (guestContainer != null) {
			guestContainer.setVisible(isGuest);
			guestContainer.setHeight(guestHeight);
		}

		ViewWidget registeredContainer = root.findByTag(CONTAINER_REGISTERED_PROFILE);
		// Guest and registered containers share the same y, so the registered container's y is the
		// top of whichever is shown, and bottom adds that one's height.
		registeredContainer.setVisible(!isGuest);

		/**
		 * get next available bottom position on screen
		 */
		double bottom = registeredContainer.getY()
				+ (!isGuest ? registeredContainer.getHeight() : guestHeight);

		ViewWidget splitLine = root.findByTag(SPLIT_LINE_1);
		splitLine.setY(bottom + verticalPadding * 2);

		// add custom widgets
		Container parentContainer = (Container) root.findByTag(ConsentSection.CONTAINER_PARENT);
		// Resized to its measured content on every call before the emptiness check below.
		parentContainer.setHeight(parentContainer.measureContent().height);
		parentContainer.setY(splitLine.getBottom() + verticalPadding);
		ViewWidget splitLine2 = root.findByTag(SPLIT_LINE_2);
		ViewWidget parentContainerWebserver = root.findByTag(CONTAINER_WEB_USER_INFO);
		ViewWidget deleteContainer = root.findByTag(CONTAINER_DELETE);
		ViewWidget consentContainer = root.findByTag(CONTAINER_CONSENT);

		// At most 1 high counts as empty: the web info then follows the first split line directly
		// and the second split line is not moved.
		if (parentContainer.getHeight() <= 1.0) {
			parentContainerWebserver.setPosition(0, splitLine.getBottom() + verticalPadding * 2);
			if (deleteContainer != null) {
				deleteContainer.setY(parentContainerWebserver.getBottom() + verticalPadding);
			}
			if (consentContainer != null) {
				consentContainer.setY((deleteContainer != null ? deleteContainer.getBottom()
						: parentContainerWebserver.getBottom()) + verticalPadding);
			}
		} else {
			// Otherwise the second split line goes two paddings below the parent container, and
			// the web info two paddings below that line.
			splitLine2.setY(parentContainer.getBounds().bottom() + verticalPadding * 2);
			parentContainerWebserver.setPosition(0, splitLine2.getBottom() + verticalPadding * 2);
			parentContainerWebserver.requestLayout();
			if (deleteContainer != null) {
				deleteContainer.setY(parentContainerWebserver.getBottom() + verticalPadding);
			}
			if (consentContainer != null) {
				consentContainer.setY((deleteContainer != null ? deleteContainer.getBottom()
						: parentContainerWebserver.getBottom()) + verticalPadding);
			}
		}

		ScrollLayout scrollLayout = (ScrollLayout) root.findByTag(SCROLL_VIEW);
		scrollLayout.refreshContent();
		// The scroll view may have been hidden through property_scrollview_visibility; a layout
		// pass shows it and the profile panel again.
		if (!getRootWidget().findByTag(SCROLL_VIEW).isVisible()) {
			getRootWidget().findByTag(CONTAINER_COMMON_PROFILE_INFO).setVisible(true);
			getRootWidget().findByTag(SCROLL_VIEW).setVisible(true);
		}
	}

	/**
	 * Sizes the star to half the panel height, or 80% of that when boosted, keeping its current
	 * aspect ratio, and places it below the title by the padding plus an eighth of the background
	 * height; boosted stars move down a further 15% of their new height. With panel height 100 a
	 * star is 50 high, or 40 high and 6 lower when boosted.
	 */
	public final void positionLevelStar(final IImageViewWidget image, final Boolean boosterActive,
			final ViewWidget levelContainer, final ViewWidget levelTitle) {
		double scaleFactor = boosterActive ? 0.8 : 1.0;
		image.setSize((image.getWidth() / image.getHeight()) * levelContainer.getHeight() * 0.5 * scaleFactor,
				levelContainer.getHeight() * 0.5 * scaleFactor);
		double backgroundHeight = levelContainer.getHeight()
				* USER_LEVEL_PROGRESS_BACKGROUND_HEIGHT;
		double top = levelTitle.getBottom() + levelContainer.getHeight() * CONTAINER_LEVEL_INFO_PADDING
				+ backgroundHeight / 8.0;

		top = boosterActive ? top + image.getHeight() * 0.15 : top;

		image.setY(top);
		image.layoutWithGravity(levelContainer.getWidth() / 2.0, 0, 3);
	}

	/**
	 * Called from GuestStateCallback on the handler to apply the guest flag.
	 */
	public static void applyGuestState(ProfileScreen screen, boolean isGuest) {
		screen.updateProfileLayout(isGuest);
	}

	/**
	 * Gives GuestStateUpdater the activity whose handler it posts to.
	 */
	public static AppContext gameContextOf(ProfileScreen screen) {
		return screen.getActivity();
	}

	/**
	 * Called from the posted booster runnable to reposition the star.
	 */
	public static void applyBoosterState(ProfileScreen screen, IImageViewWidget starImage, Boolean boosterActive,
			ViewWidget levelContainer, ViewWidget levelTitle) {
		screen.positionLevelStar(starImage, boosterActive, levelContainer, levelTitle);
	}

	/**
	 * Fades the overlays by scroll position relative to contentBottom: the top one reaches full
	 * alpha at half of contentBottom, the bottom one fades out over the second half. With
	 * contentBottom 1000, scrollY 250 gives top 0.5 and bottom 1; scrollY 750 gives top 1 and
	 * bottom 0.5. Does nothing before contentBottom is set or after release.
	 */
	@Override
	public void onScrolled(ScrollLayout scroll, double scrollX, double scrollY) {
		if (this.filterTopLayer == null || filterBottomLayer == null || contentBottom <= 0) {
			return;
		}

		float percent = (float) (scrollY / contentBottom);
		this.filterTopLayer.setAlpha(MathUtils.clampFloat(2 * percent, 0, 1));
		this.filterBottomLayer.setAlpha(MathUtils.clampFloat(2 * (1 - percent), 0, 1));
	}

	/**
	 * Only the scroll position matters to this screen; state changes are ignored.
	 */
	@Override
	public void onScrollStateChanged(ScrollLayout scroll, ScrollState state) {
	}

	/**
	 * Detaches the scroll listener and drops the overlays before the superclass releases the rest;
	 * onScrolled returns early once the overlays are null.
	 */
	@Override
	public void release() {
		ViewWidget root = getRootWidget();
		if (root != null) {
			ViewWidget scrollView = root.findByTag(SCROLL_VIEW);
			if (scrollView instanceof ScrollLayout) {
				((ScrollLayout) scrollView).removeScrollListener(this);
			}
		}

		this.filterTopLayer = null;
		this.filterBottomLayer = null;

		super.release();
	}
}
