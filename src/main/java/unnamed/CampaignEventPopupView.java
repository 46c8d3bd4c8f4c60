/*
 * Builds a campaign event popup: a dimmed backdrop, a centered 4:3 panel with a background image,
 * a close button, title and message labels, an OK button and an extra-message line. createWidget
 * makes the widgets and tags them; layoutTexts then finds them by tag and places them in fractions
 * of contentSize, so it relies on both being set by createWidget. The background image starts
 * without a source; onPropertyChanged loads it when the property_background_url property arrives
 * as a String.
 */
package unnamed;

import com.ixledor.gta.app.states.StateCampaignEventPopup;
import com.rennonex.app.mvc.components.states.StatePopupBase;
import com.rennonex.app.widgets.IImageViewWidget;

public class CampaignEventPopupView extends ViewBuilderAttacher {
	
	/**
	 * Panel size computed in createWidget and read by layoutTexts; null until createWidget runs.
	 */
	public Dimension contentSize;
	
	private static final int IMAGE_BACK = IdGenerator.nextId();
	
	private static final boolean SHOW_BOUNDS = false;
	
	@Override
	public void onPropertyChanged(final String propertyName, final Object property) {
		super.onPropertyChanged(propertyName, property);
		// Only a String value for this property starts a load; every call still goes to the
		// superclass first.
		if("property_background_url".equals(propertyName) && (property instanceof String)) {
			final String backUrl = (String)property;
			final ViewWidget popup = getView();
			// Before createWidget has set the root widget there is no view, and the URL is
			// dropped.
			if(popup != null) {
				final IImageViewWidget imageBack = (IImageViewWidget)popup.findByTag(IMAGE_BACK);
				imageBack.loadImageUrl(backUrl, getActivity().getImageLoader(), null);
			}
		}
	}
	
	@Override
	public ViewWidget createWidget(final Object resources,
			final LayoutContext layout, final ViewState state, final ElementAnimator context, final Bounds2 fullSize) {
		final WidgetFactory factory = getDisplayManager();
		final Container container = factory.addContainer(resources);
		
		setRootWidget(container);
		
		final Dimension headerDim = factory.getResourceSize("popup_base_content");
		final Dimension headerDimno = factory.getResourceSize("popup_base_header_default");
		// Panel height is the two resource heights minus the bottom safe-area inset, and width is
		// 4/3 of it, e.g. 500 + 100 - 30 = 570 high gives 760 wide.
		final double contentHeight = headerDim.height + headerDimno.height - getActivity().getSafeArea().getBottom();
		final double contentWidth = contentHeight * (4.0 / 3.0);
		contentSize = new Dimension(contentWidth, contentHeight);
		
		// backdrop
		final ViewWidget backdrop = factory.createFrameContainer(container.getWidth(), container.getHeight());
		container.addChild(backdrop);
		backdrop.setBackgroundColor(0xaa000000); // ARGB
		backdrop.fadeIn(0.2f, null);
		
		final Container popup = factory.createPanel(contentSize.width, contentSize.height, true);
		container.addChild(popup);
		popup.centerInParent();
		popup.blockTouches();
		popup.fadeIn(0.2f, null);
		
		// Created without an image; onPropertyChanged supplies its source later.
		final IImageViewWidget imageBack = getDisplayManager().createImage(false);
		popup.addChild(imageBack);
		imageBack.setTag(IMAGE_BACK);
		imageBack.setSize(contentSize.width, contentSize.height);
		
		final ButtonWidget close = getDisplayManager().createButton();
		popup.addChild(close);
		close.setBackgroundImages("generic_close_button", "generic_close_button", "generic_close_button_disabled");
		close.setTag(StatePopupBase.BUTTON_CLOSE);
		
		// Subtracting half the button's size centers it at 94% of the panel width and 10% of its
		// height.
		close.setPosition(contentWidth * 0.94 - close.getWidth() / 2, 
				contentHeight * 0.1 - close.getHeight() / 2);
		
		final TextWidget labeltitle = factory.createTextWidget();
		popup.addChild(labeltitle);
		labeltitle.setTag(StateCampaignEventPopup.LABEL_TITLE);
		labeltitle.setFont("Lobster-Regular", UiStyle.getFontSize(UiStyle.FontSize.XLARGE));
		labeltitle.setTextColor2(UiStyle.getTextColor(UiStyle.TextColor.TEXT));
		
		final TextWidget labelText = factory.createTextWidget();
		popup.addChild(labelText);
		labelText.setTag(StateCampaignEventPopup.LABEL_MESSAGE);
		UiStyle.applyTextStyle(labelText, UiStyle.FontSize.LARGE, UiStyle.FontWeight.NORMAL);
		
		final ButtonWidget buttonok = factory.createButton();
		popup.addChild(buttonok);
		buttonok.setTag(StateCampaignEventPopup.BUTTON_OK);
        UiStyle.applyButtonStyle(buttonok, 11);
		
		final TextWidget extraText = factory.createTextWidget();
		popup.addChild(extraText);
		extraText.setTag(StateCampaignEventPopup.LABEL_EXTRA_MESSAGE);
		extraText.setAlignment(32);
        UiStyle.applyTextStyle(extraText, UiStyle.FontSize.SMALL, UiStyle.FontWeight.NORMAL);

        getActivity().getScheduler().schedule(this, new Runnable() {
            @Override
            public void run() {
                state.getStateView().isInputReady();
            }
        }, 200L);
		// Runs after setRootWidget and after every tagged child exists, so getView is non-null
		// here and each findByTag in layoutTexts finds its widget.
		layoutTexts();
		
		ElementStateHelper.addVisibleEntries(context, new int[] {
				StateCampaignEventPopup.LABEL_TITLE,
				StateCampaignEventPopup.LABEL_MESSAGE,
				StateCampaignEventPopup.BUTTON_OK, 
				StateCampaignEventPopup.LABEL_EXTRA_MESSAGE }, 0);
		
		return container;
	}
	
