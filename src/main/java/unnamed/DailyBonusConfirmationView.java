/*
 * Builds the daily bonus confirmation screen from a StateDailyBonusConfirmation, placing every
 * widget as a fraction of the background's bounds. The screen holds a full-screen coin effect
 * layer, a background image anchored above the bottom of the system area, an optional VIP bar,
 * badge and text, a row of five day cells, a twists count label and a collect button. createWidget
 * makes the root container and hands it to buildLayout. The effect layer is kept in animation,
 * which onRunnableQueued starts when ANIM_TWISTS is queued and release clears. VIP widgets carry
 * tags so onPropertyChanged can later swap their images.
 */
package unnamed;

import com.ixledor.gta.app.states.StateDailyBonusConfirmation;
import com.rennonex.app.widgets.IImageViewWidget;

import java.util.Hashtable;

public class DailyBonusConfirmationView extends ViewBuilderAttacher {

    /** Show frames */
    private static final boolean SHOW_BOUNDS = false;

    /** VIP background */
    private static final int IMAGE_VIP_BACKGROUND = IdGenerator.nextId();

    /** Vip badge */
    private static final int IMAGE_VIP_BADGE = IdGenerator.nextId();

    /** Number of streak days */
    private static final int NUM_STREAK_DAYS = 5;

    /** View animation */
    public CoinEffect.CoinEffectLayer animation;

    @Override
    public void onPropertyChanged(String property, Object value) {
        super.onPropertyChanged(property, value);
        // Only a VipLevel value reloads the VIP images. The widgets are looked up before
        // posting and may be null when no VIP status existed at build time.
        if ("property_vip_badge".equals(property) && value instanceof VipLevel) {
            IImageViewWidget badgeView = (IImageViewWidget) getRootWidget().findByTag(IMAGE_VIP_BADGE);
            final IImageViewWidget backgroundView = (IImageViewWidget) getRootWidget().findByTag(IMAGE_VIP_BACKGROUND);
            final VipLevel level = (VipLevel) value;
            // The image loads run later on the controller's scheduler, using the widgets found now
            // and each widget's current width and height as the target size.
            getController().getScheduler().post(new Runnable() {

                @Override
                public void run() {
                    if (badgeView != null) {
                        badgeView.loadImage(VipUtils.getVipBadgeKey(level),
                        new Dimension(badgeView.getWidth(), badgeView.getHeight()));
                    }
                    if (backgroundView != null) {
                        backgroundView.loadImage(VipUtils.getVipBarName(level),
                        new Dimension(backgroundView.getWidth(), backgroundView.getHeight()));
                    }
                }
            });
        }
    }

    @Override
    public boolean onRunnableQueued(int id, Runnable callback) {
        boolean result = false;

        // Only the twists animation id is handled; every other id returns false. The callback runs
        // right after start is called, within this same call.
        if (id == StateDailyBonusConfirmation.ANIM_TWISTS) {
            if (animation != null) {
                /** Start animation */
                animation.start();
            }
            if (callback != null) {
                callback.run();
            }
            result = true;
        }
        return result;
    }

    @Override
    public ViewWidget createWidget(Object map, LayoutContext parent, ViewState viewState,
    ElementAnimator graphics, Bounds2 systemArea) {
        // Creates the root container from the map and lays the screen out into it.
        WidgetFactory factory = getDisplayManager();
        return buildLayout(factory.createFromObject(map), viewState, graphics, systemArea);
    }

    public final TextAmountWidget createOrangeLabel(WidgetFactory factory, Localizer localizer, float fontSize) {
        TextAmountWidget amountWidget = factory.createTextAmount(new RectTable(localizer, "fontspec_orange.json"));
        amountWidget.setLineStyle(3);
        amountWidget.setFlags(32);
        // The size passed in is multiplied by UiStyle.getScale(); 0.04 with a scale of 500 gives a
        // font size of 20.
        amountWidget.setFontSize((float) (fontSize * UiStyle.getScale()));
        return amountWidget;
    }

