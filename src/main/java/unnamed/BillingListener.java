package unnamed;

public interface BillingListener {

  void onBillingSetupFinished(BillingSetupResult billingResult);

  void onBillingServiceDisconnected();

}
