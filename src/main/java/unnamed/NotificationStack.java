/*
 * Shows transient in-game notifications as a vertical stack inside one clipped container, found by
 * a fixed tag under the surface. setup must run first: it sizes that container and fills
 * sourceSize and slotSize, which show and the layout helpers read. Each show call slides the
 * existing entries down one slot and builds a new group at the top from background, icon, tag and
 * text. It then schedules a fade-out whose callback removes the group from the shared list. Every
 * access to the list is synchronized on it, and clear releases taskQueue before hiding everything.
 */
package unnamed;

import com.ixledor.gta.app.states.game.StateGTAGame;
import com.rennonex.app.widgets.IImageViewWidget;

import java.util.List;
import java.util.Vector;

public class NotificationStack {

    /**
     * Unique id used as the container's tag, so show, moveNotification and resize can find it
     * again with ViewFinder.find.
     */
    private static final int TOP_CONTAINER = IdGenerator.nextId();

    private static final String NOTIFICATION_BG = "game_standard_fade_in";

    private static final boolean SHOW_BOUNDS = false;

    public Dimension sourceSize;
    public Dimension slotSize;
    public double spacing;
    /**
     * Newest entry first (index 0); entries leave only through the removal callback or clear, so
     * the list is never trimmed to maxVisible.
     */
    public final List<ViewWidget> notifications = new Vector<>();
    public int maxVisible;
    /**
     * Delay handed to UiThread.postDelayed before a notification starts fading out.
     */
    public int displayTime;
    /**
     * Scope that owns the delayed fade-out tasks and the removal callbacks; clear releases it.
     */
    public AutoCleanupScope taskQueue;

    public NotificationStack(final int maxVisible, final int displayTime) {
        this.maxVisible = maxVisible;
        this.displayTime = displayTime;
        taskQueue = new AutoCleanupScope();
    }

    public void setup(final WidgetFactory factory, final ContainerWidget parent, final double width) {
        final Dimension source = factory.getImageSize(NOTIFICATION_BG);
        sourceSize = source;
        // Keeps the background image's aspect ratio. A 400×100 source at width 800 gives slots 200
        // high and spacing 50, so with maxVisible 3 the container is 3 × 250 − 50 = 700 high.
        final double slotHeight = width / sourceSize.width * sourceSize.height;
        slotSize = new Dimension(width, slotHeight);
        spacing = slotSize.height / 4.0;
        final Container cont = factory.createFrameContainer(width, maxVisible * (slotSize.height + spacing) - spacing);
        parent.addChild(cont);
        cont.setTag(TOP_CONTAINER);
        // Clipping hides entries that are pushed below the last of the maxVisible slots.
        cont.setClipChildren(true);
        cont.setVisible2(false);
    }

    public void clear() {
        // Releases pending tasks before hiding, so scheduled fade-outs and removals are tied to a
        // scope that has already been released.
        taskQueue.release();
        synchronized (notifications) {
            for (ViewWidget v : notifications) {
                hideItem(v);
            }
            notifications.clear();
        }
    }

    public final void hideItem(final ViewWidget view) {
        if (view != null) {
            view.setVisible(false);
            view.cancelAnimations();
            view.removeFromParent();
        }
    }

