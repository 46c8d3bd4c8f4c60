// Stand-in for Google Play Billing's client (com.android.billingclient, not served). There is no store
// here: every product queried exists without a price, and a purchase flow answers "cancelled by the
// user" (unpaid) unless a test has called payNextPurchase(); then it answers one purchased item, which
// is owned until consumed.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayBillingClient {

    private static boolean payNext;
    private static int orders;

    private final PurchaseListener listener;
    private final List<Purchase> owned = new ArrayList<>();
    private boolean ready;

    private PlayBillingClient(PurchaseListener listener) {
        this.listener = listener;
    }

    /** A test's own call: the next purchase flow is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(0, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetails(ProductDetailsQuery query, ListCallback callback) {
        List<BillingHelper> details = new ArrayList<>();
        for (ProductDetailsQuery.Item item : query.getProductList()) {
            details.add(new BillingHelper(item.getProductId(), null));
        }
        callback.onItemsLoaded(result(0, ""), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowRequest request) {
        if (!ready) {
            return result(3, "Billing service not connected");
        }
        final String productId = request.getProductEntries().get(0).getProductDetails().getProductId();
        final boolean paid = payNext;
        payNext = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(result(1, "User canceled"), null);
                return;
            }
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(newPurchase(productId));
            owned.addAll(purchases);
            listener.onPurchasesUpdated(result(0, ""), purchases);
        });
        return result(0, "");
    }

    public void consume(PurchaseToken params, ConsumeListener consumeListener) {
        Purchase found = null;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                found = purchase;
            }
        }
        owned.remove(found);
        consumeListener.onConsumeResponse(found != null ? result(0, "") : result(8, "Item not owned"), params.getPurchaseToken());
    }

    public void queryPurchases(Product params, ProductListener purchasesListener) {
        purchasesListener.onQueryProductDetailsResponse(result(0, ""), new ArrayList<>(owned));
    }

    private static Purchase newPurchase(String productId) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "order-" + (++orders))
                    .put("productId", productId)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", 1);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchaseListener listener;

        public Builder setListener(PurchaseListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPurchaseConfig(PurchaseConfig config) {
            return this;
        }

        public PlayBillingClient build() {
            return new PlayBillingClient(listener);
        }
    }
}
