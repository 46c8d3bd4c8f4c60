package unnamed;

/**
 * The booster tab of the shop: two frames side by side, the time booster's on the left and the
 * XP booster's on the right. Each is tagged with its shop section, so the booster panels
 * (BoosterPanel) are built into them.
 */
public class BoosterShopWidget extends ViewBuilderAttacher {

    @Override
    public ViewWidget createWidget(Object key, LayoutContext layoutContext, ViewState viewState, ElementAnimator context, Bounds2 bounds) {
        WidgetFactory factory = getDisplayManager();
        Container container = factory.addContainer(key);

        double half = container.getWidth() / 2;
        double height = container.getHeight();

        Container timeBoosters = factory.createFrameContainer(half, height);
        container.addChild(timeBoosters);
        timeBoosters.setTag(CoinShopComponent.ShopSections.BOOSTER_TIME);

        Container xpBoosters = factory.createFrameContainer(half, height);
        container.addChild(xpBoosters);
        xpBoosters.setX(half);
        xpBoosters.setTag(CoinShopComponent.ShopSections.BOOSTER_XP);

        return container;
    }
}
