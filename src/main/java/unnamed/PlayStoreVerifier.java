/*
 * Verifies a store purchase by sending its token, base64-encoded, and its data to the API client,
 * along with the deposit and customer-action ids from the profile state. The server reply is then
 * turned into a BillingResult for the caller's handler. Status 200 becomes response code 0 with
 * "Success". Any other status becomes code 6 with the status, plus the message when the reply is
 * an ErrorResponse.
 */
package unnamed;

import android.util.Base64;

public class PlayStoreVerifier extends BaseLoader {
    public final ProfileState appInfo;
    public final NrgsApiClient service;

    public PlayStoreVerifier(NrgsApiClient service, ProfileState appInfo) {
        this.service = service;
        this.appInfo = appInfo;
    }

    @Override
    public void onVerify(final PurchaseInfo purchase, final PurchaseResultHandler callback) {
        // A null purchase or null token returns without invoking the callback at all.
        if (purchase == null) return;

        String token = purchase.getToken();
        String data = purchase.getData();

        if (token == null) return;

        // getBytes uses the platform default charset, and NO_WRAP keeps the encoding on one line.
        service.validateExternalShopPurchase(
                PaymentMethod.ANDROIDPLAYSTORE,
                Base64.encodeToString(token.getBytes(), Base64.NO_WRAP),
                data,
                appInfo.getPurchaseDepositId(),
                appInfo.getPurchaseCustomerActionId(),
                new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        String subResponseCode = "";
                        int responseCode = 6;
                        if (response.getStatusCode() == 200) {
                            subResponseCode = "Success";
                            responseCode = 0;
                        } else {
                            subResponseCode = "Error Code: " + response.getStatusCode();
                        }

                        if (response instanceof ErrorResponse && response.getStatusCode() != 200) {
                            subResponseCode = subResponseCode + " Error Message: " + ((ErrorResponse) response).getMessage();
                        }

                        BillingResult billingResult = BillingResult.newBuilder().setDebugMessage(subResponseCode).setResponseCode(responseCode).build();
                        callback.handleResult(billingResult, purchase);
                    }
                },
                null);
    }
}
