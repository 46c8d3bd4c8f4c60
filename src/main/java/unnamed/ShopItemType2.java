package unnamed;

/**
 * Types of shop items.
 */

public enum ShopItemType2 {
    Coinpack,
    TimedCoinpack,
    Booster
}
