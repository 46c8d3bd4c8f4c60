// Stand-in for Google Play Billing's client (com.android.billingclient, not served). There is no store
// here: every product queried exists, with the price the app's developer listed for it (listProduct,
// as in the store's console) or none, and a purchase flow answers "cancelled by the user" (unpaid)
// unless a test has called payNextPurchase(); then it answers one purchased item, which is owned until
// consumed (or, after payNextPurchaseLater(), one pending item, paid when the test calls
// payPendingPurchases(), as a buyer pays at a shop later). The device keeps its owned purchases across the app's launches (a file in the app's
// sandbox, as the store app keeps them), and the store's record of the orders paid (paidProduct)
// is what a backend checks a purchase token against.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayBillingClient {

    private static boolean payNext;
    private static boolean payNextLater;
    private static int orders;
    /** The products the developer listed, with their prices in micros (USD). */
    private static final Map<String, Long> listed = new ConcurrentHashMap<>();
    /** The store's orders that were paid: the product of each purchase token. */
    private static final Map<String, String> paid = new ConcurrentHashMap<>();

    private final PurchaseListener listener;
    /** The purchases owned on this device, one purchase's JSON a line. */
    private final File ownedFile;
    private boolean ready;

    private PlayBillingClient(PurchaseListener listener, Context context) {
        this.listener = listener;
        this.ownedFile = new File(context.getApplicationContext().getDir("standin_playstore", Context.MODE_PRIVATE), "owned");
    }

    /** The developer lists a product for sale at a price (in the store's console). */
    public static void listProduct(String productId, double price) {
        listed.put(productId, Math.round(price * 1000000));
    }

    /** The product of a paid order's purchase token, or null when the store sold nothing under it. */
    public static String paidProduct(String purchaseToken) {
        return purchaseToken != null ? paid.get(purchaseToken) : null;
    }

    /** A test's own call: the next purchase flow is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    /** A test's own call: the next purchase flow ends pending, to be paid later (payPendingPurchases). */
    public static void payNextPurchaseLater() {
        payNextLater = true;
    }

    /** A test's own call: the pending purchases owned on the app's device are paid. */
    public static void payPendingPurchases(Context context) throws JSONException {
        PlayBillingClient device = new PlayBillingClient(null, context);
        List<Purchase> all = new ArrayList<>();
        for (Purchase purchase : device.owned()) {
            if (purchase.getPurchaseState() == 2) {
                purchase = new Purchase(new JSONObject(purchase.getOriginalJson()).put("purchaseState", 1).toString(), "");
                paid.put(purchase.getPurchaseToken(), purchase.getProducts().get(0));
            }
            all.add(purchase);
        }
        device.save(all);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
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
            Long micros = listed.get(item.getProductId());
            details.add(new BillingHelper(item.getProductId(), micros == null ? null
                    : new BillingHelper.PriceInfo(String.format(Locale.US, "$%.2f", micros / 1000000.0), micros, "USD")));
        }
        callback.onItemsLoaded(result(0, ""), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowRequest request) {
        if (!ready) {
            return result(3, "Billing service not connected");
        }
        final String productId = request.getProductEntries().get(0).getProductDetails().getProductId();
        final boolean paidNow = payNext;
        final boolean paidLater = payNextLater;
        payNext = false;
        payNextLater = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!paidNow && !paidLater) {
                listener.onPurchasesUpdated(result(1, "User canceled"), null);
                return;
            }
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(newPurchase(productId, paidNow ? 1 : 2));
            List<Purchase> all = owned();
            all.addAll(purchases);
            save(all);
            listener.onPurchasesUpdated(result(0, ""), purchases);
        });
        return result(0, "");
    }

    public void consume(PurchaseToken params, ConsumeListener consumeListener) {
        Purchase found = null;
        List<Purchase> all = owned();
        for (Purchase purchase : all) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                found = purchase;
            }
        }
        all.remove(found);
        save(all);
        consumeListener.onConsumeResponse(found != null ? result(0, "") : result(8, "Item not owned"), params.getPurchaseToken());
    }

    public void queryPurchases(Product params, ProductListener purchasesListener) {
        purchasesListener.onQueryProductDetailsResponse(result(0, ""), owned());
    }

    private List<Purchase> owned() {
        List<Purchase> purchases = new ArrayList<>();
        try {
            if (ownedFile.exists()) {
                for (String line : Files.readAllLines(ownedFile.toPath(), StandardCharsets.UTF_8)) {
                    purchases.add(new Purchase(line, ""));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return purchases;
    }

    private void save(List<Purchase> purchases) {
        List<String> lines = new ArrayList<>();
        for (Purchase purchase : purchases) {
            lines.add(purchase.getOriginalJson());
        }
        try {
            Files.write(ownedFile.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A purchase in the state given: 1 purchased (its order paid), 2 pending. */
    private static Purchase newPurchase(String productId, int state) {
        try {
            String token = UUID.randomUUID().toString();
            JSONObject json = new JSONObject()
                    .put("orderId", "order-" + (++orders))
                    .put("productId", productId)
                    .put("purchaseToken", token)
                    .put("purchaseState", state);
            if (state == 1) {
                paid.put(token, productId);
            }
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private final Context context;
        private PurchaseListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchaseListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPurchaseConfig(PurchaseConfig config) {
            return this;
        }

        public PlayBillingClient build() {
            return new PlayBillingClient(listener, context);
        }
    }
}
