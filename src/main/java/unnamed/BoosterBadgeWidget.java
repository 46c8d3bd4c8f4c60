/*
 * Builds a booster popup badge and reveals it when properties change. animate lays out a title, a
 * big percentage label, a description, a dark rounded panel holding a booster icon, a small
 * percentage, a duration, a VIP icon and points, and a confirm button. It tags each widget so it
 * can be found later and keeps the ElementAnimator it was given. On the propertyBoosterType
 * property, onPropertyChanged either swaps the booster and header icons or shows the hidden parts
 * and queues their entry animations on that kept animator, so animate has to run before the
 * Boolean change arrives.
 */
package unnamed;

import android.graphics.Color;

import com.ixledor.gta.app.states.StateBoosterActivated;
import com.rennonex.app.widgets.IImageViewWidget;

public class BoosterBadgeWidget extends AnimatedPopupBase {
    private static final boolean SHOW_BOUNDS = false;
    /**
     * These tags are shared by every instance and drawn once from IdGenerator when the class
     * loads. animate sets them on the dark panel, the booster icon and the VIP icon, and the
     * posted runnable looks those widgets up by the same values.
     */
    private static final int DARK_BG = IdGenerator.nextId();
    private static final int BOOSTER_IMAGE = IdGenerator.nextId();
    private static final int VIP_IMAGE = IdGenerator.nextId();

    /**
     * Holds the animator handed to animate. It is null until then, and the Boolean branch of
     * onPropertyChanged reads it to queue entry animations.
     */
    public ElementAnimator container;

