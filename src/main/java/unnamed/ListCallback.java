package unnamed;

import java.util.List;

/**
 * Receives the outcome and the items of a finished list query.
 */
public interface ListCallback {
    /**
     * Called after a list query has been carried out.
     *
     * @param resultInfo the result of the query
     * @param itemsList  the list of queried items
     */
    public void onItemsLoaded(BillingResult resultInfo, List<BillingHelper> itemsList);
}
