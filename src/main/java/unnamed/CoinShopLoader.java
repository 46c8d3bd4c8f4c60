package unnamed;

/**
 * Loads the coin shop's catalog (coin packs, boosters and their store prices) for a logged-in
 * player.
 */
public class CoinShopLoader {

    public static CompletionCallback load(final Object user, final CoinShopComponent shop) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                shop.loadShopData();
                complete();
            }
        };
    }
}
