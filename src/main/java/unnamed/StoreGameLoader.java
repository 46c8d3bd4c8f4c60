/*
 * Routes the shop's purchase, restore and price requests through the billing manager. Each request
 * first attaches the billing manager to whatever activity the supplier gives at that moment, then
 * does its work inside billing.runWhenReady. Purchase outcomes come back through the ShopCallback
 * stored in billing.purchaseCallback, which ends the progress listener and then tells the shop
 * listener. Because purchase and resume both overwrite that shared field, outcomes reported after
 * a newer request go to the newer request's listener.
 */
package unnamed;

import android.app.Activity;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The shop's GameLoader on the billing manager: a purchase goes to the store for the shown activity
 * and its outcome to the shop listener. The store is the billing stand-in: nothing is bought unless a
 * test's own call pays it.
 */
public class StoreGameLoader implements GameLoader {

    public final BillingManager billing;
    public final Supplier<Activity> activity;

    public StoreGameLoader(BillingManager billing, Supplier<Activity> activity) {
        this.billing = billing;
        this.activity = activity;
    }

    /** Attaches the billing manager to the shown activity; false while none is shown. */
    private boolean attach() {
        // The supplier is asked on every call, so a request always uses the activity shown at that
        // moment and not one kept from an earlier call.
        Activity current = activity.get();
        if (current == null) {
            return false;
        }
        // The compare is by reference, so onAttach runs only when the shown activity has changed
        // since the last attach.
        if (billing.activity != current) {
            billing.onAttach(current);
        }
        return true;
    }

    @Override
    public void purchase(final String productId, final ShopListener listener, PaymentProvider payment, ResponseCallback backend, final RequestLifecycleListener progress) {
        // The callback is set before the attach check so that the early failure below already
        // reaches this listener and its progress.
        billing.purchaseCallback = new ShopCallback(listener, progress);
        if (progress != null) {
            progress.onStart();
        }
        // With no activity the purchase fails at once with code 3. ShopCallback still calls
        // progress.onFinish, which balances the onStart above.
        if (!attach()) {
            billing.purchaseCallback.onPurchaseFailed(productId, 3, "no activity");
            return;
        }
        billing.runWhenReady(() -> {
            // The product's details are queried first, and the purchase starts only inside their
            // callback. A false return means no query was made, which gets the same code-3 failure
            // as a failed start.
            boolean asked = billing.querySkuDetails(new String[] {productId}, items -> {
                if (!billing.startPurchase(billing.activity, productId, PurchaseType.Consumable)) {
                    billing.purchaseCallback.onPurchaseFailed(productId, 3, "billing not ready");
                }
            });
            if (!asked) {
                billing.purchaseCallback.onPurchaseFailed(productId, 3, "billing not ready");
            }
        });
    }

    @Override
    public void handleResult(String productId, ShopListener listener, PaymentProvider payment, ResponseCallback backend, RequestLifecycleListener progress) {
        // A result is handled by running the whole purchase flow again with the same arguments.
        purchase(productId, listener, payment, backend, progress);
    }

    @Override
    public void resume(final ShopListener listener, PaymentProvider payment, ResponseCallback backend) {
        // Without an activity, resume returns without a word and leaves the earlier
        // purchaseCallback in place.
        if (!attach()) {
            return;
        }
        billing.purchaseCallback = new ShopCallback(listener, null);
        billing.runWhenReady(() -> billing.queryPurchaseHistory((List<Map<String, Object>> purchases) -> {
            for (Map<String, Object> purchase : purchases) {
                billing.recordPurchase((String) purchase.get("json"), (String) purchase.get("receipt_verification"), true);
            }
        }));
    }

    @Override
    public void requestPrices(final String[] productIds, final PriceListener listener, RequestLifecycleListener progress) {
        if (!attach()) {
            listener.onResponse(new PriceResponse(false));
            return;
        }
        billing.runWhenReady(() -> {
            boolean asked = billing.querySkuDetails(productIds, items -> {
                // The response succeeds only when both the result and its items map exist. Items
                // without a price are skipped, so asking for {a, b} where b has no price yields
                // prices holding only a.
                PriceResponse response = new PriceResponse(items != null && items.items != null);
                if (response.isSuccessful()) {
                    for (StoreItem item : items.items.values()) {
                        if (item.price != null) {
                            response.prices.put(item.productId, new PriceEntry(item.priceAmount, item.price, item.currencyCode));
                        }
                    }
                }
                listener.onResponse(response);
            });
            // In every path the listener gets exactly one response.
            if (!asked) {
                listener.onResponse(new PriceResponse(false));
            }
        });
    }

    /** Hands the billing manager's outcome of a purchase on to the shop listener. */
    private static class ShopCallback implements BaseBillingManager.PurchaseCallback {
        /**
         * Null is allowed: each outcome method checks the listener, and finish checks progress,
         * before calling them.
         */
        private final ShopListener listener;
        private final RequestLifecycleListener progress;

        ShopCallback(ShopListener listener, RequestLifecycleListener progress) {
            this.listener = listener;
            this.progress = progress;
        }

        private void finish() {
            if (progress != null) {
                progress.onFinish();
            }
        }

        @Override
        public void onPurchaseSucceeded(String productId, PurchaseInfo purchaseInfo, int arg1, int arg2) {
            finish();
            if (listener != null) {
                listener.onPurchaseComplete(productId, purchaseInfo);
            }
        }

        @Override
        public void onPurchaseCancelled(String productId) {
            finish();
            if (listener != null) {
                listener.onPurchaseCancelled(productId);
            }
        }

        @Override
        public void onPurchaseFailed(String productId, int errorCode, String message) {
            finish();
            if (listener != null) {
                // Only the error code reaches the listener; the message is dropped.
                listener.onPurchaseError(productId, new OperationResult(errorCode));
            }
        }
    }
}
