/*
 * Callback that receives a billing result along with the purchases it concerns.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);
}
