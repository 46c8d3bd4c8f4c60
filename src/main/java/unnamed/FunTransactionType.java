package unnamed;

/**
 * A filter of the transaction list; no caller names one yet, and none means all.
 */
public enum FunTransactionType {
}
