package unnamed;

/**
 * The shop bonus section (ShopBonusPresenter): the title on top, the bonus amount below it, and at the
 * bottom one slot shared by the countdown, the busy and the unavailable labels and the collect
 * button, of which the state shows one at a time.
 */
public class ShopBonusWidget extends ViewBuilderAttacher {

    @Override
    public ViewWidget createWidget(Object key, LayoutContext layoutContext, ViewState viewState, ElementAnimator context, Bounds2 bounds) {
        WidgetFactory factory = getDisplayManager();
        Container container = factory.addContainer(key);

        double width = container.getWidth();
        double height = container.getHeight();

        TextStyleRenderer title = factory.createTextWidget();
        container.addChild(title);
        title.setId(ShopBonusPresenter.LABEL_TITLE);
        UiStyle.applyFont(title, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
        double titleLH = title.getLineHeight();
        title.setSize(width, titleLH);
        title.setAlignment(3);

        TextStyleRenderer bonus = factory.createAdvancedTextView();
        container.addChild(bonus);
        bonus.setId(ShopBonusPresenter.LABEL_BONUS);
        UiStyle.applyFont(bonus, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
        bonus.setSize(width, bonus.getLineHeight());
        bonus.setY(titleLH);
        bonus.setAlignment(3);

        // The bottom slot: a third of the height.
        double slotHeight = height / 3;
        double slotY = height - slotHeight;
        int[] labels = {ShopBonusPresenter.LABEL_TIME_LEFT, ShopBonusPresenter.LABEL_BUSY, ShopBonusPresenter.LABEL_UNAVAILABLE};
        for (int id : labels) {
            TextStyleRenderer label = factory.createTextWidget();
            container.addChild(label);
            label.setId(id);
            UiStyle.applyFont(label, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
            label.setSize(width, slotHeight);
            label.setY(slotY);
            label.setAlignment(3);
        }

        ButtonWidget collect = factory.createButton();
        container.addChild(collect);
        collect.setId(ShopBonusPresenter.BUTTON_COLLECT);
        collect.setSize(width, slotHeight);
        collect.setY(slotY);

        return container;
    }
}
