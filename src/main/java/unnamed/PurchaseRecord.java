package unnamed;

import java.util.Date;

/**
 * One entry of the purchase history: when it was paid, the item's id and the purchase it came from.
 */
public class PurchaseRecord {
    public final Date paidDate;
    public final String id;
    public final Long sourcePurchaseId;

    public PurchaseRecord(Date paidDate, String id, Long sourcePurchaseId) {
        this.paidDate = paidDate;
        this.id = id;
        this.sourcePurchaseId = sourcePurchaseId;
    }
}
