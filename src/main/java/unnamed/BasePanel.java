/*
 * Builds the shared frame for popups inside a single root container. The frame has a translucent
 * overlay, a popup container that the transition animator targets, and a scale container sized for
 * the orientation and layout mode. Inside the scale container it places the background images, the
 * header area, the content container and the close button, then calls animate so the subclass can
 * fill in the content. StyleBuilder config supplies the images, margins, header heights and
 * scaling choices. Parts are tagged so that addCloseableTitle, subclasses and onUpdate can find
 * them later through findByTag. For that to work, createWidget must have set the root widget
 * first.
 */
package unnamed;

import com.rennonex.app.mvc.components.states.StatePopupBase;
import com.rennonex.app.widgets.IImageViewWidget;

public abstract class BasePanel extends ViewBuilderAttacher implements TransitionAnimator
{
	private static final boolean	SHOW_BOUNDS			= false;
	/**
	 * These tags are used only inside this class. POPUP_CONTAINER is also handed to the
	 * ViewTransitionAnimator in the constructor.
	 */
	private static final int		DARK_BACKGROUND		= IdGenerator.nextId();
	private static final int		POPUP_CONTAINER		= IdGenerator.nextId();
	private static final int		SCALE_CONTAINER		= IdGenerator.nextId();
	/**
	 * Configuration of this popup: layout mode, component type, color scheme and wing height.
	 */
	public StyleBuilder				config;
	/**
	 * Identifier for the container holding the header (title area) of a popup.
	 */
	public static final int			HEADER_CONTAINER	= IdGenerator.nextId();
	/**
	 * Identifier for a Container holding rather the content than the header of a popup.
	 */
	public static final int			CONTAINER_CONTENT	= IdGenerator.nextId();

