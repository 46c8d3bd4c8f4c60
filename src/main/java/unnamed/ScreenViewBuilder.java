/*
 * Chooses the view builder for a coin shop screen or section, based on the state's id or the
 * requested section type.
 */
package unnamed;

public class ScreenViewBuilder<T> extends ComponentView<T>
        implements ViewBuilderFactory {
    
    public ScreenViewBuilder(StateContext gameContext, T model) {
        super(gameContext,model);
    }


    @Override
    public ViewBuilderAttacher createViewBuilder(ViewState state, int type) {

        int id = state.getStateId();
        // Type -1 picks a whole screen by the state's id, while any other type picks a section
        // view whatever the state.
        if (type == -1) {
            if (id == CoinShopComponent.ShopScreens.SHOP) {
                return new ShopTabsWidget();
            } else if (id == CoinShopComponent.ShopScreens.PURCHASE_SUCCESS) {
                return new PurchaseSuccessLayout();
            } else if (id == CoinShopComponent.ShopScreens.TIMED_COIN_SHOP) {
                return new TimedCoinShopLayout();
            } else if (id == CoinShopComponent.ShopScreens.STAMP_COLLECTED) {
                return new StampCardView();
            }
        } else if (type == CoinShopComponent.ShopSections.COIN_SHOP) {
            return new CoinpackListLayout();
        } else if (type == CoinShopComponent.ShopSections.BOOSTER_SHOP) {
            return new BoosterShopWidget();
        } else if (type == CoinShopComponent.ShopSections.BOOSTER_TIME
                || type == CoinShopComponent.ShopSections.BOOSTER_XP) {
            // Both booster sections share one panel class, which gets the type to tell them apart.
            return new BoosterPanel(type);
        } else if (type == CoinShopComponent.ShopSections.VIP_INFORMATION) {
            return new VipStatusPresenter();
        } else if (type == CoinShopComponent.ShopSections.SHOP_BONUS) {
            return new ShopBonusWidget();
        } else if (type == CoinShopComponent.ShopSections.STAMP_CARD_BAR) {
            return new StampCardWidget();
        }
        // Unknown types, and type -1 with an unlisted state id, return null, so callers have to
        // handle it.
        return null;
    }
}
