/*
 * Holds the state a store billing implementation shares: the host fixed at construction, the
 * current activity, the purchasing flag, and public listener, recorder and callback fields set
 * from outside. Subclasses supply the store calls (purchase, recording, history and SKU queries)
 * and handle activity results.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * A store's billing: starts purchases, hands bought items to the recorder for verification and
 * reports the outcome to the purchase callback.
 */
public abstract class BaseBillingManager {

    public final BillingHost host;
    public Activity activity;
    public boolean purchasing;
    public EventListener eventListener;
    public BaseLoader purchaseRecorder;
    public PurchaseCallback purchaseCallback;

    public BaseBillingManager(BillingHost host) {
        this.host = host;
    }

    /**
     * onResume and onAttach both replace the stored activity and onDestroy clears it, so activity
     * stays null between a destroy and the next resume or attach.
     */
    public void onResume(Activity activity) {
        this.activity = activity;
    }

    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    public void onDestroy() {
        activity = null;
    }

    /**
     * Only stores the flag; nothing in this class reads it.
     */
    public void setPurchasing(boolean purchasing) {
        this.purchasing = purchasing;
    }

    /** The system's product ids are the store's. */
    public String getStoreProductId(String systemProductId) {
        return systemProductId;
    }

    public abstract void onActivityResult(int requestCode, Intent data);

    public abstract boolean startPurchase(Activity activity, String systemProductId, PurchaseType purchaseType);

    public abstract void recordPurchase(String purchaseJson, String signature, boolean acknowledge);

    public abstract void queryPurchaseHistory(PurchaseHistoryListener listener);

    public abstract boolean querySkuDetails(String[] productIds, LayoutVisitor onQueryComplete);

    public interface EventListener {
        void onPurchased(PurchaseInfo purchaseInfo);

        /** An operation has finished. */
        void start();
    }

    public interface PurchaseCallback {
        void onPurchaseSucceeded(String productId, PurchaseInfo purchaseInfo, int arg1, int arg2);

        void onPurchaseCancelled(String productId);

        void onPurchaseFailed(String productId, int errorCode, String message);
    }
}
