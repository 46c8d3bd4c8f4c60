/*
 * Kinds of purchase; Consumable is the only one defined.
 */
package unnamed;

public enum PurchaseType {
    Consumable
}
