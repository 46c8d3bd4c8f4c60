/*
 * Builds and drives an out-of-credits popup: createWidget lays out a dimmed backdrop and a
 * background-sized window with a close button, title, incentive text, two twist balance rows,
 * promo and VIP bonus badges, a VIP/stamp row, a price label and a buy button, each tagged with an
 * id. Labels use ids from StateOutOfCredits so the state can set their text and visibility; images
 * and containers use ids made here at class load. The three change callbacks look widgets up by
 * those tags through ViewFinder and resize, show or hide them, then ask the affected box to lay
 * out again.
 */
package unnamed;

import com.ixledor.gta.app.states.StateOutOfCredits;
import com.rennonex.app.mvc.components.states.StatePopupBase;
import com.rennonex.app.widgets.IImageViewWidget;
import unnamed.BoxLayout.LayoutAlignment;
import unnamed.UiStyle.FontSize;
import unnamed.UiStyle.FontWeight;
import unnamed.UiStyle.TextEffect;

public class OutOfCreditsPopup extends ViewBuilderAttacher
{
	private static final boolean SHOW_BOUNDS = false;
	
	/**
	 * Each id comes from IdGenerator when the class loads; they serve only as tags for finding
	 * widgets later.
	 */
	private static final int IMAGE_PROMO_BONUS_BG = IdGenerator.nextId();
	private static final int IMAGE_VIP_BONUS_BG = IdGenerator.nextId();
	private static final int IMAGE_VIP_BADGE = IdGenerator.nextId();
	private static final int IMAGE_STAMP_BADGE = IdGenerator.nextId();
	private static final int IMAGE_TWISTS_BASE = IdGenerator.nextId();
	private static final int IMAGE_TWISTS_FINAL = IdGenerator.nextId();
	private static final int CONTAINER_PROMO_BUTTONS = IdGenerator.nextId(); 
	private static final int PROMO_PERCANTAGE = IdGenerator.nextId();
	private static final int PROMO_VIP_PERCANTAGE = IdGenerator.nextId();
			
	/**
	 * These getters let the posted Runnable and other code address the tagged images by id.
	 */
	public static int getImageTwistsBase()
	{
		return IMAGE_TWISTS_BASE;
	}
	
	public static int getImageVipBadge()
	{
		return IMAGE_VIP_BADGE;
	}
	
	public static int getImageStampBadge()
	{
		return IMAGE_STAMP_BADGE;
	}
	
	public static int getImageTwistsFinal()
	{
		return IMAGE_TWISTS_FINAL;
	}

	@Override
	public void onTextChanged(final LayoutContext layout, final int id, final String value)
	{
		super.onTextChanged(layout, id, value);
		
		// Only these four labels sit in auto-sized boxes; any other id is left to the superclass.
		if ((StateOutOfCredits.LABEL_TWISTS_BASE == id)
				|| (StateOutOfCredits.LABEL_TWISTS_FINAL == id)
				|| (StateOutOfCredits.LABEL_VIP_POINTS == id)
				|| (StateOutOfCredits.LABEL_STAMP == id))
		{
			final TextWidget label;
			label = (TextWidget)ViewFinder.find(getPopupWidget(), id);
			if (label != null)
			{
				label.setText2(value);
				// The label is resized to its measured text so the box around it can place the
				// neighbouring icon next to the new width.
				final Dimension dim = label.measureText(getDisplayManager());
				label.setSize(dim.width, dim.height);
				
				final ViewWidget parent = label.getParent();
				if (parent instanceof BoxLayout)
				{
					((BoxLayout)parent).requestLayout(true);
				}
			}
		}
	}
	@Override
	public void onPropertyChanged(final String propertyName, final Object value)
	{
		super.onPropertyChanged(propertyName, value);
		if ("propertyCoinpackInfoVisible".equals(propertyName) && (value instanceof Boolean))
		{
			final Boolean visible = (Boolean)value;
			// The change is applied on the UI thread; the Boolean is captured now, so a later
			// change posts its own update.
			UiThread.post(new Runnable()
			{
				@Override
				public void run()
				{
					final ViewWidget popup = getPopupWidget();
					// Null until createWidget has set the root, in which case the update is
					// dropped.
					if (popup != null)
					{
						// Each balance label and its icon, the VIP and stamp items get 1 when
						// visible and 0 otherwise; the price label alone uses setVisible.
						ViewFinder.setFloat(popup, StateOutOfCredits.LABEL_TWISTS_BASE, visible ? 1 : 0);
						ViewFinder.setFloat(popup, getImageTwistsBase(), visible ? 1 : 0);
						ViewFinder.setVisible(popup, StateOutOfCredits.LABEL_PRICE, visible);
						ViewFinder.setFloat(popup, StateOutOfCredits.LABEL_VIP_POINTS, visible ? 1 : 0);
						ViewFinder.setFloat(popup, getImageVipBadge(), visible ? 1 : 0);
						ViewFinder.setFloat(popup, getImageStampBadge(), visible ? 1 : 0);
						ViewFinder.setFloat(popup, StateOutOfCredits.LABEL_TWISTS_FINAL, visible ? 1 : 0);
						ViewFinder.setFloat(popup, getImageTwistsFinal(), visible ? 1 : 0);
					}
				}
			});
		}
	}
	
