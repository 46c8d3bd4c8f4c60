/*
 * Builds a full-screen promotion popup with a translucent backdrop and a centered image sized from
 * the UI scale. A close button sits at the image's top right, or at the window's right edge when
 * the image is wider than the window. A container holds a title, a message and an action button,
 * and each widget is found again later by its tag. When the "promo_url" property arrives, the
 * image loads on the scheduler and, on success, fades in together with any non-empty title or
 * message. Text and enabled-state changes move the action button and resize the message using
 * values measured in createWidget, so createWidget must run first.
 */
package unnamed;

import android.graphics.Color;

import com.rennonex.app.mvc.components.promotion.states.StatePopupPromotions;
import com.rennonex.app.widgets.IImageViewWidget;

public class PromotionPopupView extends ViewBuilderAttacher
{
	/**
	 * Tags from IdGenerator let the later callbacks locate widgets through findByTag.
	 */
	private static final int INPUT_ELEMENTS_CONTAINER = IdGenerator.nextId();
	private static final boolean SHOW_BOUNDS = false;
	private static final int IMAGE_POPUP_BACKGROUND = IdGenerator.nextId();

	/**
	 * These are Y positions for the action button, computed at the end of createWidget.
	 * onTextChanged chooses between them.
	 */
	public double noTextOffset;
	public double textOffset;

	public PromotionPopupView()
	{
		super();
	}

