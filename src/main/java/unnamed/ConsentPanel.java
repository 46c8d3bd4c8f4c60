/*
 * Builds a consent page with a register button, a linked terms text, a newsletter yes/no row, and
 * two boxes placed at the same spot: marketing yes/no and a free-spins benefit. It then updates
 * those widgets as labels and properties arrive. createWidget must run first, because it creates
 * every widget, tags each with an id that later lookups use, and stores the root and content sizes
 * that the row builders and the isUpgrade handler read. setLabelText and onPropertyChanged find
 * widgets by tag on the root and post each visible change to the activity scheduler. Both do
 * nothing while the root widget is still null.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import resources.R;

public class ConsentPanel extends ViewBuilderAttacher implements OptionValidator {

	/**
	 * Tags for the three option boxes, taken from IdGenerator once when the class loads.
	 * onPropertyChanged and the radio overlay use them to find the boxes again.
	 */
	public static int newsletterContainerKey = IdGenerator.nextId();
	public static int marketingContainerKey = IdGenerator.nextId();
	public static int profilingContainerKey = IdGenerator.nextId();

	/**
	 * Divider height as a fraction of the height left after bottom padding. The first value is
	 * used for guest users, the second for everyone else.
	 */
	private final static float UPGRADE_GRADIENT_Y_PERCENTAGE = .846f;
	private final static float REGISTER_GRADIENT_Y_PERCENTAGE = .683f;

	/**
	 * Read only while addBenefitFreespins runs, so it has an effect only if set before
	 * createWidget.
	 */
	public boolean useDarkBackground = false;
	/**
	 * Called with the URL of a tapped link in any of the three linked texts. While it is null,
	 * taps do nothing.
	 */
	public SuccessCallback<String> linkHandler;

	/**
	 * Tags of the filled radio dots. Which dot of a pair is visible is the only record in this
	 * class of the chosen answer.
	 */
	public static int marketingAcceptRadioKey = IdGenerator.nextId();
	public static int marketingDeclineRadioKey = IdGenerator.nextId();
	public static int newsletterAcceptRadioKey = IdGenerator.nextId();
	public static int newsletterDeclineRadioKey = IdGenerator.nextId();

	/**
	 * Created at the end of createWidget. isRequired and acceptsValue call into it, so they expect
	 * the page to have been built.
	 */
	public FormBuilder.FormListener radioGroup;
	public Container rootPanel;
	/**
	 * Root and content sizes saved by createWidget and reused by the row builders and by the
	 * isUpgrade handler.
	 */
	public double widgetWidth;
	public double widgetHeight;
	public double contentWidth;
	public double contentHeight;

	@Override
	public void setLabelText(LayoutContext ctx, final int id, final String text) {
		// The superclass handles the text first. The branches below pass it to appendText only for
		// the three label ids listed, and only once the root widget exists.
		super.setLabelText(ctx, id, text);
		final ViewWidget view = getRootWidget();

		if (view == null) { // not yet initialized
			return;
		}

		if (ProfilingConsentPresenter.LABEL_GTC_DPP_CONSENT == id) {
			final TextStyleRenderer label = (TextStyleRenderer) view.findByTag(id);
			if (label != null) {
				// The change is posted to the activity scheduler, so it runs later rather than
				// inside this call, using the label reference captured here.
				getActivity().getScheduler().post(new Runnable() {

					@Override
					public void run() {
						label.appendText(text);
					}

				});
			}
		} else if (ProfilingConsentPresenter.LABEL_MARKETING_CONSENT_DESC == id) {
			final TextStyleRenderer label = (TextStyleRenderer) view.findByTag(id);
			if (label != null) {
				getActivity().getScheduler().post(new Runnable() {

					@Override
					public void run() {
						label.appendText(text);
					}

				});
			}
		} else if (ProfilingConsentPresenter.LABEL_REWARD == id) {
			final TextStyleRenderer label = (TextStyleRenderer) view.findByTag(id);
			if (label != null) {
				getActivity().getScheduler().post(new Runnable() {

					@Override
					public void run() {
						label.appendText(text);
					}

				});
			}
		}
	}

	@Override
	public void onPropertyChanged(String propertyName, Object newValue) {
		super.onPropertyChanged(propertyName, newValue);

		final ViewWidget view = getRootWidget();
		if (view == null) { // not yet initialized
			return;
		}

		// isUpgrade true hides the terms text. False shows it and moves the register button up to
		// 77% of the content height, with the text 3% below it; with a content height of 900 that
		// is 693 and a 27 gap. In this branch the null check runs inside the posted task.
		if (propertyName.equals("isUpgrade")
				&& newValue instanceof Boolean) {
			final boolean upgrade = (Boolean) newValue;
			final TextStyleRenderer label = (TextStyleRenderer) getRootWidget().findWidget(ProfilingConsentPresenter.LABEL_GTC_DPP_CONSENT);
			final ButtonWidget button = (ButtonWidget) getRootWidget().findWidget(ProfilingConsentPresenter.BUTTON_REGISTER);
			getActivity().getScheduler().post(new Runnable() {

				@Override
				public void run() {
					if (label == null || button == null) {
						return;
					}
					label.setVisible(!upgrade);
					if (!upgrade) {
						button.layoutWithGravity(
								contentWidth / 2,
								contentHeight * 0.77,
								35);
						label.setY(button.getBottom() + contentHeight * 0.03);
					}
				}

			});
		} else if (propertyName.equals("isMarketingProgilingSet")
				&& newValue instanceof Boolean) {
			final boolean set = (Boolean) newValue;
			final Container profilingContainer = (Container) view.findByTag(profilingContainerKey);
			final Container marketingContainer = (Container) view.findByTag(marketingContainerKey);
			if (profilingContainer == null || marketingContainer == null) {
				return;
			}
			getActivity().getScheduler().post(new Runnable() {

				@Override
				public void run() {
					marketingContainer.setVisible(!set);
					profilingContainer.setVisible(set);
				}

			});
		} else if ("linkHandler".equals(propertyName)
				&& newValue instanceof SuccessCallback<?>) {
			linkHandler = (SuccessCallback<String>) newValue;
		} else if ("newsletterAcceptClicked".equals(propertyName)
				&& newValue instanceof Boolean) {
			final IImageViewWidget accept = (IImageViewWidget) view.findByTag(newsletterAcceptRadioKey);
			final IImageViewWidget decline = (IImageViewWidget) view.findByTag(newsletterDeclineRadioKey);
			if (accept == null || decline == null) {
				return;
			}
			getActivity().getScheduler().post(new Runnable() {

				@Override
				public void run() {
					// Swaps only when decline is currently shown. If accept is already shown,
					// nothing changes.
					if (decline.isVisible()) {
						decline.setVisible(false);
						accept.setVisible(true);
					}
				}

			});
		} else if ("newsletterDeclineClicked".equals(propertyName)
		        && newValue instanceof Boolean) {
			final IImageViewWidget accept = (IImageViewWidget) view.findByTag(newsletterAcceptRadioKey);
			final IImageViewWidget decline = (IImageViewWidget) view.findByTag(newsletterDeclineRadioKey);
			if (accept == null || decline == null) {
				return;
			}
			getActivity().getScheduler().post(new Runnable() {

				@Override
				public void run() {
					if (accept.isVisible()) {
						accept.setVisible(false);
						decline.setVisible(true);
					}
				}

			});
		} else if ("marketingAcceptClicked".equals(propertyName)
		        && newValue instanceof Boolean) {
			final IImageViewWidget marketingAccept = (IImageViewWidget) view.findByTag(marketingAcceptRadioKey);
			final IImageViewWidget marketingDecline = (IImageViewWidget) view.findByTag(marketingDeclineRadioKey);
			final ButtonWidget registerButton = (ButtonWidget) view.findByTag(ProfilingConsentPresenter.BUTTON_REGISTER);
			if (marketingAccept == null || marketingDecline == null || registerButton == null) {
				return;
			}
			getActivity().getScheduler().post(new Runnable() {

				@Override
				public void run() {
					if (marketingDecline.isVisible()
							|| (!marketingAccept.isVisible() && !marketingDecline.isVisible())) {
						marketingDecline.setVisible(false);
						marketingAccept.setVisible(true);
					}
				}

			});
		} else if ("marketingDeclineClicked".equals(propertyName)
		        && newValue instanceof Boolean) {
			final IImageViewWidget marketingAccept = (IImageViewWidget) view.findByTag(marketingAcceptRadioKey);
			final IImageViewWidget marketingDecline = (IImageViewWidget) view.findByTag(marketingDeclineRadioKey);
			final ButtonWidget registerButton = (ButtonWidget) view.findByTag(ProfilingConsentPresenter.BUTTON_REGISTER);
			if (marketingAccept == null || marketingDecline == null || registerButton == null) {
				return;
			}
			getActivity().getScheduler().post(new Runnable() {

				@Override
				public void run() {
					if (marketingAccept.isVisible()
							|| (!marketingAccept.isVisible() && !marketingDecline.isVisible())) {
						marketingAccept.setVisible(false);
						marketingDecline.setVisible(true);
					}
				}

			});
		}
	}

	/**
	 * Builds the whole page and sets the size fields that the add methods and onPropertyChanged read,
	 * so it must run before any of them.
	 */
	@Override
	public ViewWidget createWidget(Object source, LayoutContext ctx, ViewState state, ElementAnimator parentContext,
			Bounds2 bounds) {
		final WidgetFactory factory = getDisplayManager();
		rootPanel = factory.addContainer(source);
		widgetWidth = rootPanel.getWidth();
		widgetHeight = rootPanel.getHeight();
		Bounds padding = PageLayout.getPadding();
		// Example: a height of 1000 with bottom padding of 100 leaves 900. That puts the guest
		// divider at 0.846 × 900 = 761.4 and the other divider at 0.683 × 900 = 614.7.
		double avalableHeight = widgetHeight - padding.bottom;
		NrgsUserFunComponent userFunComponent = ((NrgsUserFunComponent) getActivity().getComponents()
				.get(NrgsUserFunComponent.COMPONENT_KEY));
		// Only non-null user data that reports a guest picks the guest position. Null user data
		// falls to the register position.
		if (userFunComponent.getUserData() != null
				&& userFunComponent.getUserData().isGuestUser()) {
			PageLayout.addDivider(
					getDisplayManager(),
					widgetWidth,
					widgetHeight,
					rootPanel,
					(float) (UPGRADE_GRADIENT_Y_PERCENTAGE * avalableHeight));
		} else {
			PageLayout.addDivider(
					getDisplayManager(),
					widgetWidth,
					widgetHeight,
					rootPanel,
					(float) (REGISTER_GRADIENT_Y_PERCENTAGE * avalableHeight));
		}

		// The content area spans the width minus both side paddings and starts at the left
		// padding, so all later positions are inside it.
		Container content = factory.createFrameContainer(widgetWidth - (padding.left + padding.right), avalableHeight);
		rootPanel.addChild(content);
		content.setPosition(padding.left, 0d);
		contentWidth = content.getWidth();
		contentHeight = content.getHeight();
		// 2% of the content height, e.g. 18 for a content height of 900. It is the gap below the
		// register button and above the option boxes.
		final double VERTICAL_PADDING = contentHeight * .02;
		ButtonWidget registerButton = factory.createButton();
		content.addChild(registerButton);
		registerButton.setTag(ProfilingConsentPresenter.BUTTON_REGISTER);
		UiStyle.applyButtonStyle(registerButton, 11);
		registerButton.setWidth(widgetWidth * 0.3);
		// The register button starts at 94% of the content height. The isUpgrade handler may move
		// it to 77%.
		registerButton.layoutWithGravity(contentWidth / 2, contentHeight * .94, 35);
		TextStyleRenderer gtcText = factory.createTextWidget();
		content.addChild(gtcText);
		gtcText.setSize(contentWidth, contentHeight * 0.216);
		gtcText.setY(registerButton.getBottom() + VERTICAL_PADDING);
		gtcText.wrapContent();
		gtcText.setTag(ProfilingConsentPresenter.LABEL_GTC_DPP_CONSENT);
		gtcText.setLineStyle(3);
		gtcText.wrapContent();
		gtcText.setFlag(UiStyle.getTextColor(UiStyle.TextStyle.LINK), true);
		gtcText.setAlignment(3);
		UiStyle.applyFont(gtcText, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
		// linkHandler is read at tap time, so a handler set after the build still receives taps.
		gtcText.appendSpans(new SuccessCallback<String>() {

			@Override
			public void onSuccess(String url) {
				if (linkHandler != null) {
					linkHandler.onSuccess(url);
				}
			}

		});
		// The marketing and free-spins boxes both go at this top, just below the newsletter box.
		// For example, a newsletter bottom of 288 plus padding of 18 gives 306.
		double top = VERTICAL_PADDING + addNewsletterRow(content, factory);
		addMarketingRows(content, factory, top);
		addBenefitFreespins(content, factory, top);

		// The overlay for the marketing/profiling choice spans the content width, starts at 85% of
		// the content height and is 15% of the root height tall. isRequired and acceptsValue hide
		// and show it.
		radioGroup = new FormBuilder.FormListener();
		radioGroup.addOverlay(
				ProfilingConsentPresenter.RADIO_GROUP_MARKETING_PROFILING,
				factory,
				marketingContainerKey,
				rootPanel,
				content,
				Bounds2.builder().size(contentWidth, widgetHeight * 0.15).top(contentHeight * .85).build());
		return rootPanel;
	}

	/**
	 * Builds the free-spins box, the same size as the other boxes (32% of content height). It is
	 * tagged with profilingContainerKey so the property handler can toggle it against the
	 * marketing box.
	 */
	public final void addBenefitFreespins(Container content, final WidgetFactory factory, double top) {
		Container container = factory.createFrameContainer(contentWidth, contentHeight * .32);
		content.addChild(container);
		container.setTag(profilingContainerKey);
		container.setY(top);
		double w = container.getWidth();
		double h = container.getHeight();
		IImageViewWidget background = factory.createImage("generic_light_box_bg");
		container.addChild(background);
		// Unlike the other boxes, the background starts at 15% of the width and 21% of the height
		// rather than at the corner.
		background.setBounds(new Bounds2(0.15 * w, 0.21 * h, 0.83 * w, 0.58 * h));
		background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

		ViewWidget benefitIcon = factory.createImage("account_advantage_freespins");
		container.addChild(benefitIcon);
		// The icon is the full box height and 32% of the width, laid out from the point at 13%
		// across and half the height.
		benefitIcon.setSize(w * 0.32, h);
		benefitIcon.layoutWithGravity(w * 0.13, h / 2, 35);

		TextStyleRenderer benefitText = factory.createTextWidget();
		container.addChild(benefitText);
		benefitText.setTag(ProfilingConsentPresenter.LABEL_BENEFIT_FREESPINS);
		benefitText.setBounds(new Bounds2(w * 0.25, h * 0.27, w * 0.705, h * 0.46));
		UiStyle.applyFont(benefitText, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
		benefitText.setMaxLines(32);
		GameHelpers.applyDefaultColors(benefitText);
		if (useDarkBackground) {
			benefitText.setBackgroundColor(-R.anim.abc_fade_in);
		}
	}

	/**
	 * Builds the marketing box with a linked description, a yes/no radio pair and a reward label.
	 * The box is tagged with marketingContainerKey and placed at top, the same spot as the
	 * free-spins box.
	 */
	public final void addMarketingRows(Container content, final WidgetFactory factory, final double top) {
		Container container = factory.createFrameContainer(contentWidth, contentHeight * .32);
		content.addChild(container);
		container.setTag(marketingContainerKey);
		container.setY(top);
		double w = container.getWidth();
		double h = container.getHeight();
		IImageViewWidget background = factory.createImage("generic_light_box_bg");
		container.addChild(background);
		background.setBounds(new Bounds2(0, 0, w, h));
		background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

		ViewWidget treasure = factory.createImage("mark_prof_coinstack");
		container.addChild(treasure);
		// The image is 1.3 box heights square and starts 1.2 heights left of the background's
		// right edge, so it reaches 0.1 heights past that edge.
		treasure.setSize(h * 1.3, h * 1.3);
		treasure.setX(background.getRight() - h * 1.2);
		treasure.requestLayout();

		TextStyleRenderer marketingConsentText = factory.createTextWidget();
		container.addChild(marketingConsentText);
		marketingConsentText.setTag(ProfilingConsentPresenter.LABEL_MARKETING_CONSENT_DESC);
		// The text starts 3% in and 8% down. Its third value, w − 1.2h, matches the image's offset
		// from the right.
		marketingConsentText.setBounds(
				new Bounds2(0.03 * w, h * 0.08, w - h * 1.2, h * 0.35));
		marketingConsentText.setFlag(UiStyle.getTextColor(UiStyle.TextStyle.LINK), true);
		UiStyle.applyFont(marketingConsentText, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		marketingConsentText.appendSpans(new SuccessCallback<String>() {

			@Override
			public void onSuccess(String url) {
				if (linkHandler != null) {
					linkHandler.onSuccess(url);
				}
			}

		});
		// Each radio is an empty ring of 0.26h with a 0.18h dot centred on it. With h = 288 the
		// ring is 74.88, the dot 51.84, and the offset on each side 11.52.
		ViewWidget marketingAcceptEmpty = factory.createImage("radiobtn_empty");
		container.addChild(marketingAcceptEmpty);
		marketingAcceptEmpty.setSize(0.26 * h, 0.26 * h);
		marketingAcceptEmpty.setX(0.03 * w);
		marketingAcceptEmpty.setY(marketingConsentText.getBottom() + h * 0.02);

		ViewWidget marketingAcceptField = factory.createImage("radiobtn_fill");
		container.addChild(marketingAcceptField);
		marketingAcceptField.setTag(marketingAcceptRadioKey);
		marketingAcceptField.setSize(0.18 * h, 0.18 * h);
		marketingAcceptField.setX(marketingAcceptEmpty.getCenterX() - marketingAcceptField.getWidth() / 2);
		marketingAcceptField.setY(marketingAcceptEmpty.getCenterY() - marketingAcceptField.getHeight() / 2);
		// Both marketing dots start hidden, so no marketing answer shows as chosen until a click
		// property arrives.
		marketingAcceptField.setVisible(false);

		TextWidget yes = factory.createTextWidget();
		container.addChild(yes);
		yes.setTag(ProfilingConsentPresenter.LABEL_RADIO_MARKETING_ACCEPT);
		yes.setSize(0.3 * w, marketingAcceptEmpty.getHeight());
		yes.setX(marketingAcceptEmpty.getRight() + w * 0.02);
		yes.setY(marketingAcceptEmpty.getCenterY() - yes.getHeight() / 2);
		yes.setMaxLines(32);
		UiStyle.applyFont(yes, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);

		// The button covers from the ring's left edge to the label's right edge at ring height, so
		// tapping either the ring or the word reaches it.
		ButtonWidget acceptButton = factory.createButton();
		container.addChild(acceptButton);
		acceptButton.setTag(ProfilingConsentPresenter.BUTTON_MARKETING_ACCEPT);
		acceptButton.setSize(
				yes.getRight() - marketingAcceptEmpty.getLeft(),
				marketingAcceptEmpty.getHeight());
		acceptButton.setX(marketingAcceptEmpty.getLeft());
		acceptButton.setY(marketingAcceptEmpty.getTop());
		UiStyle.applyButtonStyle(acceptButton, 3);

		ViewWidget marketingDeclineEmpty = factory.createImage("radiobtn_empty");
		container.addChild(marketingDeclineEmpty);
		marketingDeclineEmpty.setSize(0.26 * h, 0.26 * h);
		// The decline ring starts 3% of the width after the yes label ends, on the same line as
		// the accept ring.
		marketingDeclineEmpty.setX(yes.getRight() + 0.03 * w);
		marketingDeclineEmpty.setY(marketingConsentText.getBottom() + h * 0.02);

		ViewWidget marketingDeclineField = factory.createImage("radiobtn_fill");
		container.addChild(marketingDeclineField);
		marketingDeclineField.setTag(marketingDeclineRadioKey);
		marketingDeclineField.setSize(0.18 * h, 0.18 * h);
		marketingDeclineField.setX(marketingDeclineEmpty.getCenterX() - marketingDeclineField.getWidth() / 2);
		marketingDeclineField.setY(marketingDeclineEmpty.getCenterY() - marketingDeclineField.getHeight() / 2);
		marketingDeclineField.setVisible(false);

		TextWidget no = factory.createTextWidget();
		container.addChild(no);
		no.setTag(ProfilingConsentPresenter.LABEL_RADIO_MARKETING_DECLINE);
		no.setSize(0.3 * w, marketingDeclineEmpty.getHeight());
		no.setX(marketingDeclineEmpty.getRight() + w * 0.02);
		no.setY(marketingDeclineEmpty.getCenterY() - no.getHeight() / 2);
		no.setMaxLines(32);
		UiStyle.applyFont(no, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);

		ButtonWidget declineButton = factory.createButton();
		container.addChild(declineButton);
		declineButton.setTag(ProfilingConsentPresenter.BUTTON_MARKETING_DECLINE);
		declineButton.setSize(
				no.getRight() - marketingDeclineEmpty.getLeft(),
				marketingDeclineEmpty.getHeight());
		declineButton.setX(marketingDeclineEmpty.getLeft());
		declineButton.setY(marketingDeclineEmpty.getTop());
		UiStyle.applyButtonStyle(declineButton, 3);

		TextStyleRenderer benefitText = getDisplayManager().createTextWidget();
		container.addChild(benefitText);
		benefitText.setTag(ProfilingConsentPresenter.LABEL_REWARD);
		benefitText.setMaxLines(32);
		UiStyle.applyFont(benefitText, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		benefitText.setHeight(marketingAcceptEmpty.getHeight());
		benefitText.setX(0.03 * w);
		// The reward label sits one gap below the radio row, is one ring height tall and spans the
		// box width.
		benefitText.setY(marketingAcceptEmpty.getBottom() + h * 0.02);
		benefitText.setWidth(container.getWidth());
	}

	/**
	 * Builds the newsletter box without setting its y and returns its bottom edge. createWidget
	 * uses that value to place the two boxes below it.
	 */
	public final double addNewsletterRow(Container content, final WidgetFactory factory) {
		Container container = factory.createFrameContainer(contentWidth, contentHeight * .32);
		content.addChild(container);
		container.setTag(newsletterContainerKey);

		double w = container.getWidth();
		double h = container.getHeight();
		IImageViewWidget background = factory.createImage("generic_light_box_bg");
		container.addChild(background);
		background.setBounds(new Bounds2(0, 0, w, h));
		background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);

		ViewWidget treasure = factory.createImage("newsletter_treasure");
		container.addChild(treasure);
		treasure.setSize(h * 1.3, h * 1.3);
		treasure.setX(background.getRight() - h * 1.2);
		treasure.requestLayout();

		TextStyleRenderer newsletterConsentText = factory.createTextWidget();
		container.addChild(newsletterConsentText);
		newsletterConsentText.setTag(ProfilingConsentPresenter.LABEL_NEWSLETTER_CONSENT_DESC);
		newsletterConsentText.setBounds(
				new Bounds2(0.03 * w, h * 0.08, w - h * 1.2, h * 0.35));
		newsletterConsentText.setFlag(UiStyle.getTextColor(UiStyle.TextStyle.LINK), true);
		UiStyle.applyFont(newsletterConsentText, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
		newsletterConsentText.appendSpans(new SuccessCallback<String>() {

			@Override
			public void onSuccess(String url) {
				if (linkHandler != null) {
					linkHandler.onSuccess(url);
				}
			}

		});
		ViewWidget newsletterAcceptEmpty = factory.createImage("radiobtn_empty");
		container.addChild(newsletterAcceptEmpty);
		newsletterAcceptEmpty.setSize(0.26 * h, 0.26 * h);
		newsletterAcceptEmpty.setX(0.03 * w);
		newsletterAcceptEmpty.setY(newsletterConsentText.getBottom() + h * 0.02);

		ViewWidget newsletterAcceptField = factory.createImage("radiobtn_fill");
		container.addChild(newsletterAcceptField);
		newsletterAcceptField.setTag(newsletterAcceptRadioKey);
		newsletterAcceptField.setSize(0.18 * h, 0.18 * h);
		newsletterAcceptField.setX(newsletterAcceptEmpty.getCenterX() - newsletterAcceptField.getWidth() / 2);
		// The accept dot is left visible, so the newsletter answer starts as accept. Only the
		// decline dot is hidden below.
		newsletterAcceptField.setY(newsletterAcceptEmpty.getCenterY() - newsletterAcceptField.getHeight() / 2);

		TextWidget yes = factory.createTextWidget();
		container.addChild(yes);
		yes.setTag(ProfilingConsentPresenter.LABEL_RADIO_NEWSLETTER_ACCEPT);
		yes.setSize(0.3 * w, newsletterAcceptEmpty.getHeight());
		yes.setX(newsletterAcceptEmpty.getRight() + w * 0.02);
		yes.setY(newsletterAcceptEmpty.getCenterY() - yes.getHeight() / 2);
		yes.setMaxLines(32);
		UiStyle.applyFont(yes, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);

		ButtonWidget acceptButton = factory.createButton();
		container.addChild(acceptButton);
		acceptButton.setTag(ProfilingConsentPresenter.BUTTON_NEWSLETTER_ACCEPT);
		acceptButton.setSize(
				yes.getRight() - newsletterAcceptEmpty.getLeft(),
				newsletterAcceptEmpty.getHeight());
		acceptButton.setX(newsletterAcceptEmpty.getLeft());
		acceptButton.setY(newsletterAcceptEmpty.getTop());
		UiStyle.applyButtonStyle(acceptButton, 3);

		ViewWidget newsletterDeclineEmpty = factory.createImage("radiobtn_empty");
		container.addChild(newsletterDeclineEmpty);
		newsletterDeclineEmpty.setSize(0.26 * h, 0.26 * h);
		newsletterDeclineEmpty.setX(yes.getRight() + 0.03 * w);
		newsletterDeclineEmpty.setY(newsletterConsentText.getBottom() + h * 0.02);

		ViewWidget newsletterDeclineField = factory.createImage("radiobtn_fill");
		container.addChild(newsletterDeclineField);
		newsletterDeclineField.setTag(newsletterDeclineRadioKey);
		newsletterDeclineField.setSize(0.18 * h, 0.18 * h);
		newsletterDeclineField.setX(newsletterDeclineEmpty.getCenterX() - newsletterDeclineField.getWidth() / 2);
		newsletterDeclineField.setY(newsletterDeclineEmpty.getCenterY() - newsletterDeclineField.getHeight() / 2);
		newsletterDeclineField.setVisible(false);

		TextWidget no = factory.createTextWidget();
		container.addChild(no);
		no.setTag(ProfilingConsentPresenter.LABEL_RADIO_NEWSLETTER_DECLINE);
		no.setSize(0.3 * w, newsletterDeclineEmpty.getHeight());
		no.setX(newsletterDeclineEmpty.getRight() + w * 0.02);
		no.setY(newsletterDeclineEmpty.getCenterY() - no.getHeight() / 2);
		no.setMaxLines(32);
		UiStyle.applyFont(no, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);

		ButtonWidget declineButton = factory.createButton();
		container.addChild(declineButton);
		declineButton.setTag(ProfilingConsentPresenter.BUTTON_NEWSLETTER_DECLINE);
		declineButton.setSize(
				no.getRight() - newsletterDeclineEmpty.getLeft(),
				newsletterDeclineEmpty.getHeight());
		declineButton.setX(newsletterDeclineEmpty.getLeft());
		declineButton.setY(newsletterDeclineEmpty.getTop());
		UiStyle.applyButtonStyle(declineButton, 3);
		return container.getBottom();
	}

	@Override
	public boolean isRequired(int itemId) {
		if (itemId == ProfilingConsentPresenter.RADIO_GROUP_MARKETING_PROFILING) {
			ViewWidget view = getRootWidget();
			radioGroup.hideOverlay(itemId, view);
			return true;
		}
		return false;
	}

	@Override
	public boolean onBackPressed(boolean byKey) {
		return false;
	}

	@Override
	public boolean acceptsValue(int id, String itemId) {
		if (id == ProfilingConsentPresenter.RADIO_GROUP_MARKETING_PROFILING) {
			ViewWidget view = getRootWidget();
			radioGroup.showOverlay(id, view, itemId);
			return true;
		}
		return false;
	}

	@Override
	public void release() {
		// Drops the link handler before the superclass release, so span taps after release do
		// nothing.
		linkHandler = null;
		super.release();
	}
}