	@Override
	public void onVisibilityChanged(final LayoutContext layout, final int id, final boolean value)
	{
		super.onVisibilityChanged(layout, id, value);
		final ViewWidget popup = this.getPopupWidget();
		// A percentage label's visibility is copied onto its whole frame, and the promo box is
		// laid out again since its child set changed.
		if(StateOutOfCredits.LABEL_PROMO_PERCENTAGE == id)
		{
			ViewFinder.setVisible(popup, PROMO_PERCANTAGE ,value);
			final ContainerWidget container = (ContainerWidget) ViewFinder.find(popup, OutOfCreditsPopup.CONTAINER_PROMO_BUTTONS);
			if(null != container)
			{
				container.requestLayout(true);
			}
		}
		else if(StateOutOfCredits.LABEL_VIP_PERCENTAGE == id)
		{
			ViewFinder.setVisible(popup, PROMO_VIP_PERCANTAGE, value);
			final ContainerWidget container = (ContainerWidget) ViewFinder.find(popup, OutOfCreditsPopup.CONTAINER_PROMO_BUTTONS);
			if(null != container)
			{
				container.requestLayout(true);
			}
		}
		else if(StateOutOfCredits.LABEL_VIP_POINTS == id)
		{
			ViewFinder.setVisible(popup, IMAGE_VIP_BADGE ,value);
		}
		else if(StateOutOfCredits.LABEL_STAMP == id)
		{
			ViewFinder.setVisible(popup, IMAGE_STAMP_BADGE ,value);
		}
	}

