/*
 * Builds a dimmed full-screen popup whose centered content frame holds a background image, an
 * optional header image and a close button, all placed relative to the background's bounds. The
 * constructor gives a ViewTransitionAnimator the ANIMATED_CONTENT tag, which createWidget later
 * puts on the frame wrapping the content, so the two must stay in step. createWidget stores the
 * background bounds in headerRect; createTitle reads that field and looks up the CONTAINER_CONTENT
 * frame, so it needs createWidget to have run first. Subclasses change the look by overriding
 * isAnimated, getBackgroundName, getHeaderImageName, getHeaderScale and getCloseButtonX.
 */
package unnamed;

import com.rennonex.app.mvc.components.states.StatePopupBase;
import com.rennonex.app.widgets.IImageViewWidget;

/**
 * A popup with an animated content layer.
 */
public abstract class AnimatedPopupBase extends ViewBuilderAttacher implements TransitionAnimator {
	
	private static final boolean SHOW_BOUNDS = false;
	
	/**
	 * Tag of the centered content frame; createTitle finds the frame through it to add a title.
	 */
	private static final int CONTAINER_CONTENT = IdGenerator.nextId();

    private static final int ANIMATED_CONTENT = IdGenerator.nextId();

    public static final int HEADER_IMAGE = IdGenerator.nextId();

	public SoundController animator;
	public int animationState;
    /**
     * Bounds of the background image inside the content frame, set in createWidget; the header
     * image, close button and createTitle's title are placed in fractions of it.
     */
    public Bounds2 headerRect;

	public static class AnimationState {

		public static final int NOTIFICATION					= IdGenerator.nextId();

	}

	public AnimatedPopupBase() {
		super();
		ViewTransitionAnimator animator = new ViewTransitionAnimator(this, ANIMATED_CONTENT);
		setTransitionDispatcher(animator);
	}

    @Override
	public ViewWidget createWidget(final Object resources,
			final LayoutContext layout, final ViewState state, final ElementAnimator context, final Bounds2 fullSize) {
		// Loads and plays the NOTIFICATION sound before the popup is built.
		if(isAnimated()) {
			animator = getActivity().getSoundController();
			// The sound id is kept in animationState so the same id is used to load and then play
			// it.
			animationState = AnimationState.NOTIFICATION;
			animator.loadSound(animationState);
			animator.playSound(animationState, 1.0, 0.0);
		}
		final WidgetFactory factory = getDisplayManager();
		final Container layer = factory.addContainer(resources);
		setRootWidget(layer);

		final double width = layer.getWidth();
		final double height = layer.getHeight();
		// ARGB: half-transparent black behind the popup.
		layer.setBackgroundColor(0x80000000);
		final Container animatedContent = factory.createFrameContainer(width, height);
		layer.addChild(animatedContent);
		// Must be the tag given to ViewTransitionAnimator in the constructor, or the animator's
		// target frame is not this one.
		animatedContent.setTag(ANIMATED_CONTENT);
		
		final IImageViewWidget imageBack = factory.createImage(getBackgroundName());
		final Dimension backSize = imageBack.getImage();
		double aspect = backSize.width / backSize.height;
		
		final double backgroundWidth  = UiStyle.getScale() * 0.6;
		final double backgroundHeigth = backgroundWidth;

		// Example: with a scale of 1000 the background is 600 high; an image twice as wide as tall
		// gives aspect 2, so it is drawn 1200 by 600.
		imageBack.setSize(backgroundWidth * aspect, backgroundHeigth);
		
		// The content frame is 10% wider than the drawn background (1320 in the example) and as
		// tall as the layer.
		final Container content = factory.createFrameContainer(aspect * backgroundWidth * 1.1, height);
		animatedContent.addChild(content);
		content.centerInParent();
		content.setTag(CONTAINER_CONTENT);
		
		content.addChild(imageBack);
		final double contentWidth = content.getWidth();
		final double centerX = contentWidth / 2;
		imageBack.layoutWithGravity(centerX, // center horizontally
				content.getHeight() / 2, 35);

		headerRect = imageBack.getBounds();
		final String headerImageName = getHeaderImageName();
        if(headerImageName != null) {
            final ViewWidget headerImage = factory.createImage(headerImageName);
            content.addChild(headerImage);
            // aspect now holds the header image's proportions, no longer the background's.
            aspect = headerImage.getWidth() / headerImage.getHeight();
            // Header height is 37% of the background height times getHeaderScale, e.g. 0.37 * 600
            // = 222 at scale 1.
            final double headerHeight = backgroundHeigth * 0.37 * getHeaderScale();
            headerImage.setSize(aspect * headerHeight, headerHeight);
            headerImage.layoutWithGravity(centerX, // center horizontally
                    headerRect.y + headerRect.height * 0.02, 35);
            headerImage.setTag(HEADER_IMAGE);
        }
		
		// then the close button
		final ViewWidget buttonClose = factory.createImage("popup_close_button");
        buttonClose.setSize(UiStyle.getScale() * 0.12, UiStyle.getScale() * 0.12);
		content.addChild(buttonClose);
        // The button sits getCloseButtonX of the background width from its left edge (98% by
        // default) and 11% of its height below its top.
        buttonClose.layoutWithGravity(headerRect.x + headerRect.width * getCloseButtonX(), headerRect.y + headerRect.height* 0.11,
				35);
        buttonClose.setTag(StatePopupBase.BUTTON_CLOSE);
        // Modal states get no visible close button.
        buttonClose.setVisible(!state.isModal());

        animate(content, layout, state, context, headerRect);

		// shrink the content if it is wider than the layer
		if(width < contentWidth) {
			final double zoom = width / contentWidth;
			content.setScale(zoom, zoom);
		}
		return layer;

	}

    public boolean isAnimated() {
		return true;
	}

    public double getCloseButtonX() {
        return 0.98;
    }

    public String getBackgroundName() {
        return "popup_small_bg";
    }

    public String getHeaderImageName() { return null; }

    public double getHeaderScale() {
        return 1;
    }

    public TextStyleRenderer createTitle(int resourceId) {
        final ContainerWidget content = (Container)getRootWidget().findByTag(CONTAINER_CONTENT);
        if(content != null) {
            final TextStyleRenderer title = getDisplayManager().createAdvancedTextView();
            content.addChild(title);
            // The title spans 90% of the background width and 20% of its height, with its top at
            // headerRect.getYAt(0.15).
            title.setSize(headerRect.width * 0.9, headerRect.height *0.2);
            title.setY(headerRect.getYAt(0.15));
            title.centerHorizontally();
            title.setTag(resourceId);

            UiStyle.applyTitleStyle(title, UiStyle.FontSize.XXLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextStyle.MESSAGEBOX_YELLOW);
            title.setMaxLines(3);
            title.setAlignment(32);
            return title;
        }
        return null;
    }
}
