package unnamed;

import com.ixledor.gta.app.states.StatePrepareLobby;
import com.rennonex.app.widgets.IImageViewWidget;

/**
 * Splash screen with a background, an animation and a progress label.
 */
public class SplashScreenView extends ViewBuilderAttacher implements Animatable
{
	private static final int	ANIM_SPLASHSCREEN	= IdGenerator.nextId();

	/**
	 * Adds the background, the animation and the progress label.
	 */
	@Override
	public ViewWidget createWidget(Object context, LayoutContext cls, ViewState x, ElementAnimator c, Bounds2 outer)
	{
		WidgetFactory f = getDisplayManager();

		// container for background and animation
		Container container = f.addContainer(context);

		// background
		addSplashBackground(container, f);

		// animation
		addSplashAnimation(container, f);

		// progress text
		addProgressLabel(container, f);

		return container;
	}

	public final void addSplashAnimation(Container container, WidgetFactory f)
	{
		LayerWidget animContainer = f.createLayer();
		container.addChild(animContainer);
		animContainer.setTag(ANIM_SPLASHSCREEN);
		AnimationPlayer win = PopupFactory.loadAnimation(getActivity(), "splashscreen_anim.json", false);
		// The animation fills the container height and keeps its aspect ratio, centered
		// horizontally. For example, a 1920x1080 container and a 4:3 animation give width 1440 and
		// left 240.
		final double factor = win.getWidth() / win.getHeight();
		final double width = container.getHeight() * factor;
		final double left = (container.getWidth() - width) / 2.0;
		animContainer.setBounds(new Bounds2(left, 0, width, container.getHeight()));
		animContainer.play(win);
		win.play();
	}

	public final void addSplashBackground(Container container, WidgetFactory f)
	{
		IImageViewWidget bg = f.createImage("splash_screen_background");
		container.addChild(bg);
		Dimension size = bg.getImage();
		// The background also matches the container height and keeps the image's aspect ratio.
		bg.setSize(container.getHeight() * size.width / size.height, container.getHeight());
		bg.centerHorizontally();
	}

	public final void addProgressLabel(Container container, WidgetFactory f)
	{
		TextWidget l = f.createTextWidget();
		container.addChild(l);
		// The label spans the full width and is 8% of the height tall. It is anchored at the
		// horizontal center and 55% of the height.
		l.setSize(container.getWidth(), container.getHeight() * 0.08);
		l.setTag(StatePrepareLobby.LABEL_PROGRESS);
		UiStyle.applyTextStyle(l, UiStyle.FontSize.LARGE, UiStyle.FontWeight.LIGHT);
		l.setLineStyle(3);
		l.layoutWithGravity(container.getLocalCenterX(), container.getHeight() * 0.55, 19);
	}

	/**
	 * Passes the animation to the animation view, if it is animatable.
	 */
	@Override
	public void play(Layer win)
	{
		// Each Animatable method delegates only when the view with that id implements Animatable;
		// otherwise it does nothing or returns null.
		ViewWidget anim = getRootWidget().findByTag(ANIM_SPLASHSCREEN);
		if (anim instanceof Animatable)
		{
			((Animatable)anim).play(win);
		}
	}

	/**
	 * Returns the animation that is currently active, or null if the animation view is not animatable.
	 */
	@Override
	public Layer getActiveAnimation()
	{
		ViewWidget anim = getRootWidget().findByTag(ANIM_SPLASHSCREEN);
		if (anim instanceof Animatable)
		{
			return ((Animatable)anim).getActiveAnimation();
		}
		return null;
	}

	/**
	 * Stops playing the animation.
	 */
	@Override
	public void stop()
	{
		ViewWidget anim = getRootWidget().findByTag(ANIM_SPLASHSCREEN);
		if (anim instanceof Animatable)
		{
			((Animatable)anim).stop();
		}
	}
}