	@Override
	public ViewWidget createWidget(final Object owner, final LayoutContext stateView, final ViewState state, final ElementAnimator ctx, final Bounds2 bounds)
	{

		final WidgetFactory factory;
		factory = this.getDisplayManager();
		
		final Container root = factory.addContainer(owner);
		this.setRootWidget(root);
		
		final IImageViewWidget bg = factory.createImage("out_of_credits_bg");
		final Dimension bgSize = bg.getImage();
		// Every size below is a fraction of this height; with a scale of 800, popup_sz is 720.
		final double popup_sz = 0.9 * UiStyle.getScale();
		// Width keeps the background image's aspect: for a 1600 by 800 image and popup_sz 720,
		// bg_width is 1440.
		final double bg_width = popup_sz * (bgSize.width / bgSize.height);
		
		{ // dimmed background over the whole root
			final ViewWidget block_bg = factory.createFrameContainer(root.getWidth(), root.getHeight());
			root.addChild(block_bg);
			block_bg.setBackgroundColor(-1442840576);
			block_bg.setShadow(0.2f, null);
		}
		
		final Container root2 = factory.createContainer(bg_width, popup_sz, true);
		root.addChild(root2);
		root2.pack();
		root2.layoutChildren();
		root2.setShadow(0.2f, null);
		
		final double uni_scale_down;
		// Only width is checked: with bg_width 1440 and a root 1280 wide, the window scales by
		// 1280/1440, about 0.889; a narrower window stays at 1.
		if(bg_width > root.getWidth())
		{
			uni_scale_down =  root.getWidth() / bg_width;
		}
		else
		{
			uni_scale_down = 1.0f;
		}
		root2.setScale(uni_scale_down, uni_scale_down);
		
		root2.addChild(bg);
		// The background fills 93% of the window height, leaving room under it for the buy button
		// centred near the bottom.
		bg.setSize(bg_width, popup_sz * 0.93);
		final ContainerWidget window_container = root2;
		
		// Image pixels per drawn pixel; dividing the close button's image height by it gives the
		// same shrink as the background, e.g. 800/669.6 is about 1.195, so a 100-pixel button
		// draws about 83.7 square.
		final double drawRatio = bgSize.height / bg.getHeight();
		final Dimension closeBtnDim = factory.getImageSize("popup_close_button");
		final double buttonSz = closeBtnDim.height / drawRatio;

		{ // create close button
			final ButtonWidget btn = factory.createButton();
			root2.addChild(btn);
			btn.setBackgroundImages("popup_close_button", "popup_close_button", "popup_close_button");
			btn.setTag(StatePopupBase.BUTTON_CLOSE);
			btn.setSize(buttonSz , buttonSz);
			final double buttonMargin = buttonSz / 2;
			// Subtracting half the size centres the button on the point at 88.8% of the width and
			// 7.7% of the height.
			btn.setPosition(bg_width * 0.888 - buttonMargin, popup_sz * 0.077 - buttonMargin);
		}
		
		// add label for window title
		final TextStyleRenderer title = factory.createTextWidget();
		root2.addChild(title);
		title.setText2(" ");
		UiStyle.applyTextStyle(title, FontSize.XXLARGE, FontWeight.BOLD, TextEffect.MESSAGEBOX_YELLOW);
		title.setTag(StateOutOfCredits.LABEL_TITLE);
		title.setSize(bg_width * 0.73, popup_sz * 0.08);
		title.setLineSpacing(popup_sz * 0.095);
		title.pack();
		title.setLineStyle(3);
		
		{ // add label for incentive text, placed below the title
			final TextWidget incentive = factory.createTextWidget();
			root2.addChild(incentive);
			UiStyle.applyFontSize(incentive, FontSize.XLARGE);
			incentive.setTag(StateOutOfCredits.LABEL_INCENTIVE);
			incentive.setSize(bg_width * 0.74, popup_sz * 0.16);
			incentive.setLineSpacing(title.getBottom() + popup_sz * 0.035);
			incentive.pack();
			incentive.setLineStyle(3);
		}
		
		// Height of the first balance row; the final row uses 0.12 instead to fit its larger font.
		final double balance_line_height = popup_sz * 0.065;
		
		// first balance row
		final BoxLayout balanceRow = addBalanceRow(
				window_container,
				bg_width * 0.37,
				popup_sz * 0.405,
				bg_width * 0.01,
				balance_line_height,
				StateOutOfCredits.LABEL_TWISTS_BASE,
				IMAGE_TWISTS_BASE,
				FontSize.XLARGE,
				TextEffect.HIGHLIGHT);
		
		{	// second balance row
			{ // bonus row, positioned relative to the first balance row
				// Each badge image and label is 0.17 by 0.07 inside a 0.175 by 0.08 frame, keeping
				// a small margin.
				final double bonusRowWidthScale = 0.17;
				final double bonusRowHeightScale = 0.07;
				final double offset = bg_width * 0.01;
				
				final BoxLayout layout = factory.createBoxLayout(Orientation.HORIZONTAL);
				window_container.addChild(layout);
				// onVisibilityChanged finds this box by this tag to lay it out again.
				layout.setTag(CONTAINER_PROMO_BUTTONS);
				layout.setSpacing(offset);
				layout.setAlignment(LayoutAlignment.LEFT);
				layout.setHeight(popup_sz * 0.08);
				// Same x as the first balance row, y scaled from it: 0.405 times 720 is 291.6, so
				// this row starts at about 379.1.
				layout.setPosition(balanceRow.getX(), balanceRow.getY() * 1.3);
				
				final Container containerPromoBonus = factory.createFrameContainer(bg_width * 0.175, popup_sz * 0.08);
				// Tagging the frame, not just the image, lets onVisibilityChanged hide the badge's
				// image and text together.
				containerPromoBonus.setTag(PROMO_PERCANTAGE);
				layout.addChild(containerPromoBonus);
				
				final Container containerVipBonus = factory.createFrameContainer(bg_width * 0.175, popup_sz * 0.08);
				containerVipBonus.setTag(PROMO_VIP_PERCANTAGE);
				layout.addChild(containerVipBonus);

				final IImageViewWidget promoBg = factory.createImage("shop_bonus_bg");
				containerPromoBonus.addChild(promoBg);
				promoBg.setSize(bg_width * bonusRowWidthScale, popup_sz * bonusRowHeightScale);
				promoBg.setTag(IMAGE_PROMO_BONUS_BG);
				promoBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
				{
					final TextWidget promoLabel = factory.createTextWidget();
					containerPromoBonus.addChild(promoLabel);
					final String font2 = UiStyle.getFontName(FontWeight.BOLD);
					final double size2 = UiStyle.getFontSize(FontSize.LARGE);
					promoLabel.setFont(font2, size2);
					promoLabel.setSize(bg_width * bonusRowWidthScale, popup_sz * bonusRowHeightScale);
					// The state sets this label's text and visibility by this id; the visibility
					// is then mirrored onto PROMO_PERCANTAGE.
					promoLabel.setTag(StateOutOfCredits.LABEL_PROMO_PERCENTAGE);
					promoLabel.setLineStyle(3);
					promoLabel.setLineStyle(32);
				}
				
				final IImageViewWidget vipBg = factory.createImage("shop_vip_bonus_bg");
				containerVipBonus.addChild(vipBg);
				vipBg.setSize(bg_width * bonusRowWidthScale, popup_sz * bonusRowHeightScale);
				vipBg.setTag(IMAGE_VIP_BONUS_BG);
				vipBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
				final TextWidget vipLabel = factory.createTextWidget();
				{
					containerVipBonus.addChild(vipLabel);
					final String font = UiStyle.getFontName(FontWeight.BOLD);
					final double size = UiStyle.getFontSize(FontSize.LARGE);
					vipLabel.setFont(font, size);
					vipLabel.setSize(bg_width * bonusRowWidthScale, popup_sz * bonusRowHeightScale);
					// Mirrored the same way onto PROMO_VIP_PERCANTAGE.
					vipLabel.setTag(StateOutOfCredits.LABEL_VIP_PERCENTAGE);
					vipLabel.setLineStyle(3);
					vipLabel.setLineStyle(32);
				}
				// Laid out once both frames are in; later visibility changes repeat this call.
				layout.requestLayout(true);
			}

		}
		
		{ // price label
			
			final double width = bg_width * 0.21;
			final TextWidget priceLabel = factory.createTextWidget();
			window_container.addChild(priceLabel);
			UiStyle.applyTextStyle(priceLabel, FontSize.XLARGE, FontWeight.BOLD);
			priceLabel.setTag(StateOutOfCredits.LABEL_PRICE);
			// Fixed bounds rather than a box, so the price label is not resized by onTextChanged.
			priceLabel.setBounds(new Bounds2(bg_width * 0.113, popup_sz * 0.575, width, popup_sz * 0.15));
			priceLabel.setLineStyle(3);
			priceLabel.setLineStyle(32);
		}
		
		{ // vip badge + stamp
			// Passes the full window size; the row derives its own height and spacing from it.
			addVipStampRow(
					window_container, factory,
					bg_width * 0.37,
					popup_sz * 0.67,
					bg_width,
					popup_sz);
		}
		
		// The final balance row reuses the helper with a taller line and HUGE font; the first
		// row's returned layout was needed only to place the bonus box.
		addBalanceRow(
			window_container,
			bg_width * 0.37,
			popup_sz * 0.73,
			bg_width * 0.01,
			popup_sz * 0.12,
			StateOutOfCredits.LABEL_TWISTS_FINAL,
			IMAGE_TWISTS_FINAL,
			FontSize.HUGE,
			TextEffect.MESSAGEBOX_YELLOW);
		
		{ // buy button
			final ButtonWidget btn = factory.createButton();
			window_container.addChild(btn);
			UiStyle.applyButtonStyle(btn, 11);
			btn.setTag(StateOutOfCredits.BUTTON_BUY);
			btn.setWidth(bg_width * 0.27);
			// Centres the button horizontally and puts its vertical centre at 92% of the window
			// height, using its size after styling.
			btn.setPosition(bg_width * 0.5 - btn.getWidth() / 2, popup_sz * 0.920 - btn.getHeight() / 2);
		}
		
		// After 200 ms the state's view is refreshed if the state and its view exist by then.
		UiThread.postDelayed(this,
			200,
			new Runnable()
			{
				@Override
				public void run()
				{
					final StateView view = (state != null) ? state.getStateView() : null;
					if (view != null)
					{
						view.refresh();
					}
				}
			});
		// Returns the outer root with the backdrop, which is also what getPopupWidget yields.
		return root;
	}
	