	/**
	 * Creates empty panel with default configuration.
	 */
	public BasePanel()
	{
		// A wing height of 0 means buildPopup never adds a wing image for the default
		// configuration.
		this(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.DEFAULT).setWingHeight(0).setColorScheme(UiStyle.ColorScheme.DEFAULT).build());
	}

	/**
	 * Creates empty panel with the provided settings.
	 * 
	 * @param config
	 *            the popup configuration
	 */
	public BasePanel(StyleBuilder config)
	{
		this.config = config;
		// The dispatcher is given the POPUP_CONTAINER tag before any widget exists. The container
		// carrying that tag is created later in buildPopup.
		setTransitionDispatcher(new ViewTransitionAnimator(this, POPUP_CONTAINER));
	}

	/**
	 * Creates the root container and lays out the popup for the current orientation.
	 */
	@Override
	public final ViewWidget createWidget(Object context, LayoutContext cls, ViewState x, ElementAnimator c, Bounds2 outer)
	{
		WidgetFactory f = getDisplayManager();

		Container container = f.addContainer(context);

		// setup the main layer for positioning
		setRootWidget(container);

		// The root is set just above, before layout. This lets a subclass's animate, which runs
		// inside buildPopup, call addCloseableTitle and findByTag on it.
		layoutByOrientation(cls, x, c, outer, f, container);

		return container;
	}

	/**
	 * Adds a title label to the header container, if the popup has a color scheme and a header container.
	 * 
	 * @param header
	 *            id or null
	 * @param headerText
	 *            title or null
	 * @return the title label or null
	 */
	public TextStyleRenderer setLabel(Integer header, String headerText)
	{
		// This method only delegates to addCloseableTitle.
		return addCloseableTitle(header, headerText);
	}

	public TextStyleRenderer addCloseableTitle(Integer header, String headerText)
	{
		ViewWidget panel = getRootWidget();

		if (panel == null)
		{
			return null;
		}

		WidgetFactory f = getDisplayManager();

		// Without a color scheme, no title is added.
		if (config.colorScheme != null)
		{
			Container headerContainer = (Container)panel.findByTag(HEADER_CONTAINER);

			ViewWidget button = panel.findByTag(StatePopupBase.BUTTON_CLOSE);

			if (headerContainer != null)
			{
				final double slope = UiStyle.getScreenWidth();
				GlyphMetrics metrics = config.colorScheme.getTitleMargins();
				final double bounds1 = metrics.left * slope;
				final double top = metrics.top * slope;
				// The title width is the header width minus the close button width (or the left
				// margin if no close button is found) minus the left and right margins. The
				// margins are fractions of the screen width. For example, with a screen width of
				// 1000, margins of .02 and .01, a header width of 600 and a button width of 90,
				// the title is placed at x 20 and is 480 wide.
				final double boundsSum = headerContainer.getWidth() - (button != null ? button.getWidth() : bounds1) - bounds1 - metrics.right * slope;
				final double bounds = headerContainer.getHeight() - top - metrics.bottom * slope;

				TextStyleRenderer hc = f.createAdvancedTextView();
				headerContainer.addChild(hc);

				if (header != null)
				{
					hc.setTag(header);
				}
				if (headerText != null)
				{
					hc.setText2(headerText);
				}
				hc.setPosition(bounds1, top);
				hc.setSize(boundsSum, bounds);

				UiStyle.applyTitleStyle(hc, config.colorScheme.getTitleFontSize(), config.colorScheme.getTitleFontWeight(), config.colorScheme.getTitleColor());
				hc.setAlignment(config.colorScheme.getTitleAlignment());
				hc.setLineStyle(config.colorScheme.getTitleLineStyle());

				return hc;
			}
		}

		return null;
	}

	/**
	 * Apply scale factor of 0.75 to provided element.
	 */
	public final void applyDefaultScale(ViewWidget ac)
	{
		ac.setScale(0.75, 0.75);
	}

	@Override
	public void onUpdate(DeviceOrientation orientation)
	{
		super.onUpdate(orientation);

		// Only ScaledOriginal mode repositions on an orientation update. Every other mode keeps
		// its initial layout.
		switch (config.layoutMode)
		{
		case ScaledOriginal:
			ViewWidget w = ViewFinder.find(getRootWidget(), SCALE_CONTAINER);
			if (orientation == DeviceOrientation.Portrait)
			{

				// In portrait, the fixed 0.75 scale is applied again. X is then centred against
				// the screen width and Y against the root height.
				applyDefaultScale(w);
				w.setX((UiStyle.getScreenWidth() - w.getWidth()) / 2);
				w.setY((getRootWidget().getHeight() - w.getHeight()) / 2);
			}
			else
			// landscape
			{

				w.centerHorizontally();
				if (!config.skipScaleToFit)
				{
					scaleToFit((ContainerWidget)getRootWidget(), getActivity().getBottomBarMetrics(), (Container)w);
				}
				// The container is centred again after scaleToFit, because that call changes the
				// scale and moves Y.
				w.centerHorizontally();
				w.centerVertically();

			}
			break;
		default:
			break;
		}
	}

	public final void scaleToFit(ContainerWidget panel, BottomBarMetrics overlap, Container container)
	{
		// The scale shrinks the container by the top and bottom insets as a share of the panel
		// height. For example, a height of 1000 with insets of 40 and 60 gives 0.9, and the
		// container then moves up by 20.
		double scale = (panel.getHeight() - overlap.getTopInset() - overlap.getBottomInset()) / panel.getHeight();
		container.setScale(scale, scale);

		container.setY(container.getY() - overlap.getTopInset() / 2.0F);
	}

	public final void layoutPortrait34(LayoutContext cls, ViewState x, ElementAnimator c, Bounds2 outer, WidgetFactory f, Container container)
	{
		final double width = container.getWidth();
		// In portrait 3:4, a width of 600 gives a popup of 600 by 800.
		buildPopup(cls, x, c, outer, f, container, width, 4 * width / 3, true);
	}

	public final void layoutLandscape(LayoutContext cls, ViewState x, ElementAnimator c, Bounds2 outer, WidgetFactory f, Container container)
	{
		final double height = container.getHeight();
		// In landscape 4:3, a height of 600 gives a popup of 800 by 600.
		buildPopup(cls, x, c, outer, f, container, 4 * height / 3, height, false);
	}

	public final void layoutByOrientation(LayoutContext cls, ViewState x, ElementAnimator c, Bounds2 outer, WidgetFactory f, Container container)
	{
		DeviceOrientation orientation = getSettings();

		// A null orientation is treated as landscape. Landscape ignores layoutMode.
		if (orientation == null || orientation == DeviceOrientation.Landscape)
		{
			layoutLandscape(cls, x, c, outer, f, container);
		}
		else
		{
			switch (config.layoutMode)
			{
			case ScaledOriginal:
				layoutScaledOriginal(cls, x, c, outer, f, container);
				// ScaledOriginal in portrait gets its 0.75 scale straight away. onUpdate applies
				// it again on later orientation updates.
				applyDefaultScale(getRootWidget().findByTag(SCALE_CONTAINER));
				break;
			case Popup_3x4:
				layoutPortrait34(cls, x, c, outer, f, container);
				break;
			case FullScreen:
				layoutFullScreen(cls, x, c, outer, f, container);
				break;
			// Any other mode adds no children to the container.
			default:
				break;
			}
		}
	}

	public final void layoutFullScreen(LayoutContext cls, ViewState x, ElementAnimator c, Bounds2 outer, WidgetFactory f, Container container)
	{
		buildPopup(cls, x, c, outer, f, container, container.getWidth(), container.getHeight(), true);
	}

	public final void buildPopup(LayoutContext cls, ViewState x, ElementAnimator c, Bounds2 outer, WidgetFactory f, Container container, double width, double height, boolean portrait)
	{
		// dark background
		ViewWidget darkBg = f.createFrameContainer(container.getWidth(), container.getHeight());
		container.addChild(darkBg);
		darkBg.setTag(DARK_BACKGROUND);
		darkBg.setBackgroundColor(0xAA000000);

		// popup container with animation
		Container nested = f.createContainer(container.getWidth(), container.getHeight(), true);
		container.addChild(nested);
		nested.setTag(POPUP_CONTAINER);

		BottomBarMetrics overlap = getActivity().getBottomBarMetrics();

		// add a container that scales its content and scaled to fit overlap state
		Container scaleContainer = f.createFrameContainer(width, height);
		nested.addChild(scaleContainer);
		scaleContainer.setTag(SCALE_CONTAINER);

		scaleContainer.centerHorizontally();
		scaleContainer.centerVertically();

		if (!config.skipScaleToFit)
		{
			scaleToFit(container, overlap, scaleContainer);
		}

		// background image
		double headerHeight = 0;
		// A portrait-specific top image is used only in portrait and only when one is set.
		// Otherwise the general top image is used.
		final String backgroundImageTop = (portrait && config.componentType.backgroundTopPortrait != null) ? config.componentType.backgroundTopPortrait : config.componentType.backgroundTop;
		if (backgroundImageTop != null)
		{
			IImageViewWidget bgTop = f.createImage(backgroundImageTop);
			scaleContainer.addChild(bgTop);
			bgTop.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			// The header keeps the image's aspect ratio at the popup width. For example, a 400×100
			// image at a width of 800 gives a height of 200.
			headerHeight = width / (bgTop.getWidth() / bgTop.getHeight());
			bgTop.setSize(width, headerHeight);
		}
		String backgroundImageBottom = (portrait && config.componentType.backgroundBottomPortrait != null) ? config.componentType.backgroundBottomPortrait : config.componentType.backgroundBottom;
		IImageViewWidget bgBottom = f.createImage(backgroundImageBottom);
		scaleContainer.addChild(bgBottom);
		bgBottom.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		bgBottom.setY(headerHeight);
		// The bottom image fills the rest of the height below the top image. It fills the whole
		// height when there is no top image.
		bgBottom.setSize(width, height - headerHeight);

		if (config.componentType.wingImage != null && config.wingHeight > 0)
		{
			IImageViewWidget bgWing = f.createImage(config.componentType.wingImage);
			scaleContainer.addChild(bgWing);
			bgWing.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
			bgWing.setSize(width, width / (bgWing.getWidth() / bgWing.getHeight()));
			// The wing's top sits a wingHeight fraction of the height above the bottom. For
			// example, a height of 800 and a wingHeight of 0.1 put it at y 720.
			bgWing.setY(height - config.wingHeight * height);
		}

		// closable header
		boolean showHeader = config.colorScheme != null;

		// display area for title
		final double headerMarginLeft = config.componentType.headerMargins.left * width;
		// The left and right header margins are fractions of the width, and the top margin is a
		// fraction of the height.
		final double headerMarginTop = config.componentType.headerMargins.top * height;
		final double headerMarginRight = config.componentType.headerMargins.right * width;

		final double boundsSum = width - headerMarginLeft - headerMarginRight;

		final double headerFactor = portrait ? config.componentType.headerHeightPortrait : config.componentType.headerHeight;
		final double headerAreaHeight = headerFactor * height;

		ViewWidget headerBackground = f.createFrameContainer(boundsSum, headerAreaHeight);
		scaleContainer.addChild(headerBackground);
		headerBackground.setTag(HEADER_CONTAINER);
		headerBackground.setPosition(headerMarginLeft, headerMarginTop);
		headerBackground.setVisible(showHeader);

		// container for content
		Bounds insets = createContentInsets();
		// The content starts below the header only when the header is shown and the scheme is not
		// TABS_AS_TITLE. Otherwise it starts directly at the top margin.
		final double verticalEmptyHeaderArea = (!showHeader || config.colorScheme == UiStyle.ColorScheme.TABS_AS_TITLE) ? 0 : headerAreaHeight;
		final double cb = config.componentType.headerMargins.bottom;
		// For example, take a height of 800, a top margin of 40, a counted header of 80, 24 of
		// inset at top and 24 at bottom, and a bottom factor of .03 (24). The content height is
		// then 800 − 40 − 80 − 48 − 24 = 608.
		Container contentContainer = f.createFrameContainer(boundsSum - insets.left - insets.right, height - headerMarginTop - verticalEmptyHeaderArea - insets.top - insets.bottom - cb * height);
		scaleContainer.addChild(contentContainer);
		contentContainer.setTag(CONTAINER_CONTENT);
		contentContainer.setX(headerMarginLeft + insets.left);
		contentContainer.setY(headerMarginTop + verticalEmptyHeaderArea + insets.top);

		// close button
		final double buttonWidth = headerAreaHeight * 1.25;
		Container closeButtonContainer = f.createFrameContainer(buttonWidth, headerAreaHeight);
		scaleContainer.addChild(closeButtonContainer);
		closeButtonContainer.setTag(StatePopupBase.BUTTON_CLOSE);
		closeButtonContainer.setVisible2(true);
		GlyphMetrics offsets = null;
		if (portrait && config.componentType.closeButtonOffsetsPortrait != null)
		{
			offsets = config.componentType.closeButtonOffsetsPortrait;
		}
		else
		{
			offsets = config.componentType.closeButtonOffsets;
		}

		if (offsets == null)
		{
			// When no offsets are configured, a default-constructed GlyphMetrics is used in their
			// place.
			offsets = new GlyphMetrics();
		}
		final double buttonOffsetRight = (1 - offsets.right) * width;
		closeButtonContainer.setX(buttonOffsetRight - buttonWidth);
		closeButtonContainer.setY(offsets.top * height);
		IImageViewWidget closeButtonIcon = f.createImage("yellow_close");
		closeButtonContainer.addChild(closeButtonIcon);
		closeButtonIcon.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
		double factor = closeButtonIcon.getWidth() / closeButtonIcon.getHeight();
		// The icon height is 45% of the header height, and its width keeps the image's aspect
		// ratio.
		closeButtonIcon.setSize(headerAreaHeight * 0.45 * factor, headerAreaHeight * 0.45);
		closeButtonIcon.centerHorizontally();
		closeButtonIcon.centerVertically();

		// add items from frame
		animate(contentContainer, cls, x, c, outer);
	}

	/**
	 * Lays out the popup in portrait for the scaled original mode, 4:3 relative to the container width.
	 */
	public final void layoutScaledOriginal(LayoutContext cls, ViewState x, ElementAnimator c, Bounds2 outer, WidgetFactory f, Container container)
	{
		final double width = container.getWidth();
		// A 600-wide container gives an 800×600 popup. portrait is false, so the landscape images
		// and header height are used.
		buildPopup(cls, x, c, outer, f, container, 4 * width / 3, width, false);
	}

	/**
	 * Insets of the content container, derived from the screen width.
	 */
	public Bounds createContentInsets()
	{
		// For example, a screen width of 1000 gives insets of 56 horizontal and 30 vertical after
		// truncation to int.
		final double horizontal = UiStyle.getScreenWidth() * 0.0568;
		final double vertical = UiStyle.getScreenWidth() * 0.030;
		return new Bounds((int)horizontal, (int)vertical, (int)horizontal, (int)vertical);
	}
}
