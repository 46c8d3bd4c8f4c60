/*
 * Callbacks for the end of billing setup and for a lost service connection.
 */
package unnamed;

public interface BillingListener {

  void onBillingSetupFinished(BillingResult billingResult);

  void onBillingServiceDisconnected();

}