	@Override
	public ViewWidget createWidget( Object control, LayoutContext layoutContext, ViewState viewState, ElementAnimator context, Bounds2 parentBounds )
	{
		WidgetFactory widgetFactory = getDisplayManager();

		Container aRootContainer = widgetFactory.addContainer( control );

		/** background **/
		ViewWidget aBackgroundImage = widgetFactory.createFrameContainer( aRootContainer.getWidth(), aRootContainer.getHeight());
		aRootContainer.addChild( aBackgroundImage );

		// In ARGB, 0xAA000000 is black at alpha 170 of 255, so the content behind shows through
		// dimmed.
		aBackgroundImage.setBackgroundColor( 0xAA000000 );

		/** popup itself **/
		double aPopupMinSize = Math.floor( UiStyle.getScale() * 0.9 );
		Dimension aPopupImageSize = new Dimension( aPopupMinSize * 1.5, aPopupMinSize );

		IImageViewWidget popupImage = widgetFactory.createImage( false );

		aRootContainer.addChild( popupImage );
		popupImage.setTag( IMAGE_POPUP_BACKGROUND );
		popupImage.setSize( aPopupImageSize.width, aPopupImageSize.height );
		popupImage.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		// The image stays invisible until a load succeeds and fadeIn runs.
		popupImage.setAlpha( 0 );

		popupImage.centerVertically();
		popupImage.centerHorizontally();

		/** close button **/
		ViewWidget cross = widgetFactory.createImage( "popup_base_close_button" );
		// The close icon is a square of 7% of the root height. Its wrapper is 1.5 times larger in
		// each direction, which gives a bigger tap area.
		cross.setSize( aRootContainer.getHeight() * 0.07, aRootContainer.getHeight() * 0.07 );

		Dimension buttonSize = cross.getSize();
		double buttonWidth = buttonSize.width * 1.5;

		Container crossWrapper = widgetFactory.createFrameContainer( buttonWidth, buttonSize.height * 1.5 );
		aRootContainer.addChild( crossWrapper );
		crossWrapper.setTag( StatePopupPromotions.BUTTON_CLOSE );

		if( aRootContainer.getWidth() < popupImage.getWidth() )
		{
			// attach the close button to the window width and align it to the popups image top
			crossWrapper.setPosition( aRootContainer.getRight() - buttonWidth, popupImage.getTop());
		}
		else
		{
			// attach the close button to the popup positions
			crossWrapper.setPosition( popupImage.getRight() - buttonWidth, popupImage.getTop());
		}
		crossWrapper.addChild( cross );
		crossWrapper.setVisible2( true );

		cross.centerHorizontally();
		cross.centerVertically();

		/*** container for the labels and the action button ***/
		double containerHeight = aPopupImageSize.height - 0.18 * aPopupImageSize.height * 0.5;
		double containerWidth = 0.78 * aPopupImageSize.width;

		Container labelContainer = widgetFactory.createFrameContainer( containerWidth, containerHeight );
		aRootContainer.addChild( labelContainer );

		// The layout math below uses the sizes the container reports, not the requested ones.
		containerWidth = labelContainer.getWidth();
		containerHeight = labelContainer.getHeight();

		labelContainer.setTag( INPUT_ELEMENTS_CONTAINER );
		// The container starts just under the close button and overlaps it by a tenth of the
		// wrapper's height.
		labelContainer.setY( crossWrapper.getBottom() - crossWrapper.getHeight() * 0.1 );
		labelContainer.centerHorizontally();

		UiStyle.FontSize fontSize = UiStyle.FontSize.XLARGE;
		UiStyle.TextEffect textEffect = UiStyle.TextEffect.DEFAULT;
		UiStyle.FontWeight textStyle = UiStyle.FontWeight.BOLD;
		int textAlignment = 3;

		/** promotions title label **/
		TextStyleRenderer field = widgetFactory.createTextWidget();
		labelContainer.addChild( field );
		field.setTag( StatePopupPromotions.LABEL_TITLE );
		field.setWidth( containerWidth * 0.525 );
		field.setHeight( containerHeight * 0.1 );
		UiStyle.applyTextStyle( field, fontSize, textStyle, textEffect );
		field.setOutline( Color.BLACK, 3 );
		// The title spans from 22.5% to 75% of the container width.
		field.setX( containerWidth * 0.225 );
		field.setAlignment( textAlignment );
		field.setMaxLines( 32 );
		// The labels start hidden. onPropertyChanged reveals them only after the image loads and
		// only when they hold text.
		field.setVisible( false );

		/** promotion message label **/
		fontSize = UiStyle.FontSize.LARGE;
		textStyle = UiStyle.FontWeight.NORMAL;

		TextStyleRenderer field2 = widgetFactory.createTextWidget();
		labelContainer.addChild( field2 );
		field2.setTag( StatePopupPromotions.LABEL_MESSAGE );
		field2.setWidth( containerWidth * 0.86 );
		field2.setHeight( containerHeight * 0.15 );
		UiStyle.applyTextStyle( field2, fontSize, textStyle, textEffect );
		field2.setOutline( Color.BLACK, 3 );
		field2.centerHorizontally();
		field2.setAlignment( textAlignment );
		field2.setMaxLines( 32 );
		field2.setLineStyle( 2 );
		field2.setVisible( false );

		/** action button **/
		ButtonWidget playNowButton = widgetFactory.createButton();

		labelContainer.addChild( playNowButton );

		playNowButton.setTag( StatePopupPromotions.BUTTON_ACTION );

		UiStyle.applyButtonStyle( playNowButton, 11 );

		playNowButton.setWidth( aRootContainer.getWidth() * 0.22 );

		// The message's top is placed at 74% of the container height.
		field2.setY( labelContainer.getHeight() - labelContainer.getHeight() * 0.26 );
		// noTextOffset aligns the button's bottom with the container's bottom. textOffset puts the
		// button just below the message. Both use the height the button has after
		// applyButtonStyle.
		noTextOffset  = labelContainer.getHeight() - playNowButton.getHeight();
		textOffset = field2.getBottom();

		// The action and close buttons are registered as visible entries for the animator.
		ElementStateHelper.addVisibleEntries( context, new int[]{ StatePopupPromotions.BUTTON_ACTION, StatePopupPromotions.BUTTON_CLOSE }, 0 );

		return aRootContainer;
	}

