package unnamed;

/**
 * A filter of the transaction list (the settings' game activity asks for GAME); none means all.
 */
public enum PurchaseTransactionType {
    GAME
}