    public final TextWidget createBoldLabel(WidgetFactory factory, int color, float fontSize,
    int lineStyle) {
        TextWidget boldWidget = factory.createTextWidget();
        boldWidget.setLineStyle(lineStyle);
        boldWidget.setLineStyle(32);
        boldWidget.setTextColor2(color);
        boldWidget.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), (float) (fontSize * UiStyle.getScale()));
        return boldWidget;
    }

    public final ViewWidget buildLayout(Container parent, ViewState viewState, ElementAnimator graphics,
    Bounds2 systemArea) {
        // A new effect layer is created on every build, replacing any earlier one held in
        // animation.
        animation = new CoinEffect.CoinEffectLayer();

        WidgetFactory factory = getDisplayManager();
        StateDailyBonusConfirmation stateBonusConf = (StateDailyBonusConfirmation) viewState;

        int fromBalance = stateBonusConf.getBonusAmount();
        Hashtable bonusTimeline = stateBonusConf.getBonusDetails();

        /** Twist animation */
        LayerWidget view = factory.createLayer();
        parent.addChild(view);
        view.setBounds(new Bounds2(0.0, 0.0, factory.getScreenWidth(), factory.getScreenHeight()));
        // This id links the layer to onRunnableQueued, which starts the effect when ANIM_TWISTS is
        // queued.
        view.setId(StateDailyBonusConfirmation.ANIM_TWISTS);
        view.setEffect(animation);
        // The effect origin sits at the horizontal centre and 60% down the screen; a 1080 by 1920
        // screen gives an origin of 540, 1152.
        animation.setOrigin(factory.getScreenWidth() * 0.5, factory.getScreenHeight() * 0.6);

        /** Background */
        IImageViewWidget background = factory.createImage("daily_bonus_confirmation_background");
        parent.addChild(background);
        // The background is laid out at the size returned by getImage, and every later widget is
        // positioned as a fraction of the resulting bounds.
        Dimension size = background.getImage();
        // Centred horizontally. y works out to the area's bottom minus 1.2 times the image height;
        // a bottom of 1000 and height 400 give y 520.
        Bounds2 backgroundArea = new Bounds2(parent.getWidth() / 2.0 - size.width / 2.0, parent.getHeight()
        - (size.height * 1.2 + (parent.getHeight() - systemArea.bottom())), size.width, size.height);
        background.setBounds(backgroundArea);

        /** VIP */
        PlayerVipStatus vipStatus = stateBonusConf.getGameContext().getSession().getVipStatus();
        // Without a VIP status none of the VIP widgets or tags are created.
        if (vipStatus != null) {
            IImageViewWidget vipBar = factory.createImage(VipUtils.getVipBarName(vipStatus.getAccountType()));
            parent.addChild(vipBar);
            vipBar.setTag(IMAGE_VIP_BACKGROUND);
            // The bar's x is 0 rather than the background's x. Its top sits 4% down the
            // background, and it takes 38% of the background's width and 18% of its height.
            vipBar.setBounds(new Bounds2(0.0, backgroundArea.y + backgroundArea.height * 0.04,
            backgroundArea.width * 0.38, backgroundArea.height * 0.18));
            vipBar.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
            vipBar.pack();
            ViewWidget vipBadge = factory.createImage(VipUtils.getVipBadgeKey(vipStatus.getAccountType()));
            parent.addChild(vipBadge);
            vipBadge.setTag(IMAGE_VIP_BADGE);
            // The badge spans 40% to 60% of the background's width, so it is centred, and starts
            // 20% of the background's height above its top edge.
            vipBadge.setBounds(new Bounds2(backgroundArea.x + backgroundArea.width * 0.4, backgroundArea.y
            - backgroundArea.height * 0.2, backgroundArea.width * 0.2, backgroundArea.height * 0.3));
            TextWidget vipText = createBoldLabel(factory, -1, 0.028f, 3);
            parent.addChild(vipText);
            vipText.setTag(StateDailyBonusConfirmation.LABEL_VIP_BONUS_TEXT);
            vipText.setBounds(new Bounds2(backgroundArea.x, backgroundArea.y + backgroundArea.height * 0.08,
            backgroundArea.width, backgroundArea.height * 0.13));
            vipText.setLineStyle(3);
            vipText.setLineStyle(32);
        }

        /** Days cells container - all calculus relative to it */
        Bounds2 daysAreaBounds = new Bounds2(
        backgroundArea.x + backgroundArea.width * 0.04375,
        backgroundArea.y + backgroundArea.height * 0.25,
        backgroundArea.width * 0.9125,
        backgroundArea.height * 0.32);

        double upperPartHeightRatio = 0.5, lowerPartHeightRatio = 0.5;

        // The days area is split evenly into NUM_STREAK_DAYS cells; a width of 500 gives cells of
        // 100, and day 3 starts 200 in.
        double cellWidth = daysAreaBounds.width / NUM_STREAK_DAYS;
        int day = 1;
        do {
            /** Day cell */
            Bounds2 dayCellArea = new Bounds2(daysAreaBounds.x + cellWidth * (day - 1), daysAreaBounds.y,
            cellWidth, daysAreaBounds.height);

            // fromBalance marks the current streak day. With 3, days 1 and 2 get the past overlay
            // and day 3 the active overlay, while days 4 and 5 get neither an overlay nor a bonus
            // amount.
            if (day <= fromBalance) {
                /** Day cell overlay */
                ViewWidget dayCellOverlay = factory.createImage(day < fromBalance
                ? "daily_bonus_confirmation_overlay_day_past"
                : "daily_bonus_confirmation_overlay_day_active");
                parent.addChild(dayCellOverlay);
                dayCellOverlay.setBounds(dayCellArea);

                /** Bonus amount */
                TextAmountWidget bonusAmount = createOrangeLabel(factory, getTextProvider(), 0.029f);
                parent.addChild(bonusAmount);
                Object bonusAmountValue = bonusTimeline != null
                ? bonusTimeline.get(String.valueOf(day)) : null;
                // Timeline entries are keyed by the day number as a string; a missing timeline, a
                // missing key or a non-Number value shows +0%.
                int animationValue = bonusAmountValue instanceof Number
                ? ((Number) bonusAmountValue).intValue() : 0;
                bonusAmount.setText("+" + animationValue + "%");
                // The amount fills the lower half of the cell, and the day label added below fills
                // the upper half.
                bonusAmount.setBounds(new Bounds2(dayCellArea.x, dayCellArea.y + dayCellArea.height * lowerPartHeightRatio,
                dayCellArea.width, dayCellArea.height * lowerPartHeightRatio));
                bonusAmount.start();
            }

            /** Label above */
            TextWidget dayLabelBold = createBoldLabel(factory, -1, 0.03f, 3);
            parent.addChild(dayLabelBold);
            // The current day shows the localized today text; every other day shows the localized
            // day text, a space and the day number.
            dayLabelBold.setText2(day == fromBalance ? getTextProvider().localize("loc_daily_bonus_confirmation_today")
            : getTextProvider().localize("loc_daily_bonus_confirmation_day") + " " + day);
            dayLabelBold.setBounds(new Bounds2(dayCellArea.x, dayCellArea.y, dayCellArea.width,
            dayCellArea.height * upperPartHeightRatio));

            day++;
        } while (day <= NUM_STREAK_DAYS);

        TextAmountWidget twistsCountLabel = createOrangeLabel(factory, getTextProvider(), 0.04f);
        parent.addChild(twistsCountLabel);
        // This id is the one the bounce animation below targets.
        twistsCountLabel.setId(StateDailyBonusConfirmation.LABEL_TWISTS_VALUE);
        twistsCountLabel.setBounds(new Bounds2(backgroundArea.x,
        backgroundArea.y + backgroundArea.height * 0.65,
        backgroundArea.width,
        backgroundArea.height * 0.21));
        twistsCountLabel.start();

        ButtonWidget buttonOk = factory.createButton();
        parent.addChild(buttonOk);
        UiStyle.applyButtonStyle(buttonOk, 12);
        // An x at 30% with a width of 40% centres the button horizontally. Its vertical centre
        // sits at 98% of the background's height, near the background's bottom edge.
        buttonOk.setPosition(backgroundArea.x + backgroundArea.width * 0.3,
        backgroundArea.y + backgroundArea.height * 0.98 - buttonOk.getHeight() * 0.5);
        buttonOk.setWidth(backgroundArea.width * 0.4);
        buttonOk.setLineStyle(3);
        buttonOk.setFlags(32);
        buttonOk.setTag(StateDailyBonusConfirmation.BUTTON_COLLECT);

        // Adds a SCALE_TWO_TO_ONE bounce for the twists value label, the only id in the array.
        ElementStateHelper.addVisibleEntriesBounce(graphics, new int[] {
        StateDailyBonusConfirmation.LABEL_TWISTS_VALUE }, 0, AnimationType.SCALE_TWO_TO_ONE);
        return parent;
    }

    @Override
    public void release() {
        // Cleared before the parent release so a later ANIM_TWISTS request skips starting the
        // effect and only runs its callback.
        animation = null;
        super.release();
    }

    public AppContext getController() {
        return getActivity();
    }
}
