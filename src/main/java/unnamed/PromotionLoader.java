package unnamed;

/**
 * Loads the shop's bonus promotion (its values and next claim time) into the shop's models.
 */
public class PromotionLoader {
    public final CoinShopComponent shop;

    public PromotionLoader(CoinShopComponent shop) {
        this.shop = shop;
    }

    /** The fetch, tried up to attempts times before it fails. */
    public AsyncChain<Object, Object> load(int attempts) {
        return PurchaseCallbacks.createFlowCallback(shop.getController().getGameClient(), shop).retry(attempts - 1);
    }
}
