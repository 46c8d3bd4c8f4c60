package unnamed;

/**
 * One entry of the player's transaction history, as the user model keeps it: the purchase it is.
 */
public class AccountTransaction {
    public final PurchaseRecord record;

    public AccountTransaction(PurchaseRecord record) {
        this.record = record;
    }
}