    /**
     * Places an optional icon at currentX and returns the x where the next element starts; a
     * missing image or a null icon name leaves currentX unchanged.
     */
    public final double layoutIcon(final WidgetFactory factory, final Container container, final IImageViewWidget background, final NotificationInfo info, double currentX) {
        IImageViewWidget icon = null;
        try {
            final String image = info.getIcon();
            if (image != null) {
                icon = factory.createImage(image);
            }
        }
        catch (IImageViewWidget.ImageNotFoundException e) {
            // ignore
        }

        if (icon != null) {
            icon.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
            // The icon box is a square of 80% of the background height unless showLogo widens it
            // below.
            double h = background.getHeight() * 0.8;
            double w = background.getHeight() * 0.8;

            if (info.showLogo()) {
                // keep the logo's aspect ratio, limited to 40% of the background width
                final Dimension src = icon.getImage();
                // Widens the box by the image's aspect ratio and caps it at 40% of the background
                // width. With an 800×200 background and a 300×100 logo: 160 becomes 480, which
                // exceeds 320, so h = 160 × 320 / 480 ≈ 106.7 and w = 320.
                w *= src.width / src.height;
                final double maxWidth = background.getWidth() * 0.4;
                if (w > maxWidth) {
                    h *= maxWidth / w;
                    w = maxWidth;
                }
            }

            Container iconContainer = factory.createFrameContainer(w, h);
            container.addChild(iconContainer);

            icon.setFrame(Bounds2.create(iconContainer.getOrigin(), iconContainer.getWidth(), iconContainer.getHeight()));
            iconContainer.addChild(icon);
            iconContainer.setX(background.getX() + currentX);
            // Centers the icon vertically on the background.
            iconContainer.setY(background.getCenterY() - icon.getHeight() / 2.0);
            currentX += iconContainer.getWidth();

            String tag = info.getTag();

            if (tag != null) {
                // The tag text is overlaid on the icon and uses the icon's exact position and
                // size.
                final TextWidget t = factory.createTextWidget();
                iconContainer.addChild(t);
                t.setPosition(icon.getX(), icon.getY());
                t.setSize(icon.getWidth(), icon.getHeight());
                UiStyle.applyTextStyle(t, UiStyle.FontSize.SMALL, UiStyle.FontWeight.BOLD);
                t.setText2(tag);
                t.setLineSpacing2(0);
                t.setLineStyle(3);
                t.setLineStyle(32);
                t.setTextSize(20);
            }
        }
        return currentX;
    }

    public final double layoutText(final WidgetFactory factory, final Container container, final IImageViewWidget background, final NotificationInfo info, double currentX) {
        final String text = info.getText();
        if (text != null) {
            // Both paddings are fractions of the source image width, not of the current slot
            // width.
            final double textPadding = 0.05 * sourceSize.width;
            final double iconPadding = 0.03 * sourceSize.width;

            final TextStyleRenderer date = factory.createAdvancedTextView();
            container.addChild(date);
            // The text fills the width left after the icon and paddings, and it is centered
            // vertically on the background.
            date.setSize(background.getWidth() - currentX - iconPadding - textPadding, background.getHeight());
            date.setPosition(currentX + iconPadding, background.getCenterY() - date.getHeight() / 2.0);
            date.setLineStyle(3);
            UiStyle.applyTextStyle(date, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
            date.setLineStyle(1);
            date.setLineStyle(32);
            date.setText2(text);
            date.newLine();
            // Returns the right edge of the rendered text rather than the box edge.
            currentX = date.getTextRight();
        }
        return currentX;
    }

    public void show(
        final WidgetFactory factory,
        final ContainerWidget surface,
        final NotificationInfo info)
    {
        final ContainerWidget container = (ContainerWidget) ViewFinder.find(surface, TOP_CONTAINER);
        // Does nothing unless the tagged container exists (setup ran under this surface) and info
        // carries text; createGameInfo returns null for unhandled alert types.
        if (container != null && info != null && info.getText() != null) {
            synchronized (notifications) {
                // move the visible notifications one slot down
                float newHeight = (float) (slotSize.height + spacing);
                for (int i = 0; i < notifications.size(); ++i) {
                    final ViewWidget view = notifications.get(i);
                    if (view != null) {
                        // Entry i slides from slot i to slot i + 1. With slots 200 high and
                        // spacing 50, entry 1 moves from y = 250 to y = 500. The new group is
                        // added only after this loop, so it stays at slot 0.
                        view.animateMoveY(0.4f, i * newHeight, (i + 1) * newHeight, null);
                        view.requestLayout();
                    }
                }

                final Container group = factory.createFrameContainer(slotSize.width, slotSize.height);
                container.addChild(group);
                // Kept hidden while its children are laid out, then shown at alpha 0 so the
                // scale-up and fade-in start from invisible.
                group.setVisible(false);

                final IImageViewWidget background = factory.createImage(info.getBackground());
                group.addChild(background);
                background.setSize(group.getWidth(), group.getHeight());
                background.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);

                // Left inset of 2% of the source image width before the icon.
                double currentX = sourceSize.width * 0.02;
                currentX = layoutIcon(factory, group, background, info, currentX);
                currentX = layoutText(factory, group, background, info, currentX);

                group.setAlpha(0.0f);
                group.setVisible(true);

                group.animateScaleUniform(0.5f, 0.5f, 1.0f, null);
                group.fadeIn(0.5f, null);

                UiThread.postDelayed(taskQueue, displayTime, new Runnable() {
                    @Override
                    public void run() {
                        // Fade-out lasts 1.0, and its completion callback removes the group from
                        // the stack.
                        group.fadeOut(1.0f, createRemoval(group));
                    }
                });

                notifications.add(0, group);
            }
        }
    }

