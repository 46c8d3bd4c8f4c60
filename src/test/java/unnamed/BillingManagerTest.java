/*
 * Runs BillingManager with PlayBillingClient under Robolectric, with a purchaseRecorder and a
 * purchaseCallback that log into calls, so each test compares the whole sequence of events as one
 * string. setUp attaches the activity and queries the product before any purchase, which is why
 * every log opens with the item keys. PlayBillingClient.payNextPurchase decides whether the next
 * purchase is paid, and verdict is the response code the verification hands back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingManagerTest {

    private final List<String> calls = new ArrayList<String>();
    private BillingManager billing;
    private Activity activity;
    /**
     * 0 unless a test sets it; with 0 the paid purchase in the first test is reported as bought.
     */
    private int verdict;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).get();
        billing = new BillingManager(new BillingHost() { });
        billing.purchaseRecorder = new BaseLoader() {
            public void onVerify(PurchaseInfo purchase, PurchaseResultHandler handler) {
                calls.add("verify " + purchase.productId);
                // The handler is called directly, so verification ends within the purchase flow
                // that called it.
                handler.handleResult(BillingResult.newBuilder().setResponseCode(verdict).setDebugMessage("verdict").build(), purchase);
            }
        };
        billing.purchaseCallback = new BaseBillingManager.PurchaseCallback() {
            public void onPurchaseSucceeded(String productId, PurchaseInfo info, int a, int b) { calls.add("bought " + productId); }
            public void onPurchaseCancelled(String productId) { calls.add("cancelled " + productId); }
            public void onPurchaseFailed(String productId, int code, String message) { calls.add("failed " + code + " " + message); }
        };
        billing.onAttach(activity);
        billing.querySkuDetails(new String[] {"coins.s1_0"}, items -> calls.add("items " + items.items.keySet()));
    }

    private void buy() {
        assertEquals(true, billing.startPurchase(activity, "coins.s1_0", PurchaseType.Consumable));
        // Running the main looper's queued tasks lets the purchase flow, verification and
        // callbacks finish before the owned purchases are queried.
        shadowOf(Looper.getMainLooper()).idle();
        billing.queryPurchaseHistory(purchases -> calls.add("owned " + purchases.size()));
    }

    @Test
    public void aPaidPurchaseIsVerifiedReportedAndConsumed() {
        PlayBillingClient.payNextPurchase();
        buy();
        // After a successful verification the purchase is consumed, so the history query finds
        // none owned.
        assertEquals("[items [coins.s1_0], verify coins.s1_0, bought coins.s1_0, owned 0]", calls.toString());
    }

    @Test
    public void anUnpaidPurchaseIsCancelledAndNotRecorded() {
        buy();
        // An unpaid purchase reaches no verification and leaves nothing owned.
        assertEquals("[items [coins.s1_0], cancelled coins.s1_0, owned 0]", calls.toString());
    }

    @Test
    public void aFailedValidationReportsAFailureAndKeepsThePurchaseOwned() {
        // Response code 6 makes the purchase fail with code 65535 and the debug message, and the
        // purchase stays owned rather than consumed.
        verdict = 6;
        PlayBillingClient.payNextPurchase();
        buy();
        assertEquals("[items [coins.s1_0], verify coins.s1_0, failed 65535 verdict, owned 1]", calls.toString());
    }
}
