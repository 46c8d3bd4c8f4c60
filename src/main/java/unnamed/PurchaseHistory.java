/*
 * Holds six lists of coin-pack and booster purchases, split into purchased and consumed plus
 * separate time and xp booster lists. The lists start empty, and their references are final while
 * their contents stay mutable.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.models.PurchasedBooster;
import com.rennonex.app.mvc.components.coin_shop.models.PurchasedCoinpack;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistory {

    public final List<PurchasedCoinpack> purchasedCoinpacks = new ArrayList<>();
    public final List<PurchasedCoinpack> consumedCoinpacks = new ArrayList<>();
    public final List<PurchasedBooster> purchasedBoosters = new ArrayList<>();
    public final List<PurchasedBooster> consumedBoosters = new ArrayList<>();
    /** The purchased boosters by type, newest first. */
    public final List<PurchasedBooster> timeBoosterPurchases = new ArrayList<>();
    public final List<PurchasedBooster> xpBoosterPurchases = new ArrayList<>();

}