    public final Runnable createRemoval(final ViewWidget widget) {
        // Wrapped with taskQueue, the same scope that clear releases. The list is mutated under
        // its lock because this callback runs separately from show's iteration.
        return new CancellableRunnable(taskQueue, new Runnable() {
            @Override
            public void run() {
                synchronized (notifications) {
                    hideItem(widget);
                    notifications.remove(widget);
                }
            }
        });
    }

    public void moveNotification(ViewWidget upper, double topRatio, double bottomRatio, int duration) {
        // The given view is only a starting point for looking up the tagged container; if none is
        // found, nothing moves.
        upper = ViewFinder.find(upper, TOP_CONTAINER);
        if (upper != null) {
            upper.moveTo(topRatio, bottomRatio, duration);
        }
    }

    public void resize(ViewWidget upper, final double newWidth) {
        upper = ViewFinder.find(upper, TOP_CONTAINER);
        if (upper != null) {
            if (sourceSize != null) {
                // Recomputes the slot height from the source aspect ratio. spacing keeps the value
                // computed in setup, and nothing happens before setup has filled sourceSize.
                slotSize = new Dimension(newWidth, newWidth / sourceSize.width * sourceSize.height);
                upper.setSize(newWidth, maxVisible * (slotSize.height + spacing) - spacing);
            }
        }
    }

    public static NotificationInfo createGameInfo(final Localizer localizer, final StateGTAGame.AlertType alertType, final GameConfig game, final GameConfig.TimeWindow window) {
        // Maps an alert type to notification content. Only LinkedJackpot passes true as the last
        // argument, which show uses through showLogo to widen the icon to the logo's aspect ratio.
        // Types without a case yield null.
        switch (alertType) {
            case Highroller:
                return new NotificationInfo(localizer.localize("loc_high_roller_game_info"), "filter_highroller_default", null, "game_standard_fade_in", false);
            case LinkedJackpot:
                return new NotificationInfo(localizer.localize("loc_linked_jackpot_game_info"), LinkedJackpotLayout.iconPath(game.getTitle(), "title", null), null, NOTIFICATION_BG, true);
            case Match3:
                return new NotificationInfo(localizer.localize("loc_match3_game_info"), "filter_match3_default", null, "game_match3_fade_in", false);
            case FeaturedMaxbet:
                // "[percentage]" is replaced by the window's priority followed by "%": a priority
                // of 20 yields "20%".
                return new NotificationInfo(
                    localizer.localize("loc_featured_game_maxbet_ingame_notification").replace("[percentage]", window.priority + "%"),
                    "feature_badge_blue",
                    localizer.localize("loc_badge_featured_maxbet_game").toUpperCase(),
                    NOTIFICATION_BG, false);
            case FeaturedMaxbetExpired:
                return new NotificationInfo(
                    localizer.localize("loc_featured_game_maxbet_expired_ingame_notification"),
                    "feature_badge_blue",
                    localizer.localize("loc_badge_featured_maxbet_game").toUpperCase(),
                    NOTIFICATION_BG, false);

            case FeaturedXP:
                // The XP variant fills "[percentage]" from window.variant instead of priority.
                return new NotificationInfo(
                    localizer.localize("loc_featured_game_xp_ingame_notification").replace("[percentage]", window.variant + "%"),
                    "feature_badge_green",
                    localizer.localize("loc_badge_featured_xp_game").toUpperCase(),
                    NOTIFICATION_BG, false);
            case FeaturedXPExpired:
                return new NotificationInfo(
                    localizer.localize("loc_featured_game_xp_expired_ingame_notification"),
                    "feature_badge_green",
                    localizer.localize("loc_badge_featured_xp_game").toUpperCase(),
                    NOTIFICATION_BG, false);
            default:
                return null;
        }
    }

}
