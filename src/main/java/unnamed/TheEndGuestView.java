/*
 * Builds a screen from the given data. It creates a content container and adds a full-size frame
 * to it. It scales a background image to the container's height and centres it horizontally. It
 * places an image above the vertical middle and a description label, tagged with
 * StateTheEndGuest.LABEL_DESCRIPTION, from the middle down.
 */
package unnamed;

import com.ixledor.gta.app.states.StateTheEndGuest;
import com.rennonex.app.widgets.IImageViewWidget;

public class TheEndGuestView extends ViewBuilderAttacher {

	/** shows the bounds of the layouted items. for developing only */
	private static final boolean SHOW_BOUNDS = false;
	
	
	/**
	 * createWidget
	 * 
	 * @return the {@link ViewWidget}
	 */
	@Override
	public ViewWidget createWidget(final Object data, final LayoutContext ctx, final ViewState cur, final ElementAnimator cc, final Bounds2 bounds) {
		
		WidgetFactory fact = getDisplayManager();
		
		Container contentContainer = fact.createContentContainer(data);
		// sizeToParent returns the content container itself, not the frame it adds, so the widgets
		// below are added to the content container.
		ContainerWidget startScreen = sizeToParent(contentContainer, fact);

		this.setBackground(contentContainer, fact);
		
		IImageViewWidget twistLayer = fact.createImage("claimable_bonus_welcome_gametwist");
		startScreen.addChild(twistLayer);
		twistLayer.centerHorizontally();
		// The top sits 1.5 image heights above the centre: a centre of 400 and an image height of
		// 100 give 250.
		twistLayer.setY(startScreen.getCenterY()-(twistLayer.getImage().height*1.5));
		
		TextWidget legalInfoWidget= fact.createTextWidget();
		startScreen.addChild(legalInfoWidget);
		UiStyle.applyFontSize(legalInfoWidget, UiStyle.FontSize.LARGE);
		legalInfoWidget.setTag(StateTheEndGuest.LABEL_DESCRIPTION);
		legalInfoWidget.setSize(startScreen.getWidth()*0.8, startScreen.getHeight()*0.5);
		// Starting at the centre with half the height puts the label over the lower half; in an
		// 800-high container starting at 0 it spans 400 to 800.
		legalInfoWidget.setY(startScreen.getCenterY());
		legalInfoWidget.centerHorizontally();
		legalInfoWidget.setAlignment(16);
		legalInfoWidget.setFitMode(3);
		
		
		return contentContainer;
	}
	

	/**
	 * Adds a container sized like the content container
	 * 
	 * @param contentContainer
	 * @param fact
	 * @return the content container
	 */
	public final ContainerWidget sizeToParent(final Container contentContainer, final WidgetFactory fact) {
		
		Container startScreen = fact.createFrameContainer(contentContainer.getWidth(),
				contentContainer.getHeight());
		contentContainer.addChild(startScreen);
		return contentContainer;
	}
	

	/**
	 * Set the Background
	 * 
	 * @param contentContainer
	 * @param fact
	 */
	public final void setBackground(final Container contentContainer, final WidgetFactory fact) {
		
		IImageViewWidget background = fact.createImage("splash_screen_background");
		contentContainer.addChild(background);
		Dimension d = background.getImage();
		
		final double height = contentContainer.getHeight();
		// Multiplying by the double height first keeps the whole expression in floating point. A
		// height of 600 with a 1024×768 image gives a width of 800.
		final double width = height * d.width / d.height;
		background.setSize(width, height);
		background.centerHorizontally();
	}	
	
}
