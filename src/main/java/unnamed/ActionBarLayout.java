package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

/**
 * Places the lobby action bar's areas (EventsPanel): the top bar over the container's width, the
 * content strip of the given height at its bottom (above the bottom safe area), the lobby's strip
 * under the games list (GameLobbyView; the user bar is at the top), whose items rise from it over
 * the list's lower edge, and the balance bar in its middle, as wide as its image at the strip's
 * height and as high as wide, that the items on either side keep clear of.
 */
public final class ActionBarLayout {

    /** An area's background image together with the bounds it takes in the container. */
    public static final class Section {
        private final IImageViewWidget background;
        private final Bounds2 bounds;

        Section(IImageViewWidget background, Bounds2 bounds) {
            this.background = background;
            this.bounds = bounds;
        }

        public IImageViewWidget getBackground() { return background; }

        public Bounds2 getBounds() { return bounds; }
    }

    private ActionBarLayout() {}

    public static Section createTopBar(WidgetFactory factory, AppContext activity, Container container) {
        return new Section(factory.createImage("action_bar_top"), new Bounds2(0.0D, 0.0D, container.getWidth(), container.getHeight()));
    }

    /** The image's height at the container's width; without an image a fifth of the container's height. */
    public static double getContentHeight(Dimension image, Container container) {
        if (image == null || image.width <= 0.0D) {
            return container.getHeight() * 0.2D;
        }
        return image.height * container.getWidth() / image.width;
    }

    public static Section createContent(WidgetFactory factory, AppContext activity, Bounds2 topBarBounds, Container container, double contentHeight, boolean hasTopInset) {
        double y = topBarBounds.bottom() - contentHeight - activity.getSafeArea().getBottom();
        return new Section(factory.createImage("action_bar_bg"), new Bounds2(topBarBounds.x, y, topBarBounds.width, contentHeight));
    }

    public static Bounds2 getInnerBounds(Bounds2 contentBounds) {
        return contentBounds.copy();
    }

    public static Section createBalanceBar(WidgetFactory factory, AppContext activity, Bounds2 topBarBounds, Container container, double contentHeight) {
        IImageViewWidget image = factory.createImage("action_bar_balance");
        double side = contentHeight * image.getImageRatio();
        return new Section(image, new Bounds2(topBarBounds.getCenterX() - side / 2.0D, topBarBounds.bottom() - side - activity.getSafeArea().getBottom(), side, side));
    }
}