	@Override
	public void onPropertyChanged( String propertyName, Object value )
	{
		super.onPropertyChanged( propertyName, value );

		ViewWidget aBackgroundImage = getRootWidget();
		if( aBackgroundImage == null )
			return;

		// Only a String value for "promo_url" starts an image load.
		if( "promo_url".equals( propertyName ) && value instanceof String )
		{
			// The widgets are looked up before scheduling, so the callback works on the instances
			// present at this moment.
			final IImageViewWidget imageView = (IImageViewWidget)aBackgroundImage.findByTag( IMAGE_POPUP_BACKGROUND );
			final TextStyleRenderer titleLabel = (TextStyleRenderer)aBackgroundImage.findByTag( StatePopupPromotions.LABEL_TITLE );
			final TextStyleRenderer messageLabel = (TextStyleRenderer)aBackgroundImage.findByTag( StatePopupPromotions.LABEL_MESSAGE );

			getActivity().getScheduler().execute( new Runnable()
			{
				@Override
				public void run()
				{
					imageView.loadImageFromSource( (String)value, getActivity().getResourceLoader(), new SuccessCallback<Boolean>()
					{
						@Override
						public void onSuccess( Boolean result )
						{
							if( result == true )
							{
								imageView.fadeIn( 0.3f, null );

								// A label with no text stays hidden. Its alpha is reset to 0 so
								// that fadeIn starts from fully transparent.
								if( titleLabel != null && !titleLabel.getText2().isEmpty() )
								{
									titleLabel.setAlpha( 0 );
									titleLabel.setVisible( true );
									titleLabel.fadeIn( 0.3f, null );
								}
								if( messageLabel != null && !messageLabel.getText2().isEmpty() )
								{
									messageLabel.setAlpha( 0 );
									messageLabel.setVisible( true );
									messageLabel.fadeIn( 0.3f, null );
								}
							}
						}
					} );
				}
			} );
		}

		return;
	}

	@Override
	public void onTextChanged( LayoutContext layoutContext, int log, String callback )
	{
		super.onTextChanged( layoutContext, log, callback );

		ViewWidget aBackgroundImage = getRootWidget();
		if( aBackgroundImage == null )
			return;

		// Only text changes to the message label move the action button.
		if( log == StatePopupPromotions.LABEL_MESSAGE )
		{
			ViewWidget playNowButton = aBackgroundImage.findByTag( StatePopupPromotions.BUTTON_ACTION );
			if
			(
				playNowButton != null
			)
			{
				// Non-empty message text puts the button below the message. Empty or null text
				// puts it at the container's bottom.
				if( callback != null && !callback.isEmpty() )
				{
					playNowButton.centerHorizontally();
					playNowButton.setY( textOffset );
				}
				else
				{
					playNowButton.setY( noTextOffset );
					playNowButton.centerHorizontally();
				}
			}

		}
	}

	@Override
	public void onEnabledChanged( LayoutContext layoutContext, int log, boolean enabled )
	{
		super.onEnabledChanged( layoutContext, log, enabled );

		ViewWidget aBackgroundImage = getRootWidget();
		if( aBackgroundImage == null )
			return;

		// An enabled action button gives the message 15% of the container height, which matches
		// createWidget. A disabled one gives it 21%: for a 327.6-high container, that is 49.14
		// versus 68.796.
		if( log == StatePopupPromotions.BUTTON_ACTION )
		{
			ViewWidget message = aBackgroundImage.findByTag( StatePopupPromotions.LABEL_MESSAGE );
			ViewWidget inputElements = aBackgroundImage.findByTag( INPUT_ELEMENTS_CONTAINER );
			if( message != null && inputElements != null )
			{
				if( enabled )
				{
					message.setHeight( inputElements.getHeight() * 0.15 );
				}
				else
				{
					message.setHeight( inputElements.getHeight() * 0.21 );
				}
			}
		}
	}
}