	/**
	 * Builds one horizontal row of a balance label and twist icon at (x, y); padding is used as
	 * the row height, which sets both the label's minimum width and the icon's square size, e.g.
	 * 0.065 times 720 gives a 46.8-pixel icon.
	 */
	public final BoxLayout addBalanceRow(final ContainerWidget parent, final double x, final double y, final double spacing, final double padding, final int idLabel, final int idIcon, final FontSize fontSize, final TextEffect textEffect)
	{
		final WidgetFactory factory = this.getDisplayManager();
		final BoxLayout layout = factory.createBoxLayout(Orientation.HORIZONTAL);
		parent.addChild(layout);
		layout.setSpacing(spacing);
		layout.setAlignment(LayoutAlignment.CENTER);
		layout.setHeight(padding);
		layout.setPosition(x, y);
		
		{ // add balance label
			final TextStyleRenderer label = factory.createTextWidget();
			layout.addChild(label);
			// Starts with a single space; onTextChanged later sets the text and refits the label
			// to it.
			label.setText2(" ");
			UiStyle.applyTextStyle(label, fontSize, FontWeight.BOLD, textEffect);
			label.setMinWidth(layout.getHeight());
			// The caller's ids let onTextChanged and onPropertyChanged reach this label and icon.
			label.setTag(idLabel);
			label.setLineStyle(1);
			label.setLineStyle(32);
		}
		
		{ // add balance icon
			final ViewWidget icon = factory.createImage("lobby_icon_balance_twist");
			layout.addChild(icon);
			icon.setSize(layout.getHeight(), layout.getHeight());
			icon.setTag(idIcon);
		}
		
		layout.requestLayout(true);
		return layout;
	}
	