    @Override
    public String getHeaderImageName() {
        return "xpbooster_icon";
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    public static ElementAnimator getContainer(BoosterBadgeWidget widget) {
        return widget.container;
    }

    @Override
    public void onPropertyChanged(final String name, final Object value) {
        super.onPropertyChanged(name, value);
        // Without a root widget nothing can be looked up, so the change is dropped after the base
        // class has seen it.
        final ViewWidget root = getRootWidget();
        if (root == null) {
            return;
        }
        // The lookups and image loads run inside a Runnable given to UiThread.post rather than in
        // this call, so root, name and value are captured as finals for it.
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                String image;
                // A Booster.BoosterType value picks the icon: Xp gets the XP icon, and any other type
                // gets the time icon.
                if ("propertyBoosterType".equals(name) && (value instanceof Booster.BoosterType)) {
                    if (value == Booster.BoosterType.Xp) {
                        image = "xpbooster_icon";
                    } else {
                        image = "timebooster_icon";
                    }
                    IImageViewWidget boosterImage = (IImageViewWidget) root.findByTag(BoosterBadgeWidget.getBoosterImageId());
                    // Each image reloads at its widget's current width and height, so the icon
                    // swap keeps the sizes set in animate. The header image, which animate hid, is
                    // shown again here.
                    boosterImage.loadImage(image, new Dimension(boosterImage.getWidth(), boosterImage.getHeight()));
                    boosterImage = (IImageViewWidget) root.findByTag(AnimatedPopupBase.HEADER_IMAGE);
                    boosterImage.loadImage(image, new Dimension(boosterImage.getWidth(), boosterImage.getHeight()));
                    boosterImage.setVisible(true);
                } else if ("propertyBoosterType".equals(name) && (value instanceof Boolean)) {
                    // A Boolean on the same property reveals the badge parts and queues their entry animations.
                    IImageViewWidget boosterImage = (IImageViewWidget) root.findByTag(BoosterBadgeWidget.getBoosterImageId());
                    IImageViewWidget darkBg = (IImageViewWidget) root.findByTag(BoosterBadgeWidget.getDarkBgId());
                    IImageViewWidget vip = (IImageViewWidget) root.findByTag(BoosterBadgeWidget.getVipImageId());

                    boosterImage.setVisible(true);
                    darkBg.setVisible(true);
                    vip.setVisible(true);

                    // The big percentage and dark panel are queued with a bounce,
                    // AnimationType.SCALE_ZERO_TO_ONE and value 1. The booster icon, small
                    // percentage and VIP icon are queued with 2, and duration and points with 3.
                    ElementStateHelper.addInitEntriesBounce(
                            BoosterBadgeWidget.getContainer(BoosterBadgeWidget.this),
                            new int[]{StateBoosterActivated.LABEL_BIG_PERCENTAGE, BoosterBadgeWidget.getDarkBgId()}, 1,
                            AnimationType.SCALE_ZERO_TO_ONE);
                    ElementStateHelper.addInitEntries(BoosterBadgeWidget.getContainer(BoosterBadgeWidget.this),
                            new int[]{BoosterBadgeWidget.getBoosterImageId(),
                                    StateBoosterActivated.LABEL_SMALL_PERCENTAGE}, 2);
                    ElementStateHelper.addInitEntries(BoosterBadgeWidget.getContainer(BoosterBadgeWidget.this),
                            new int[]{BoosterBadgeWidget.getVipImageId()}, 2);
                    ElementStateHelper.addInitEntries(BoosterBadgeWidget.getContainer(BoosterBadgeWidget.this),
                            new int[]{StateBoosterActivated.LABEL_BOOSTER_DURATION}, 3);
                    ElementStateHelper.addInitEntries(BoosterBadgeWidget.getContainer(BoosterBadgeWidget.this),
                            new int[]{StateBoosterActivated.LABEL_BOOSTER_POINTS}, 3);
                }
            }
        });
    }

    @Override
    public void animate(Container layout, LayoutContext layoutContext, ViewState state, ElementAnimator container, Bounds2 bounds) {
        // Kept for the later Boolean property change, which queues its entries on this animator.
        this.container = container;
        ViewWidget title = createTitle(StateBoosterActivated.LABEL_TITLE);
        // The title sits 19% of the way down the bounds, for example at 152 px in an 800 px tall
        // popup.
        title.setY(bounds.y + (bounds.height * 0.19d));
        layout.setClipChildren(false);
        ViewWidget root = getRootWidget();
        if (root != null) {
            // The header image stays hidden until a Booster.BoosterType value arrives. Its size
            // drives the big percentage label, which takes its full width and 48% of its height
            // and is anchored at its center bottom.
            IImageViewWidget headerImage = (IImageViewWidget) root.findByTag(AnimatedPopupBase.HEADER_IMAGE);
            headerImage.setVisible(false);
            double imageWidth = headerImage.getWidth();
            double imageHeight = headerImage.getHeight();
            TextStyleRenderer bigPercentageLabel = getDisplayManager().createTextWidget();
            layout.addChild(bigPercentageLabel);
            bigPercentageLabel.setTag(StateBoosterActivated.LABEL_BIG_PERCENTAGE);
            bigPercentageLabel.setSize(imageWidth, imageHeight * 0.48d);
            bigPercentageLabel.setPosition(headerImage.getCenterX(), headerImage.getBottom(), 51);
            bigPercentageLabel.setAlignment(32);
            bigPercentageLabel.setLineStyle(3);
            UiStyle.applyFont(bigPercentageLabel, UiStyle.FontSize.XLARGE, UiStyle.FontWeight.BOLD);
            bigPercentageLabel.setMaxLines(1);
            bigPercentageLabel.enableAutoShrink();
            bigPercentageLabel.setShadow(1342177280, -1.0f, -1.0f, 4.0f);
            TextStyleRenderer description = getDisplayManager().createTextWidget();
            layout.addChild(description);
            // The title's bottom is read after the title is placed, so the description starts
            // right under it, spanning 70% of the width and 15% of the height.
            double titleBottom = title.getBottom();
            description.setTag(StateBoosterActivated.LABEL_DESCRIPTION);
            description.setSize(bounds.width * 0.7d, bounds.height * 0.15d);
            description.setMaxLines(2);
            description.setY(titleBottom);
            description.centerHorizontally();
            UiStyle.applyFont(description, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
            description.setAlignment(32);
            description.setLineStyle(3);
            description.enableAutoShrink();
            IImageViewWidget darkBackground = getDisplayManager().createImage("dark_bg_rounded");
            layout.addChild(darkBackground);
            // The dark panel goes 4.5% of the bounds height below the description's bottom and is
            // 30% wide by 17% tall. It is half transparent and hidden until the Boolean change.
            double bgEdge = description.getBottom();
            double z = bounds.height * 0.045d;
            darkBackground.setTag(DARK_BG);
            darkBackground.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
            darkBackground.setSize(bounds.width * 0.3d, bounds.height * 0.17d);
            darkBackground.centerHorizontally();
            darkBackground.setY(z + bgEdge);
            darkBackground.setAlpha(0.5f);
            darkBackground.setBackgroundColor(Color.TRANSPARENT);
            darkBackground.setVisible(false);
            IImageViewWidget booster = getDisplayManager().createImage("xpbooster_icon");
            layout.addChild(booster);
            double padding = bounds.height * 0.01d;
            // The booster icon takes the panel's height and keeps the width-to-height ratio of the
            // image as created. It is placed at the panel's left edge and centred vertically on
            // it.
            double boosterHeight = darkBackground.getHeight();
            double boosterWidth = (booster.getWidth() / booster.getHeight()) * boosterHeight;
            booster.setTag(BOOSTER_IMAGE);
            booster.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
            booster.setSize(boosterWidth, boosterHeight);
            booster.setVisible(false);
            booster.setPosition(darkBackground.getX(), darkBackground.getCenterY(), 35);
            TextStyleRenderer smallPercentageLabel = getDisplayManager().createTextWidget();
            layout.addChild(smallPercentageLabel);
            smallPercentageLabel.setTag(StateBoosterActivated.LABEL_SMALL_PERCENTAGE);
            // The small percentage label mirrors the big one: the booster's width, 48% of its
            // height, anchored at the booster's center bottom.
            smallPercentageLabel.setSize(booster.getWidth(), booster.getHeight() * 0.48d);
            smallPercentageLabel.setPosition(booster.getCenterX(), booster.getBottom(), 51);
            smallPercentageLabel.setAlignment(32);
            smallPercentageLabel.setLineStyle(3);
            UiStyle.applyFont(smallPercentageLabel, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
            smallPercentageLabel.setMaxLines(1);
            smallPercentageLabel.setShadow(1342177280, -1.0f, -1.0f, 3.0f);
            smallPercentageLabel.enableAutoShrink();
            TextStyleRenderer duration = getDisplayManager().createTextWidget();
            layout.addChild(duration);
            // durationX is the offset from the panel's left edge: half the booster width plus five
            // paddings. With bounds of 1000 x 800, padding is 8 and the panel is 300 x 136. A
            // square booster is then 136 wide, so durationX is 40 + 68 = 108, and duration is 300
            // - 108 - 8 = 184 wide and 136 / 2 - 8 = 60 tall, one padding below the panel top.
            double durationX = (5.0d * padding) + (boosterWidth / 2.0d);
            duration.setTag(StateBoosterActivated.LABEL_BOOSTER_DURATION);
            duration.setSize(darkBackground.getWidth() - durationX - padding, (darkBackground.getHeight() / 2.0d) - padding);
            duration.setPosition(durationX + darkBackground.getX(), darkBackground.getY() + padding);
            UiStyle.applyFont(duration, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
            duration.setMaxLines(1);
            duration.enableAutoShrink();
            duration.setAlignment(32);
            IImageViewWidget vip = getDisplayManager().createImage("vip");
            layout.addChild(vip);
            // The VIP icon is as tall as the duration label, keeps its image aspect ratio, and
            // starts at the same x just below it. In the example it is 60 tall, and 120 wide at a
            // 2:1 ratio.
            double vipSize = duration.getHeight();
            double vipY = duration.getBottom();
            double ratio = vip.getWidth() / vip.getHeight();
            vip.setTag(VIP_IMAGE);
            vip.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
            vip.setSize(ratio * vipSize, vipSize);
            vip.setPosition(durationX + darkBackground.getX(), vipY);
            vip.setVisible(false);
            TextStyleRenderer points = getDisplayManager().createTextWidget();
            layout.addChild(points);
            points.setTag(StateBoosterActivated.LABEL_BOOSTER_POINTS);
            // Points start two paddings right of the VIP icon's right edge and end where the
            // duration label ends.
            double pointsWidth = duration.getWidth() - vip.getWidth();
            points.setSize(pointsWidth - padding * 2.0d, (darkBackground.getHeight() / 2.0d) - padding);
            points.setPosition(vip.getRight() + padding * 2.0d, vipY);
            UiStyle.applyFont(points, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
            points.setMaxLines(1);
            points.enableAutoShrink();
            points.setAlignment(32);
            ButtonWidget confirm = getDisplayManager().createButton();
            layout.addChild(confirm);
            UiStyle.applyButtonStyle(confirm, 11);
            // The confirm button is 35.8% of the bounds width, centred horizontally at 96.5% of
            // the height.
            confirm.setWidth(bounds.width * 0.358d);
            confirm.setTag(StateBoosterActivated.BUTTON_CONFIRM);
            confirm.setPosition(bounds.getCenterX(), bounds.getYAt(0.965d), 35);
        }
    }

    /**
     * The posted runnable uses these tag accessors to find the badge widgets under the root.
     */
    public static int getBoosterImageId() {
        return BOOSTER_IMAGE;
    }

    public static int getDarkBgId() {
        return DARK_BG;
    }

    public static int getVipImageId() {
        return VIP_IMAGE;
    }
}
