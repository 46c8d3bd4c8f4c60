/*
 * Declares a cancel hook plus result and error handlers that receive consent info.
 */
package unnamed;

public interface ConsentCallback {

    void cancel();

    void onConsentResult(SuccessCallback<Boolean> callback, ConsentInfo consentInfo);

    void onConsentError(SuccessCallback<Boolean> callback, ConsentInfo consentInfo);
}