	/**
	 * Builds a left-aligned row of VIP icon, VIP points label, stamp icon and stamp label at (x,
	 * y), sized from the given window size: height 0.06 of it, so 720 gives 43.2 and each icon
	 * 38.88 square.
	 */
	public final void addVipStampRow(final ContainerWidget parent, final WidgetFactory factory, final double x, final double y, final double width, final double height)
	{
		final BoxLayout layout = factory.createBoxLayout(Orientation.HORIZONTAL);
		parent.addChild(layout);
		layout.setSpacing(width * 0.01);
		layout.setAlignment(LayoutAlignment.LEFT);
		layout.setHeight(height * 0.06);
		layout.setPosition(x, y);
	
		{
			final ViewWidget vipIcon = factory.createImage("vip");
			layout.addChild(vipIcon);
			vipIcon.setSize(layout.getHeight() * 0.9,  layout.getHeight() * 0.9);
			vipIcon.setTag(IMAGE_VIP_BADGE);
			
		}
		
		final TextWidget vipLabel;
		vipLabel = factory.createTextWidget();
		layout.addChild(vipLabel);
		{
			final String font = UiStyle.getFontName(FontWeight.BOLD);
			final double size = UiStyle.getFontSize(FontSize.LARGE);
			vipLabel.setFont(font, size);
			vipLabel.setMinWidth(layout.getHeight() * 0.9);
			// The state's id for this label lets onVisibilityChanged hide IMAGE_VIP_BADGE along
			// with it.
			vipLabel.setTag(StateOutOfCredits.LABEL_VIP_POINTS);
			vipLabel.setLineStyle(1);
			vipLabel.setLineStyle(3);
		}
		
		{
			final ViewWidget stampIcon = factory.createImage("stamp_icon");
			layout.addChild(stampIcon);
			stampIcon.alignTo(vipLabel, 15, true);
			stampIcon.setSize(layout.getHeight() * 0.9,  layout.getHeight() * 0.9);
			stampIcon.setTag(IMAGE_STAMP_BADGE);
		}
		
		{
			final TextWidget stampLabel = factory.createTextWidget();
			layout.addChild(stampLabel);
			final String font2 = UiStyle.getFontName(FontWeight.BOLD);
			final double size2 = UiStyle.getFontSize(FontSize.LARGE);
			stampLabel.setFont(font2, size2);
			stampLabel.setMinWidth(layout.getHeight() * 0.9);
			// onVisibilityChanged hides IMAGE_STAMP_BADGE whenever this label is hidden.
			stampLabel.setTag(StateOutOfCredits.LABEL_STAMP);
			stampLabel.setLineStyle(1);
			stampLabel.setLineStyle(3);
		}

		// Laid out once all four children are in; onTextChanged repeats this when a label's width
		// changes.
		layout.requestLayout(true);
	}

	/**
	 * The root set in createWidget, so lookups here search the whole popup including the backdrop.
	 */
	public ViewWidget getPopupWidget() {
		return getRootWidget();
	}
}
