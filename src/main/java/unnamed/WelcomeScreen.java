/*
 * Builds a welcome overlay inside the view's container: a dim frame, then a hidden content frame
 * sized to a background image's aspect ratio. That frame holds a title, a guest row, and either
 * two account buttons split by a divider or a single login link row. Widgets carry tags so that
 * setLabelText can later find them and push text, and handleEvent can find the hidden frame and
 * fade it in. createWidget must run before either lookup has a root to search; until then both
 * return without effect. A link callback that arrives through the "link_handler" event is stored
 * in a field, and tapped terms links forward to it until release clears it.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_core.states.StateWelcome;
import com.rennonex.app.widgets.IImageViewWidget;

public class WelcomeScreen extends ViewBuilderAttacher {

	public SuccessCallback<String> linkHandler;
	public LayoutContext host;

	/**
	 * This is ids for welcome container
	 */
	private final static int CONTAINER_FULL_WELCOME = IdGenerator.nextId();
	private final static int LABEL_WELCOME_SIMPLE = IdGenerator.nextId();
	private static final boolean SHOW_BOUNDS = false;

	public WelcomeScreen() {
		setStyle(new WelcomeScreenStyle());
	}

	@Override
	public void setLabelText(LayoutContext layoutContext, int labelId, final String text) {
		super.setLabelText(layoutContext, labelId, text);
		ViewWidget root = getRootWidget();
		if (root == null) {
			return;
		}

		if (StateWelcome.LABEL_GUEST_TERMS == labelId) {
			final TextStyleRenderer terms = (TextStyleRenderer) root.findByTag(labelId);
			if (terms != null) {
				// The append is posted to the scheduler rather than run inline, and the captured
				// final text is what gets appended when the task runs.
				getActivity().getScheduler().post(new Runnable() {
					@Override
					public void run() {
						terms.appendText(text);
					}
				});
			}
		} else if (StateWelcome.LABEL_TITLE == labelId) {
			// The title text is looked up by the incoming id.
			TextWidget title = (TextStyleRenderer) root.findByTag(labelId);
			if (title != null) {
				title.setText2(text);
			}
		} else if ((StateWelcome.LABEL_WELCOME_BONUS == labelId) || (StateWelcome.LABEL_GUEST_BONUS == labelId)) {
			TextStyleRenderer bonus = (TextStyleRenderer) root.findByTag(labelId);
			if (bonus != null) {
				bonus.setText2(text);
				bonus.refreshWidth();
				ViewWidget parent = bonus.getParent();
				if (parent instanceof BoxLayout) {
					BoxLayout layout = (BoxLayout) parent;
					layout.setExpanded(true);
					ViewWidget parentParent = layout.getParent();
					if (parentParent instanceof BoxLayout) {
						((BoxLayout) parentParent).setExpanded(false);
					}
				}
			}
		}
	}

	@Override
	public void handleEvent(String name, Object data) {
		super.handleEvent(name, data);
		// The Boolean payload's value is ignored; only its type is checked.
		if ("container_fade_in".equals(name) && (data instanceof Boolean)) {
			// The root is looked up inside the posted task, so a root that is gone by the time the
			// task runs just skips the fade.
			getActivity().getScheduler().post(new Runnable() {
				@Override
				public void run() {
					ViewWidget root = getRootWidget();
					if (root == null) {
						return;
					}
					ViewWidget welcomeContainer = root.findByTag(CONTAINER_FULL_WELCOME);
					if (welcomeContainer != null) {
						// The container is created invisible in layoutFullWelcome; alpha is zeroed
						// before showing it so the 0.5 fade starts from transparent.
						welcomeContainer.setAlpha(0.f);
						welcomeContainer.setVisible(true);
						welcomeContainer.fadeIn(0.5f, null);
					}
				}
			});

		} else if ("link_handler".equals(name) && (data instanceof SuccessCallback)) {
			// Unchecked cast: only the raw SuccessCallback type is verified, not its String
			// parameter.
			this.linkHandler = (SuccessCallback<String>) data;
		}
	}

	@Override
	public ViewWidget createWidget(
		Object view, LayoutContext host, ViewState state, ElementAnimator context, Bounds2 bounds
	) {
		// The host is kept in a field for later use by this object.
		this.host = host;
		WidgetFactory factory = getDisplayManager();

		Container container = factory.addContainer(view);

		ContainerWidget full = addDimBackground(container, factory);
		layoutFullWelcome(full, factory);

		return container;
	}

	/**
	 * Returns the container it was given, not the dim frame, so the welcome content is added to
	 * the same container after the dim.
	 */
	public final ContainerWidget addDimBackground(Container container, WidgetFactory factory) {
		ViewWidget dim = factory.createFrameContainer(container.getWidth(), container.getHeight());
		container.addChild(dim);
		dim.setBackgroundColor(0x44000000);
		return container;
	}

	public final void layoutFullWelcome(ContainerWidget welcome, WidgetFactory factory) {
		double w = welcome.getWidth();
		double h = welcome.getHeight();

		ContainerWidget container = factory.createFrameContainer(w, h);
		welcome.addChild(container);
		container.setTag(CONTAINER_FULL_WELCOME);
		container.setVisible(false);

		IImageViewWidget backgroundBody = factory.createImage("welcome_screen_background_full");
		Dimension imageSize = backgroundBody.getImage();

		// Width follows the image's aspect ratio at full height; for example, a 2000x1000 image
		// with h = 720 gives 1440 wide, then centered at x = (1600 - 1440) / 2 = 80 when w = 1600.
		Container content = factory.createFrameContainer(
			imageSize.width / imageSize.height * h,
			h
		);
		container.addChild(content);
		content.setPosition((w - content.getWidth()) / 2, welcome.getY());

		content.addChild(backgroundBody);
		backgroundBody.setSize(content.getWidth(), content.getHeight());

		// The title starts 35% down the background, and each helper returns its widget's bottom so
		// the guest row stacks beneath it.
		double y = backgroundBody.getY() + backgroundBody.getHeight() * 0.35;
		y = addTitleLabel(content, factory, backgroundBody.getWidth(), backgroundBody.getHeight(), y, StateWelcome.LABEL_TITLE);
		y = addGuestRow(content, factory, backgroundBody.getWidth(), backgroundBody.getHeight(), y);

		// y is overwritten here, so the account row is anchored near the bottom (h = 720 gives y =
		// 615.6, row height 72) whatever the guest row's bottom was.
		y = h - h * 0.145;
		double yb = h * 0.10;

		if (showsAccountOptions()) {
			// Each button is 28.5% of the width minus twice a 1% gap, and both are placed xa away
			// from the center on either side of the divider.
			double xa = content.getWidth() * 0.01;
			Dimension d = new Dimension(content.getWidth() * 0.285 - xa * 2, yb);
			Container loginButton = addAccountButton(content, factory, y, d, StateWelcome.BUTTON_LOGIN, "loc_welcome_existing_account", "loc_welcome_login_here");
			loginButton.layoutWithGravity(content.getWidth() / 2 - xa, y, 18);

			IImageViewWidget divider = factory.createImage("welcome_screen_divider");
			Dimension dividerImage = divider.getImage();

			// The divider width is the image aspect ratio times the row height, plus 0.5 and then
			// rounded; a ratio of 0.1 with yb = 72 gives 7.7 and then 8.
			double dividerWidth = Math.round(dividerImage.width / dividerImage.height * yb + 0.5);
			divider.setSize(dividerWidth, yb);
			content.addChild(divider);
			divider.layoutWithGravity(content.getWidth() / 2, y, 19);

			Container accountButton = addAccountButton(content, factory, y, d, StateWelcome.BUTTON_REGISTER, "loc_welcome_make_new_account", "loc_welcome_register_here");
			accountButton.layoutWithGravity(content.getWidth() / 2 + xa, y, 17);
		} else {
			Dimension d = new Dimension(content.getWidth(), yb);
			addAccountLinkRow(content, factory, y, d, StateWelcome.BUTTON_LOGIN, "loc_welcome_existing_account", "loc_welcome_login_here");
		}
	}

	/**
	 * Stacks a tagged label, a tagged button below it, and the terms text half a margin below
	 * that, then adds two images that overlap the terms text's sides; it returns the terms text's
	 * bottom.
	 */
	public final double addGuestRow(ContainerWidget content, WidgetFactory factory, double w, double h, double y) {
		double marginH = h * 0.01;

		TextWidget guestLabel = factory.createTextWidget();
		content.addChild(guestLabel);
		UiStyle.applyFont(guestLabel, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
		guestLabel.setTag(StateWelcome.LABEL_GUEST_TEXT);
		guestLabel.setSize(w * 0.45, h * 0.11);
		guestLabel.setY(y + marginH);
		guestLabel.setLineStyle(3);
		guestLabel.setAlignment(32);
		guestLabel.requestLayout();

		ButtonWidget guestButton = factory.createButton();
		content.addChild(guestButton);
		UiStyle.applyButtonStyle(guestButton, 11);
		guestButton.setWidth(w * 0.276);
		guestButton.setY(guestLabel.getBottom());
		guestButton.setTag(StateWelcome.BUTTON_GUEST);
		guestButton.requestLayout();

		TextStyleRenderer termsText = factory.createAdvancedTextView();
		content.addChild(termsText);
		termsText.setSize(w * 0.5, h * 0.19);
		termsText.setY(guestButton.getBottom() + marginH / 2);
		termsText.requestLayout();
		termsText.setTag(StateWelcome.LABEL_GUEST_TERMS);
		termsText.setLineStyle(3);
		termsText.setAlignment(32);
		termsText.requestLayout();
		termsText.setFlag(UiStyle.getTextColor(UiStyle.TextStyle.LINK), true);
		UiStyle.applyFont(termsText, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
		// The handler field is read at tap time, so a handler delivered later by event is still
		// used, and nothing happens once release has cleared it.
		termsText.appendSpans(new SuccessCallback<String>() {
			@Override
			public void onSuccess(String param) {
				if (linkHandler != null) {
					linkHandler.onSuccess(param);
				}
			}
		});

		double chestHeight = h * 0.20;
		IImageViewWidget chest = factory.createImage("welcome_chest");
		content.addChild(chest);
		Dimension chestImage = chest.getImage();
		chest.setSize(Math.round(chestImage.width / chestImage.height * chestHeight), chestHeight);
		// The chest sits 80% of its width left of the terms text, so 20% of it overlaps the text.
		chest.setX(termsText.getX() - chest.getWidth() * 0.8);
		chest.setY(termsText.getY() + h * 0.045);

		double coinsHeight = h * 0.16;
		IImageViewWidget coins = factory.createImage("welcome_coins");
		content.addChild(coins);
		Dimension coinsImage = coins.getImage();
		coins.setSize(Math.round(coinsImage.width / coinsImage.height * coinsHeight), coinsHeight);
		// The coins start 30% of their width inside the terms text's right edge, so 70% overhangs
		// it.
		coins.setX(termsText.getX() + termsText.getWidth() - coins.getWidth() * 0.3);
		coins.setY(termsText.getY() + h * 0.085);

		return termsText.getBottom();
	}

	/**
	 * Builds a horizontal row of plain text followed by link-colored text, tagged with id and
	 * enabled as a button so the row itself can be tapped; pack sizes it to its two labels.
	 */
	public final BoxLayout addAccountLinkRow(
		ContainerWidget content, WidgetFactory factory, double y, Dimension d, int id, String text, String linkText
	) {
		BoxLayout loginAccount = factory.createBoxLayout(Orientation.HORIZONTAL);
		content.addChild(loginAccount);
		loginAccount.setHeight(d.height);
		loginAccount.setY(y);
		loginAccount.setTag(id);
		loginAccount.enableButton(true);
		loginAccount.setSpacing(d.width * 0.01);


		TextWidget loginLabel = factory.createTextWidget();
		loginAccount.addChild(loginLabel);
		loginLabel.setText2(getTextProvider().localize(text));
		loginLabel.setHeight(d.height);
		UiStyle.applyFont(loginLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		loginLabel.refreshWidth();
		loginLabel.setAlignment(32);

		TextWidget linkLabel = factory.createTextWidget();
		loginAccount.addChild(linkLabel);
		linkLabel.setText2(getTextProvider().localize(linkText));
		linkLabel.setHeight(d.height);
		UiStyle.applyFont(linkLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		linkLabel.setColor2(UiStyle.getTextColor(UiStyle.TextStyle.LINK));
		linkLabel.refreshWidth();
		linkLabel.setAlignment(32);

		loginAccount.setExpanded(true);
		loginAccount.pack();
		return loginAccount;
	}

	public final Container addAccountButton(
		ContainerWidget content, WidgetFactory factory, double y, Dimension d, int id, String text, String linkText
	) {
		// Each of the two labels gets 38% of the button's height, and both are placed about the
		// button's center with different gravities.
		double line2Height = d.height * 0.38;

		Container loginAccount = factory.createFrameContainer(d.width, d.height);
		content.addChild(loginAccount);
		loginAccount.setTag(id);
		loginAccount.enableButton(true);
		// This y is only provisional; layoutFullWelcome repositions the button afterwards with
		// layoutWithGravity.
		loginAccount.setY(y);

		TextWidget loginLabel = factory.createTextWidget();
		loginAccount.addChild(loginLabel);
		loginLabel.setText2(getTextProvider().localize(text));
		UiStyle.applyFont(loginLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		loginLabel.setHeight(line2Height);
		loginLabel.refreshWidth();
		loginLabel.setAlignment(32);
		loginLabel.layoutWithGravity(d.width / 2, d.height / 2, 51);

		TextWidget linkLabel = factory.createTextWidget();
		loginAccount.addChild(linkLabel);
		linkLabel.setText2(getTextProvider().localize(linkText));
		linkLabel.setHeight(line2Height);
		UiStyle.applyFont(linkLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		linkLabel.setColor2(UiStyle.getTextColor(UiStyle.TextStyle.LINK));
		linkLabel.refreshWidth();
		linkLabel.setAlignment(32);
		linkLabel.layoutWithGravity(d.width / 2, d.height / 2, 19);

		return loginAccount;
	}

	public final double addTitleLabel(ContainerWidget content, WidgetFactory factory, double w, double h, double y, int weId) {
		TextStyleRenderer label = factory.createAdvancedTextView();
		content.addChild(label);
		// A single space stands in until setLabelText supplies the title through the tag weId.
		label.setText2(" ");
		UiStyle.applyTextStyle(label, UiStyle.FontSize.HUGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.BIG_YELLOW);
		label.setSize(w * 0.541, h * 0.086);
		label.setY(y);
		label.requestLayout();
		label.setTag(weId);
		label.setLineStyle(3);
		return label.getBottom();
	}

	public final boolean showsAccountOptions() {
		// The setting is read on every call, so layoutFullWelcome picks the layout from its value
		// at build time.
		return getActivity().getAppSettings().isShowAccountOptions();
	}

	@Override
	public void release() {
		// Clearing the handler first means any link tap still delivered after release is dropped
		// by the null check in addGuestRow.
		linkHandler = null;
		super.release();
	}

}
