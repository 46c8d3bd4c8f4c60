package unnamed;

/**
 * Types of shop items.
 */

public enum ShopProductKind {
    Coinpack,
    TimedCoinpack,
    Booster
}
