package unnamed;

import com.ixledor.gta.app.states.StateRateApp;
import com.rennonex.app.mvc.components.states.StatePopupBase;
import com.rennonex.app.widgets.IImageViewWidget;

public class RateAppPopup extends ViewBuilderAttacher {
	
	private final static boolean SHOW_BOUNDS = false;
	
	public static final int NUM_STARS = 5;
	/**
	 * This one id links the animator to the image container. It is assigned once, when the class
	 * loads.
	 */
	private static final int POPUP_CONTAINER = IdGenerator.nextId();		//parent view of the entire screen
	
	public RateAppPopup() {
		super();
		// The animator looks up POPUP_CONTAINER, which createImageFrame sets on the image
		// container, so the two must stay matched.
		setAnimator(new ViewTransitionAnimator(this, POPUP_CONTAINER));
	}
	
	@Override
	public ViewWidget createWidget(Object hostWidget, LayoutContext layoutContext,
			ViewState viewState, ElementAnimator context, Bounds2 bounds) {
		WidgetFactory f = getDisplayManager();
		Container mainContainer = f.addContainer(hostWidget);			//base container where everything else that gets created will be housed in
		Localizer l = getTextProvider();
		
		//create dimming overlay
		addDimOverlay(mainContainer, f);
		
		//create actual screen image
		ContainerWidget imgContainer = createImageFrame(mainContainer, f);
		// All sizes below are fractions of the outline area returned by createImageFrame, not of
		// the screen. For example, the title height is 0.12 of this height.
		double containerWidth = imgContainer.getWidth();
		double containerHeight = imgContainer.getHeight();
		
		
		//create title text
		TextStyleRenderer titleText = f.createTextWidget();
		imgContainer.addChild(titleText);
		titleText.setText2(l.localize("loc_rate_the_app_title"));
		UiStyle.applyTextStyle(titleText, UiStyle.FontSize.XLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
		titleText.setSize(containerWidth, containerHeight * .12);
		titleText.setAlignment(32);
		titleText.setEffects(3);
		
		//create close button
		ViewWidget closeButton = f.createImage("yellow_close");
		imgContainer.addChild(closeButton);
		// The close button is 5.4% of the width by 10% of the height, sits 2% down from the top
		// and is flush with the right edge.
		closeButton.setSize(containerWidth * .054, containerHeight * .1);
		closeButton.setY(containerHeight * .02);
		closeButton.setRightOffset(0);
		closeButton.setId(StatePopupBase.BUTTON_CLOSE);
		
		
		//create instruction text
		TextStyleRenderer instructionText = f.createTextWidget();
		UiStyle.applyFontSize(instructionText, UiStyle.FontSize.NORMAL);
		imgContainer.addChild(instructionText);
		String customizeScenarioString = l.localize("loc_rate_the_app_message");		//query for string
		instructionText.setText2(customizeScenarioString);
		instructionText.alignBelow(titleText, UiStyle.getMargin(), true);
		instructionText.setSize(containerWidth, containerHeight * .25);
		instructionText.setEffects(3);
		instructionText.setAlignment(32);
		
		
		//createing button options
		BoxLayout buttonBox = f.createBoxLayout(Orientation.HORIZONTAL);
		imgContainer.addChild(buttonBox);
		// The two 0.3 buttons plus the 0.2 gap take 0.3 + 0.2 + 0.3 = 0.8 of the width.
		buttonBox.setSpacing(containerWidth * .2);
		// The row starts at 0.77 of the height and is 0.241 tall, so it reaches 1.011 of the
		// height.
		buttonBox.setY(containerHeight * .77);
		buttonBox.setHeight(containerHeight * .241);
		buttonBox.setAlignment(BoxLayout.LayoutAlignment.CENTER);

		ButtonWidget leftButton;
		
		leftButton = f.createButton();
			buttonBox.addChild(leftButton);
			UiStyle.applyButtonStyle(leftButton, 12);
			leftButton.setWidth(containerWidth * .3);
		// The left button is the no button and the right one the yes button.
		leftButton.setTag(StateRateApp.BUTTON_NO);

		ButtonWidget rightButton;
		rightButton = f.createButton();
		buttonBox.addChild(rightButton);
		UiStyle.applyButtonStyle(rightButton, 11);
		rightButton.setWidth(containerWidth * .3);
		rightButton.setTag(StateRateApp.BUTTON_YES);
		
		// Packing after both buttons have their widths lets the box size include them. The text
		// frame below is placed against this packed box.
		buttonBox.setWrapContent(true);
		buttonBox.pack();
			
		

		
		//create text frame 
		Container textBox = f.createFrameContainer(containerWidth * .831, containerHeight * .492);
		imgContainer.addChild(textBox);
		textBox.alignBelow(instructionText, UiStyle.getMargin() / 2.0, true);
		textBox.alignAbove(buttonBox, UiStyle.getMargin(), false);
		textBox.pack();				//pack the frame
		
		IImageViewWidget textRibbon = f.createImage("ribbon_red_yellow");
		textBox.addChild(textRibbon);
		// The ribbon is sized from its image and the text box. Every star measure below depends on
		// this size, so it must be set first.
		Dimension textRibbonDimension = Bounds2.fitDimension(textRibbon.getImage(), textBox.getSize());
		textRibbon.setSize(textRibbonDimension.width, textRibbonDimension.height);	//reset widths
		textRibbon.pack();	//repack the frame
		
		//star 摆ห้าดาว
		BoxLayout starBox = f.createBoxLayout(Orientation.HORIZONTAL);
		textBox.addChild(starBox);
		// Five stars at 0.128 plus four gaps at 0.026 take 5 × 0.128 + 4 × 0.026 = 0.744 of the
		// ribbon width.
		double starImgScale = .128;	//size of star compared to the ribbon width
		double starMaxX = starImgScale * textRibbon.getWidth();
		double starMaxY = .416 * textRibbon.getHeight();
		starBox.setHeight(starMaxY);
		// The stars start 27.4% down the ribbon and take 41.6% of its height.
		starBox.setY(textRibbon.getY() + .274 * textRibbon.getHeight());
		starBox.setSpacing(.026 * textRibbon.getWidth());
			
		int[] starBoxButtonIds = new int[NUM_STARS]; 
		for (int i = 0; i < NUM_STARS; i++) {
			ViewWidget starButton = f.createImage("rateapp_star_rated");
			starButton.setSize(starMaxX, starMaxY);	//resize button
			starBox.addChild(starButton);
			// Each star gets a fresh id, and the ids are collected for addInitEntries below.
			starBoxButtonIds[i] = IdGenerator.nextId();
			starButton.setId(starBoxButtonIds[i]);
		}
		starBox.setWrapContent(true);
			
		// Centering runs after wrap content, so it uses the box size given by the five stars.
		starBox.alignHorizontally(textRibbon.getCenterX(), 0, 3);

		ElementStateHelper.addInitEntries(context, starBoxButtonIds, 10);

		return mainContainer;
	}
	
	/** Creates dimming overlay
	 * 
	 * @param mainContainer container that receives the overlay
	 * @param f factory used to create the overlay
	 */
	public final void addDimOverlay(Container mainContainer, WidgetFactory f) {
		ViewWidget bg = f.createFrameContainer(mainContainer.getWidth(), mainContainer.getHeight());
		mainContainer.addChild(bg);
		// This is translucent black, with the top byte 0xaa as the alpha.
		bg.setBackgroundColor(0xaa000000);
	}

	/** Creates main screen image
	 * 
	 * @param mainContainer container that receives the image frame
	 * @param f factory used to create the widgets
	 * @return container outlining the image
	 */
	public final ContainerWidget createImageFrame(Container mainContainer, WidgetFactory f) {
		//intermediate parent for the elements making up the screen image
		Container imgContainer = f.createFrameContainer(mainContainer.getWidth(), mainContainer.getHeight());
		mainContainer.addChild(imgContainer);			//give mainContainer the image container
		 //identifier so animator can access it
		imgContainer.setTag(POPUP_CONTAINER);
		//actual image
		IImageViewWidget barBackground = f.createImage("welcome_screen_background_full");
		Dimension barBackgroundDimension = barBackground.getImage();
		
		//scale to the height of the main container, keeping the aspect ratio
		double aspectRatio = barBackgroundDimension.width / barBackgroundDimension.height;
		Dimension scaledDimension = new Dimension(aspectRatio * mainContainer.getHeight(), mainContainer.getHeight());
		barBackground.setSize(scaledDimension.width, scaledDimension.height);					//resize
		imgContainer.addChild(barBackground);
		

		barBackground.pack();
		barBackground.lockSize();
		
		//container to outline the image
		Container outlineContainer = f.createFrameContainer(
				scaledDimension.width * .557, scaledDimension.height * .519);
		imgContainer.addChild(outlineContainer);
		double xOffset = .222 * scaledDimension.width;
		double yOffset = .446 * scaledDimension.height;
		outlineContainer.setPosition(barBackground.getX() + xOffset, barBackground.getY() + yOffset);
		
		// The outline area is returned, not imgContainer, so the popup content is laid out inside
		// it.
		return outlineContainer;
	}
}
