/*
 * Shop item categories, each holding the name used for it in the API, which toString returns.
 */
package unnamed;

public enum ShopItemType {

    COINPACKS("coinpacks"), TIMED_COINPACKS("timedCoinpacks"), TIME_BOOSTERS("timeBoosters"), XP_BOOSTERS("xpBoosters");
    public String apiName;

    ShopItemType(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public String toString() {
        return apiName;
    }
}
