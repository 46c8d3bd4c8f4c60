// Stand-in for Google Play Billing's listener of owned purchases (com.android.billingclient, not served).
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface ProductListener {
    void onQueryProductDetailsResponse(BillingResult billingResult, List<Purchase> purchases);
}
