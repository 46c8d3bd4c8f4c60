/*
 * Builds one booster purchase row as a frame container: a dark background strip, a buy button at
 * its right end, a duration label over the upper half of the strip, and a points icon followed by
 * a points label over the lower half. The button and both labels are bound to
 * BoosterPurchaseComponent ids, so their content arrives by binding while this code only sizes and
 * places widgets. Positions chain off widgets placed earlier, so the order of steps matters.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class BoosterItemLayout extends ChallengeViewBase {
    private static final boolean SHOW_BOUNDS = false;

    @Override
    public void bindItem(Object p_view, Object p_controller, int p_w, int p_h) {
    }

    @Override
    public ViewWidget createWidget(Dimension p_dim, int p_numElements) {
        WidgetFactory skin = getWidgetFactory();

        // The container is 1.4 units tall and the background 1.25 units, centered in it; with a
        // unit of 100 that gives 140 and 125.
        double rowUnit = UiStyle.getSize(12);
        double itemRowHeight = rowUnit * 1.4;
        Container rows = skin.createFrameContainer(p_dim.width, itemRowHeight);

        IImageViewWidget rowBg = skin.createImage("booster_bg_dark");
        rows.addChild(rowBg);
        rowBg.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        rowBg.setSize(p_dim.width, rowUnit * 1.25);
        rowBg.alignTo(rows.getCenterX(), rows.getCenterY(), 35);

        ButtonWidget buyButton = skin.createButton();
        rows.addChild(buyButton);
        buyButton.bindComponent(BoosterPurchaseComponent.BUTTON_BUY);
        UiStyle.applyButtonStyle(buyButton, 11);
        double buttonSpaceW = rowBg.getWidth() * 0.3;
        buyButton.setWidth(buttonSpaceW);
        // Leaves an equal gap above and below the button and reuses it on the button's right; e.g.
        // a background height of 125 and a button height of 85 give 20.
        double buttonMargin = (rowBg.getHeight() - buyButton.getHeight()) / 2.0;
        buyButton.alignTo((rowBg.getRight() - buttonMargin), rowBg.getCenterY(), 34);

        double labelBoosterDurationMargin = rowBg.getWidth() * 0.07;
        TextStyleRenderer labelBoosterDuration = getWidgetFactory().createLabel();
        rows.addChild(labelBoosterDuration);
        labelBoosterDuration.bindComponent(BoosterPurchaseComponent.LABEL_BOOSTER_DURATION);
        double boosterDurationLabelSpaceH = rowBg.getHeight() * 0.07;
        // Takes whatever width is left beside the button: a background 1000 wide gives 1000 - 70 -
        // 300 - 20 = 610.
        double boosterDurationLabelSpaceW = rowBg.getWidth() - labelBoosterDurationMargin - buyButton.getWidth() - buttonMargin;
        labelBoosterDuration.setSize(boosterDurationLabelSpaceW, rowBg.getHeight() / 2.0 - boosterDurationLabelSpaceH);
        labelBoosterDuration.setPosition(rowBg.getLeft() + labelBoosterDurationMargin, rowBg.getTop() + boosterDurationLabelSpaceH);
        UiStyle.applyTextStyle(labelBoosterDuration, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.HIGHLIGHT);
        labelBoosterDuration.setMaxLines(1);
        labelBoosterDuration.shrinkToFit();
        labelBoosterDuration.setAlignment(32);

        // Matches the duration label's height, so the icon is square and fills the lower row: e.g.
        // 125 / 2 - 8.75 = 53.75.
        double labelBoosterPointsIconSize = rowBg.getHeight() / 2.0 - boosterDurationLabelSpaceH;
        IImageViewWidget labelBoosterPointsIcon = skin.createImage("vip");
        rows.addChild(labelBoosterPointsIcon);
        labelBoosterPointsIcon.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        labelBoosterPointsIcon.setSize(labelBoosterPointsIconSize, labelBoosterPointsIconSize);
        // Placed at the duration label's bottom, so that label must be sized and positioned first.
        labelBoosterPointsIcon.setPosition(rowBg.getLeft() + labelBoosterDurationMargin, labelBoosterDuration.getBottom());

        TextStyleRenderer labelBoosterPoints = skin.createTextWidget();
        rows.addChild(labelBoosterPoints);
        labelBoosterPoints.bindComponent(BoosterPurchaseComponent.LABEL_BOOSTER_POINTS);
        // The width leaves room for the icon plus a gap of 35% of the icon width, the same gap the
        // position below uses.
        double labelBoosterPointsMargin = labelBoosterPointsIcon.getWidth() * 0.35;
        double labelBoosterPointsSpaceW = labelBoosterDuration.getWidth() - labelBoosterPointsIconSize - labelBoosterPointsMargin;
        labelBoosterPoints.setSize(labelBoosterPointsSpaceW, labelBoosterPointsIconSize);
        labelBoosterPoints.setPosition(labelBoosterPointsIcon.getRight() + labelBoosterPointsMargin, labelBoosterDuration.getBottom());
        UiStyle.applyFont(labelBoosterPoints, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
        labelBoosterPoints.setMaxLines(1);
        labelBoosterPoints.shrinkToFit();
        labelBoosterPoints.setAlignment(32);

        return rows;
    }
}