	/**
	 * Stacks title, message and OK button down the left side, each 52.5% of the panel wide (the
	 * button 70% of that); the title starts 15% down and is two LARGE font sizes tall, the message
	 * takes 45% of the height below it. The extra text spans almost the full width in the bottom
	 * 15%, lifted by twice the padding. For a 760 by 570 panel the title and message are 399 wide,
	 * the button 279.3, and the message 256.5 high. Returns without a view.
	 */
	public final void layoutTexts() {
		final ViewWidget popup = getView();
		if(popup == null)
			return;
		
		final TextWidget labelTitle = (TextWidget)popup.findByTag(StateCampaignEventPopup.LABEL_TITLE);
		final TextWidget labelText = (TextWidget)popup.findByTag(StateCampaignEventPopup.LABEL_MESSAGE);
		final ButtonWidget buttonok = (ButtonWidget)popup.findByTag(StateCampaignEventPopup.BUTTON_OK);
		final TextWidget extraText = (TextWidget)popup.findByTag(StateCampaignEventPopup.LABEL_EXTRA_MESSAGE);
		
		final double spacing = UiStyle.getSpacing() * 2;
		final Bounds2 inset_title = new Bounds2(spacing, contentSize.height * 0.15, 0.525 * contentSize.width, UiStyle.getFontSize(UiStyle.FontSize.LARGE) * 2.0f);
		final Bounds2 inset_text = new Bounds2(spacing, inset_title.bottom(), 0.525 * contentSize.width, 0.45 * contentSize.height);
		final Bounds2 buttonOk = new Bounds2(spacing, inset_text.bottom(), 0.525 * contentSize.width * 0.7, buttonok.getHeight());
		final double extraTextHeight = contentSize.height * 0.15;
		final Bounds2 insetExtra = new Bounds2(spacing, contentSize.height - extraTextHeight - (UiStyle.getPadding() * 2), contentSize.width - 1.7 * spacing, extraTextHeight);
		labelTitle.setBounds(inset_title);
		labelText.setBounds(inset_text);
		buttonok.setBounds(buttonOk);
		extraText.setBounds(insetExtra);
	}


    /** The widget built by createWidget, or null before. */
    public ViewWidget getView() {
        return getRootWidget();
    }
}
