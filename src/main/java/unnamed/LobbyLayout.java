package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

/**
 * Places the lobby's three image areas: the video background over the whole container, the logo
 * at its top and the user bar at its bottom, both as wide as the user bar and as high as their
 * images' aspect ratios give.
 */
public final class LobbyLayout {

    private LobbyLayout() {}

    public static ActionBarLayout.Section createVideoArea(WidgetFactory factory, AppContext activity, Container container) {
        IImageViewWidget image = factory.createImage("lobby_video");
        return new ActionBarLayout.Section(image, new Bounds2(0.0D, 0.0D, container.getWidth(), container.getHeight()));
    }

    /** The video image scaled to the container height gives the bar width, at most the container width. */
    public static double getUserBarWidth(Dimension image, Container container) {
        if (image == null || image.height <= 0.0D) {
            return container.getWidth();
        }
        return Math.min(container.getWidth(), image.width * container.getHeight() / image.height);
    }

    public static ActionBarLayout.Section createLogoArea(WidgetFactory factory, AppContext activity, Bounds2 videoAreaBounds, Container container, double userBarWidth) {
        IImageViewWidget image = factory.createImage("lobby_logo");
        double height = userBarWidth / image.getImageRatio();
        double x = videoAreaBounds.x + (container.getWidth() - userBarWidth) / 2.0D;
        return new ActionBarLayout.Section(image, new Bounds2(x, videoAreaBounds.y, userBarWidth, height));
    }

    /** With a bottom HUD (safe area) the bar sits on it, so it is drawn from the compact image. */
    public static ActionBarLayout.Section createUserBarArea(WidgetFactory factory, AppContext activity, Bounds2 videoAreaBounds, Container container, double userBarWidth, boolean hasHud) {
        IImageViewWidget image = factory.createImage(hasHud ? "lobby_user_bar_compact" : "lobby_user_bar");
        double height = userBarWidth / image.getImageRatio();
        double x = videoAreaBounds.x + (container.getWidth() - userBarWidth) / 2.0D;
        double bottom = videoAreaBounds.y + container.getHeight() - activity.getSafeArea().getBottom();
        return new ActionBarLayout.Section(image, new Bounds2(x, bottom - height, userBarWidth, height));
    }
}
