/*
 * Builds a splash view: a root container holding a background image that is scaled to the
 * container's full height, keeps its aspect ratio and is centered horizontally. Transitions run
 * through an ImmediateExecutor.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class UserSwitchSplashView extends ViewBuilderAttacher
{
	public UserSwitchSplashView()
	{
		setTransitionDispatcher( new ImmediateExecutor() );
	}

	@Override
	public ViewWidget createWidget( Object control, LayoutContext layoutContext, ViewState viewState, ElementAnimator context, Bounds2 parentBounds )
	{
		Container aRootContainer = getDisplayManager().addContainer( control );

		IImageViewWidget aBackgroundImage = getDisplayManager().createImage( "splash_screen_background" );
		aRootContainer.addChild( aBackgroundImage );

		Dimension aImageSize = aBackgroundImage.getImage();

		// For a 1000 by 500 image in an 800-high root, the image becomes 1600 by 800.
		aBackgroundImage.setSize(( aRootContainer.getHeight() * aImageSize.width / aImageSize.height ), aRootContainer.getHeight());

		aBackgroundImage.centerHorizontally();

		return aRootContainer;
	}
}
