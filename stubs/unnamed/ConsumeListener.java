// Stand-in for Google Play Billing's consume listener (com.android.billingclient, not served).
package unnamed;

public interface ConsumeListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
