package unnamed;

public class PlayStoreVerifier extends BaseLoader {
    public final SymbolGrid appInfo;
    public final GameApiClient service;

    public PlayStoreVerifier(GameApiClient service, SymbolGrid appInfo) {
        this.service = service;
        this.appInfo = appInfo;
    }

    @Override
    public void onVerify(final PurchaseInfo purchase, final PurchaseResultHandler callback) {
        // A null purchase or token ends here without calling the callback.
        if (purchase == null) return;

        String token = purchase.getToken();
        String data = purchase.getData();

        if (token == null) return;

        // The token goes out as encoded bytes in the platform default charset.
        service.validateExternalShopPurchase(
                PaymentMethod.ANDROIDPLAYSTORE,
                ByteEncoder.encode(token.getBytes()),
                data,
                appInfo.getAppId(),
                appInfo.getUserId(),
                new ResponseListener() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        String subResponseCode = "";
                        // Any status other than 200 reports code 6; only 200 reports 0.
                        int responseCode = 6;
                        if (response.getStatusCode() == 200) {
                            subResponseCode = "Success";
                            responseCode = 0;
                        } else {
                            subResponseCode = "Error Code: " + response.getStatusCode();
                        }

                        // The server's error message is appended only for ErrorResponse failures.
                        if (response instanceof ErrorResponse && response.getStatusCode() != 200) {
                            subResponseCode = subResponseCode + " Error Message: " + ((ErrorResponse) response).getErrorMessage();
                        }

                        BillingResult billingResult = BillingResult.newBuilder().setDebugMessage(subResponseCode).setResponseCode(responseCode).build();
                        callback.handleResult(billingResult, purchase);
                    }
                },
                null);
    }
}
