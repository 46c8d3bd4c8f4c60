/*
 * Holds coin shop and purchase state in a DataModel keyed by string constants: the constructor
 * registers each key with its value type, setters write through a transaction committed at once,
 * and getters read back with per-key fallbacks. Shop lists (coinpacks, timed coinpacks, boosters,
 * maid coinpacks, other items) pass through applyPrices before being stored. applyPrices copies
 * price, localized price and currency code from the stored price map onto items matched by name.
 * updateShopData stores a new price map and then re-saves three of those lists so their items pick
 * the prices up. refresh marks every stored key as changed and notifies observers.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileState extends DataModel {

    /**
     * Prefixed to each debug message this class logs.
     */
    private static final String LOG_TAG = "COIN SHOP MODEL - ";
    public static final String MODEL_KEY = "ParseCoinShop";
    public static final String COINPACKS = "coinpacks";
    public static final String TIMED_COINPACKS = "timed_coinpacks";

    public static final String ACTIVE_SALE = "ActiveSale";

    private static final String BOOSTERS = "boosters";
    private static final String PERCENTAGE = "percentage";
    private static final String FAILED_PAY_ATTEMPTS = "failedPayAttempts";
    private static final String LAST_BOUGHT_TIMEBONUS_BOOSTER_ID = "LastBoughtTimebonusBoosterId";
    private static final String LAST_BOUGHT_XP_BOOSTER_ID = "LastBoughtXpBoosterId";
    private static final String LAST_BOUGHT_COIN_PACKAGE_ID = "LastBoughtCoinPkgId";
    private static final String VIP_POINTS_AFTER_PURCHASE = "VipPointsAfterPurchase";
    private static final String PURCHASE_RECEIPT = "PurchaseReceipt";
    private static final String PURCHASE_RECEIPT_CHECK = "PurchaseReceiptCheck";
    private static final String PURCHASE_TRANSACTION_ID = "PurchaseTransactionId";
    private static final String PURCHASE_CUSTOMER_ACTION_ID = "PurchaseCustomerActionId";
    private static final String PURCHASE_DEPOSIT_ID = "PurchaseDepositId";
    private static final String TWISTGAIN = "TwistGain";
    private static final String VIP_POINTS_GAIN = "VipPointsGain";
    private static final String VIP_POINTS_GAIN_VALUE = "VipPointsGainValue";
    private static final String SHOP_ITEM_PRICES = "shopItemPrices";
    private static final String MAID_COINPACKS = "maid_coinpacks";
    private static final String COINPACK_LIST = "coinpackList";
    private static final String OTHER_ITEMS = "otherItems";
    private static final String HAS_HIGH_VALUE = "hasHighValue";
    private static final String PROMOTION_ID = "promotionId";
    private static final String PAYMENT_METHOD = "paymentMethod";
    private static final String PAYMENT_DETAILS = "paymentDetails";
    private static final String EXPECTED_COINS = "expectedCoins";
    private static final String PENDING_OFFER = "pendingOffer";
    private static final String PENDING_PRODUCT = "pendingProduct";
    private static final String AVATAR = "avatar";
    private static final String STATUS = "status";
    private static final String PURCHASE_PRICE_LABEL = "PurchasePriceLabel";
    private static final String PURCHASE_PRICE = "PurchasePrice";

    /**
     * Each key constant is registered with the type its accessors put and get; keys go through
     * either add or addPersistent.
     */
    public ProfileState(final ConfigSource configSource) {
        super(MODEL_KEY, configSource);
        add(COINPACKS, Coinpack[].class); //might be overridden by setCoinpacks()
        add(TIMED_COINPACKS, TimedCoinpackShopItem[].class); //might be overridden by setTimedCoinpacks()
        add(BOOSTERS, TimestampedEntry[].class); // might be overridden by setBoosters()
        add(PERCENTAGE, Integer.class);
        add(FAILED_PAY_ATTEMPTS, Integer.class);
        // TWISTGAIN is written by both setVipGainInfo and applyPurchase, so whichever commits
        // later wins.
        addPersistent(TWISTGAIN, Long.class);
        addPersistent(VIP_POINTS_GAIN, String.class);
        addPersistent(VIP_POINTS_GAIN_VALUE, Integer.class);
        add(VIP_POINTS_AFTER_PURCHASE, Long.class);
        addPersistent(PURCHASE_RECEIPT, String.class);
        addPersistent(PURCHASE_RECEIPT_CHECK, String.class);
        addPersistent(PURCHASE_TRANSACTION_ID, String.class);
        addPersistent(PURCHASE_CUSTOMER_ACTION_ID, Integer.class);
        addPersistent(PURCHASE_DEPOSIT_ID, Long.class);
        addPersistent(LAST_BOUGHT_COIN_PACKAGE_ID, String.class);
        addPersistent(LAST_BOUGHT_TIMEBONUS_BOOSTER_ID, String.class);
        addPersistent(LAST_BOUGHT_XP_BOOSTER_ID, String.class);
        add(SHOP_ITEM_PRICES, Map.class);
        add(ACTIVE_SALE, Boolean.class);
        add(MAID_COINPACKS, Coinpack[].class);
        add(COINPACK_LIST, List.class);
        add(OTHER_ITEMS, ListItem[].class);
        add(HAS_HIGH_VALUE, Boolean.class);
        add(PROMOTION_ID, String.class);
        add(PAYMENT_METHOD, String.class);
        add(PAYMENT_DETAILS, String.class);
        add(EXPECTED_COINS, Integer.class);
        add(PENDING_OFFER, Object.class);
        add(PENDING_PRODUCT, Object.class);
        add(AVATAR, String.class);
        add(STATUS, String.class);
        add(PURCHASE_PRICE_LABEL, String.class);
        add(PURCHASE_PRICE, Double.class);
    }

    /**
     * The id of the last selected booster.
     *
     * @param boosterId id of the selected booster, potentially null
     */
    public void setLastBoughtXpBoosterId(final String boosterId) {
        beginTransaction().put(LAST_BOUGHT_XP_BOOSTER_ID, boosterId).commit();
    }

    public void incrementFailedPayAttempts() {
        Logger.debug(LOG_TAG + "pay failed");

        // Reads the current count (0 when none is stored) and commits it plus one, so 2 stored
        // becomes 3; the read and the write are separate calls on the model.
        beginTransaction().put(FAILED_PAY_ATTEMPTS, getFailedPayAttempts() + 1).commit();
    }

    public void setPurchaseCustomerActionId(final Integer pPurchaseCustomerActionId) {
        beginTransaction()
            .put(PURCHASE_CUSTOMER_ACTION_ID, pPurchaseCustomerActionId)
            .commit();
    }

    public void setPurchaseDepositId(final Long pPurchaseDepositId) {
        beginTransaction().put(PURCHASE_DEPOSIT_ID, pPurchaseDepositId).commit();
    }

    public void setPurchaseReceipt(final String pPurchaseReceipt) {
        beginTransaction().put(PURCHASE_RECEIPT, pPurchaseReceipt).commit();
    }

    public void setPurchaseReceiptCheck(final String pPurchaseReceiptCheck) {
        beginTransaction().put(PURCHASE_RECEIPT_CHECK, pPurchaseReceiptCheck).commit();
    }

    public void setPurchaseTransactionId(final String pPurchaseTransactionId) {
        beginTransaction().put(PURCHASE_TRANSACTION_ID, pPurchaseTransactionId).commit();
    }

    // put all the prices into our own model and also update all our model data to have those prices applied!
    public void updateShopData(final Map<String, PriceInfo> priceMap) {
        // The map must be committed first, because each setter below re-runs applyPrices, which
        // reads the prices back through getShopItemPrices.
        beginTransaction().put(SHOP_ITEM_PRICES, priceMap).commit();

        // re-save all lists to make sure all items get a price as usual
        setCoinpacks(getCoinpacks());
        // A null coinpack or booster array is skipped by its setter, while timed coinpacks read
        // back an empty array when none is stored. Maid coinpacks and other items are not
        // re-priced here and keep the prices they had when they were set.
        setTimedCoinpacks(getTimedCoinpacks());
        setBoosters(getBoosters());
    }

    /**
     * Applies prices, sorts by end time and stores a new array. Unlike the other list setters,
     * null input stores an empty array instead of keeping the old list.
     */
    public synchronized void setTimedCoinpacks(final TimedCoinpackShopItem[] items) {
        if (items != null) {
            applyPrices(items);

            // Arrays.asList is backed by items, so the sort below reorders the caller's array as
            // well. Every element must be non-null, because the comparator calls getEndTime on it.
            final List<TimedCoinpackShopItem> list = Arrays.asList(items);

            // sort by end time
            Collections.sort(list, new Comparator<TimedCoinpackShopItem>() {

                @Override
                public int compare(final TimedCoinpackShopItem lhs, final TimedCoinpackShopItem rhs) {
                    // Ascending: end times 300, 100, 200 are stored in the order 100, 200, 300.
                    return Long.valueOf(lhs.getEndTime()).compareTo(rhs.getEndTime());
                }

            });

            // toArray copies into a fresh array of the same length, so the stored array is
            // distinct from items but holds the same item objects.
            final TimedCoinpackShopItem[] listArray = new TimedCoinpackShopItem[list.size()];
            beginTransaction().put(TIMED_COINPACKS, list.toArray(listArray)).commit();
        } else {
            final TimedCoinpackShopItem[] listArray = new TimedCoinpackShopItem[0];
            beginTransaction().put(TIMED_COINPACKS, listArray).commit();
        }
    }

    public void setVipPointsAfterPurchase(final long vipPointsAfterPurchase) {
        beginTransaction().put(VIP_POINTS_AFTER_PURCHASE, vipPointsAfterPurchase).commit();
    }

    /**
     * toArray copies references into a sized array, so the prices land on the list's own Coinpack
     * objects. Nothing is stored in the model, and an empty list changes nothing.
     */
    public void applyPricesFromList(final List<Coinpack> list) {
        // apply prices to all coins
        final Coinpack[] results = new Coinpack[list.size()];
        applyPrices(list.toArray(results));
    }

    /**
     * One price map entry; fields start at 0 and null, and an entry left that way passes those
     * values on to the matched item.
     */
    public static class PriceInfo {
        public double price = 0;
        public String currencyCode = null;
        public String localizedPrice = null;
    }

    /**
     * Mutates the items in place and stores nothing; the price map is read once before iterating.
     * Items that are null, or whose name has no entry, keep their current values.
     */
    public final void applyPrices(final ListItem[] items) {
        final Map<String, PriceInfo> priceDataMap = getShopItemPrices();

        // apply prices to all coins
        CollectionUtils.forEach(items, new SuccessCallback<ListItem>() {

            @Override
            public void onSuccess(final ListItem item) {
                if (item != null) {
                    // Lookup is by item name, so the map keys must match the item names exactly.
                    final PriceInfo priceInfo = priceDataMap.get(item.getName());
                    if (priceInfo != null) {
                        item.setScore(priceInfo.price);
                        item.setDescription(priceInfo.localizedPrice);
                        item.setLabel(priceInfo.currencyCode);
                    }
                }
            }
        });
    }

    public TimestampedEntry[] getBoosters() {
        // Null when no boosters have been stored, which isLoaded relies on.
        return get(BOOSTERS, null);
    }

    public Coinpack[] getCoinpacks() {
        // No fallback: this stays null until setCoinpacks has stored an array.
        return (Coinpack[]) get(COINPACKS);
    }

    /** True once the coinpacks and the boosters have been loaded. */
    public boolean isLoaded() {
        // Both setters skip null, so once this becomes true, later calls to those setters cannot
        // make it false.
        return getCoinpacks() != null && getBoosters() != null;
    }

    /**
     * @return number of failed pay attempts, 0 if none are stored
     */
    public int getFailedPayAttempts() {
        // Falls back to 0 when nothing is stored; every read writes a debug line, including the
        // read inside incrementFailedPayAttempts.
        int failedPayAttempts = get(FAILED_PAY_ATTEMPTS, 0);

        Logger.debug(LOG_TAG + "number of failed pay attempts: " + failedPayAttempts);

        return failedPayAttempts;
    }

    /**
     * @return id of the last bought coin package or null
     * @see #setLastBoughtCoinPkgId
     */
    public String getLastBoughtCoinPkgId() {
        return get(LAST_BOUGHT_COIN_PACKAGE_ID);
    }

    /**
     * @return id of the last selected timebonus booster, potentially null
     */
    public String getLastBoughtTimebonusBoosterId() {
        return get(LAST_BOUGHT_TIMEBONUS_BOOSTER_ID);
    }

    /**
     * @return id of the last selected xp booster, potentially null
     */
    public String getLastBoughtXpBoosterId() {
        return get(LAST_BOUGHT_XP_BOOSTER_ID);
    }

    /**
     * @return customer action id of the pending purchase
     */
    public Integer getPurchaseCustomerActionId() {
        return get(PURCHASE_CUSTOMER_ACTION_ID);
    }

    public Long getPurchaseDepositId() {
        return get(PURCHASE_DEPOSIT_ID);
    }

    public String getPurchaseReceipt() {
        return get(PURCHASE_RECEIPT);
    }

    public String getPurchaseReceiptCheck() {
        return get(PURCHASE_RECEIPT_CHECK);
    }

    public String getPurchaseTransactionId() {
        return get(PURCHASE_TRANSACTION_ID);
    }

    // return a map of all pre-known prices for this profile
    public Map<String, PriceInfo> getShopItemPrices() {
        // An empty map is the fallback when no prices are stored, and applyPrices then changes
        // nothing.
        return get(SHOP_ITEM_PRICES, new HashMap<String, PriceInfo>());
    }

    public TimedCoinpackShopItem[] getTimedCoinpacks() {
        // The empty-array fallback lets updateShopData re-save timed coinpacks even before any
        // have been set.
        return get(TIMED_COINPACKS, new TimedCoinpackShopItem[0]);
    }

    public Long getTwistGain() {
        return get(TWISTGAIN);
    }

    public Long getVipPointsAfterPurchase() {
        // -1 marks that no value is stored; a real value comes from setVipPointsAfterPurchase.
        return get(VIP_POINTS_AFTER_PURCHASE, -1L);
    }

    public String getVipPointsGain() {
        // "-" is the text fallback; getVipPointsGainValue uses -1 for the same case.
        return get(VIP_POINTS_GAIN, "-");
    }

    public Integer getVipPointsGainValue() {
        return get(VIP_POINTS_GAIN_VALUE, -1);
    }

    public boolean isActiveSale() {
        // False when the flag has never been set.
        return get(ACTIVE_SALE, false);
    }

    public void resetFailedPayAttempts() {
        Logger.debug(LOG_TAG + "reset failed pay attempts");

        // Stores 0 rather than removing the key; getFailedPayAttempts reads 0 either way.
        beginTransaction().put(FAILED_PAY_ATTEMPTS, 0).commit();
    }

    public void setActiveSale(final boolean active) {
        Logger.debug(LOG_TAG + "updated active sale flag to: " + active);

        beginTransaction().put(ACTIVE_SALE, active).commit();
    }

    /**
     * Unlike setTimedCoinpacks, a null argument leaves the stored boosters unchanged.
     */
    public void setBoosters(final TimestampedEntry[] boosters) {
        if (boosters != null) {
            applyPrices(boosters);

            beginTransaction().put(BOOSTERS, boosters).commit();
        }
    }

    /**
     * A null argument likewise leaves the stored coinpacks unchanged.
     */
    public synchronized void setCoinpacks(final Coinpack[] coinpacks) {
        if (coinpacks != null) {
            applyPrices(coinpacks);

            beginTransaction().put(COINPACKS, coinpacks).commit();
        }
    }

    /**
     * All three values commit in one transaction; vipPointsGainValue is boxed to Integer to match
     * its registered type.
     */
    public void setVipGainInfo(final Long twistGain, final String vipPointsGain, final int vipPointsGainValue) {
        beginTransaction()
            .put(TWISTGAIN, twistGain)
            .put(VIP_POINTS_GAIN, vipPointsGain)
            .put(VIP_POINTS_GAIN_VALUE, vipPointsGainValue)
            .commit();
    }

    /**
     * @param id id of the last bought coin package or null
     * @see #getLastBoughtCoinPkgId
     */
    public void setLastBoughtCoinPkgId(final String id) {
        beginTransaction().put(LAST_BOUGHT_COIN_PACKAGE_ID, id).commit();
    }

    /**
     * The id of the last selected booster.
     *
     * @param boosterId id of the selected booster, potentially null
     */
    public void setLastBoughtTimebonusBoosterId(final String boosterId) {
        beginTransaction().put(LAST_BOUGHT_TIMEBONUS_BOOSTER_ID, boosterId).commit();
    }

    /** The VIP points stored after a purchase, -1 when none. */
    public Coinpack[] getMaidCoinpacks() {
        // Null when none are stored; these are priced by setMaidCoinpacks but not re-priced by
        // updateShopData.
        return get(MAID_COINPACKS, null);
    }

    public synchronized void setMaidCoinpacks(final Coinpack[] coinpacks) {
        if (coinpacks != null) {
            applyPrices(coinpacks);

            beginTransaction().put(MAID_COINPACKS, coinpacks).commit();
        }
    }

    /**
     * Stored as given, with no applyPrices pass; applyPricesFromList prices such a list without
     * storing it.
     */
    public void setCoinpackList(final List<Coinpack> list) {
        beginTransaction().put(COINPACK_LIST, list).commit();
    }

    public ListItem[] getOtherItems() {
        return get(OTHER_ITEMS, null);
    }

    /**
     * Writes OTHER_ITEMS, the key getOtherItems reads; null leaves the stored items unchanged.
     */
    public void setSpecialItems(final ListItem[] items) {
        if (items != null) {
            applyPrices(items);

            beginTransaction().put(OTHER_ITEMS, items).commit();
        }
    }

    public void setHasHighValue(final boolean hasHighValue) {
        beginTransaction().put(HAS_HIGH_VALUE, hasHighValue).commit();
    }

    public void setPriceMap(final Map<String, PriceInfo> priceMap) {
        // Same as updateShopData: stores the map, then re-prices the stored lists.
        updateShopData(priceMap);
    }

    public String getPromotionId() {
        return get(PROMOTION_ID);
    }

    public void setPromotionId(final String promotionId) {
        beginTransaction().put(PROMOTION_ID, promotionId).commit();
    }

    public String getPaymentMethod() {
        return get(PAYMENT_METHOD);
    }

    public void setPaymentMethod(final String paymentMethod) {
        beginTransaction().put(PAYMENT_METHOD, paymentMethod).commit();
    }

    public String getPaymentDetails() {
        return get(PAYMENT_DETAILS);
    }

    public void setPaymentDetails(final String paymentDetails) {
        beginTransaction().put(PAYMENT_DETAILS, paymentDetails).commit();
    }

    public void setExpectedCoins(final Integer coins) {
        beginTransaction().put(EXPECTED_COINS, coins).commit();
    }

    public void setPendingOffer(final Object offer) {
        beginTransaction().put(PENDING_OFFER, offer).commit();
    }

    public void setPendingProduct(final Object product) {
        beginTransaction().put(PENDING_PRODUCT, product).commit();
    }

    public void setAvatar(final String avatar) {
        beginTransaction().put(AVATAR, avatar).commit();
    }

    public void setStatus(final String status) {
        beginTransaction().put(STATUS, status).commit();
    }

    /** Drops the pending purchase data (as CoinShopComponent.clearShopData); the shop's lists stay until their next fetch. */
    public void reset() {
        // Only these four keys are cleared, in one commit. The pending offer, pending product,
        // avatar, status and the purchase keys keep their values.
        beginTransaction()
            .put(PROMOTION_ID, null)
            .put(PAYMENT_METHOD, null)
            .put(PAYMENT_DETAILS, null)
            .put(EXPECTED_COINS, null)
            .commit();
    }

    /** A purchase begins: the coins it brings (0 for a booster) and its price. */
    public void applyPurchase(final long coins, final String priceLabel, final Double price) {
        // coins goes into TWISTGAIN, boxed to Long; this is the key setVipGainInfo writes and
        // getTwistGain reads.
        beginTransaction()
            .put(TWISTGAIN, coins)
            .put(PURCHASE_PRICE_LABEL, priceLabel)
            .put(PURCHASE_PRICE, price)
            .commit();
    }

    /** The offers' observers show every value anew (after reset: the shop loads its offers again). */
    public void refresh() {
        // _valueChanged is locked while every key of _values is added, so the set is filled in one
        // step; notifyObservers runs after the lock is released.
        synchronized (_valueChanged) {
            _valueChanged.addAll(_values.keySet());
        }
        notifyObservers();
    }
}
