/*
 * Drives in-app purchases through a Play billing client. The client is built and connected lazily
 * on attach or resume. Store item details are queried and cached in skuDetailsList, and purchases
 * can only be launched for cached products. Completed purchases arrive through onPurchasesUpdated
 * and processPurchase, which either notifies and records them or consumes them. Outcomes and
 * errors funnel into handleResult, which reports to the purchase callback and usually to
 * onOperationFinished. The ready flag is set by the setup callback in startConnection, cleared on
 * disconnect or destroy, and gates purchases, item queries and toStoreItems.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BillingManager extends BaseBillingManager implements PurchaseResultHandler, PurchaseListener {

  /**
   * Created in initBillingClient, so it is null until the first attach or resume; onDestroy clears
   * it only when it was ready.
   */
  public PlayBillingClient billingClient;
  /**
   * Details from the last successful item query; findSkuDetails searches only this list, so a
   * purchase needs an earlier successful querySkuDetails.
   */
  public List<BillingHelper> skuDetailsList;
  /**
   * Overwritten by launchPurchase with the store id; handleResult passes it as the product id to
   * every purchase callback.
   */
  public String productId;
  public boolean ready = false;
  /**
   * Set per purchase in startPurchase; recordPurchase treats null as Consumable and processes only
   * consumables.
   */
  public PurchaseType purchaseType;

  public BillingManager(BillingHost context) {
    super(context);
  }

  /**
   * Does nothing; purchase results come through onPurchasesUpdated instead.
   */
  @Override
  public void onActivityResult(int requestCode, Intent data) {
  }

  @Override
  public void onResume(final Activity activity) {
    super.onResume(activity);

    // Builds and connects the client on the first resume or attach only; a lost connection is
    // re-established later by runWhenReady, not here.
    if (billingClient == null) {
      initBillingClient(activity);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The client is ended and cleared only when it reports ready; otherwise the reference is kept.
    if (billingClient != null && billingClient.isReady()) {
      billingClient.endConnection();
      billingClient = null;
    }
    if (skuDetailsList != null) {
      skuDetailsList.clear();
      skuDetailsList = null;
    }
    ready = false;
  }

  public boolean isReady() {
    return ready;
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);

    if (billingClient == null) {
      initBillingClient(activity);
    }
  }

  /**
   * Starts a purchase of a product
   *
   * @param activity The current activity
   * @param systemProductId The system product Id
   * @param purchaseType The purchase type
   * @return true if the purchase started, false if it failed to start
   */
  @Override
  public boolean startPurchase(final Activity activity, final String systemProductId, final PurchaseType purchaseType) {

    // Bail out if not ready
    if (!ready) {
      // No purchase is launched until startConnection has reported a successful setup.
      return false;
    }
    this.purchaseType = purchaseType;

    productId = systemProductId;

    // getStoreProductId comes from the base class; a null mapping returns false with no callback,
    // although purchaseType and productId have already been overwritten.
    final String googlePlayProductId = getStoreProductId(systemProductId);
    if (googlePlayProductId == null) {
      return false;
    }
    // true only means a launch was attempted; a missing product or a failed flow is reported later
    // through handleResult.
    launchPurchase(activity, googlePlayProductId);
    return true;
  }

  private void handleStoreItems(final LayoutVisitor listener, final BillingResult billingResult, final List<BillingHelper> skuDetailsList2) {
    final LayoutTarget payload;

    // Only response code 0 replaces the cached details; on any other code the old list stays
    // cached and the listener gets an error payload holding the code and message.
    if (billingResult.getResponseCode() == 0) {
      Logger.log("BILLING: getStoreItems successful");
      this.skuDetailsList = skuDetailsList2;
      // Can be null, because toStoreItems returns null when the connection is not ready.
      payload = toStoreItems(skuDetailsList2);
    } else {
      payload = new LayoutTarget(null, billingResult.getResponseCode(), billingResult.getDebugMessage());
    }

    listener.visit(payload);
  }

  private void handlePurchases(final BillingResult result, final List<Purchase> purchases) {
    if (!purchases.isEmpty()) {
      for (final Purchase purchase : purchases) {
        handlePurchase(purchase);
      }
    }
  }

  public final void handlePurchase(final Purchase purchase) {
    processPurchase(purchase, true);
  }

  public final void processPurchase(final Purchase purchase, final boolean acknowledgePurchase) {
    // Only the first product of the purchase is used as its id.
    final PurchaseInfo purchaseInfo = new PurchaseInfo((String) purchase.getProducts().get(0), purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId());
    // In Play Billing purchase states, 1 is a completed purchase and 2 a pending one; all other
    // states are ignored.
    if (purchase.getPurchaseState() == 1) {

      // handlePurchase passes true for fresh store results; recordPurchase passes its acknowledge
      // flag, and handleResult calls it with false, which consumes the purchase instead of
      // notifying.
      if (acknowledgePurchase) {
        // notify the event listener
        if (eventListener != null) {
          eventListener.onPurchased(purchaseInfo);
        }

        // Record the purchase
        if (purchaseRecorder != null) {

          purchaseRecorder.record(purchaseInfo, this);
        }
      } else {

      // The result of the consume is discarded.
      consumePurchase(purchase, (billingResult2, s) -> {
      });
      }

    } else if (purchase.getPurchaseState() == 2) {
      // The purchase state 2 is reused as the response code, so handleResult reports it as a
      // code-2 failure carrying this message.
      final BillingResult billingResult2 = BillingResult.newBuilder().setDebugMessage("The purchase for product Id: " + purchase.getProducts().get(0) + " is pending.").setResponseCode(purchase.getPurchaseState()).build();

      handleResult(billingResult2, purchaseInfo);
    }
  }

  public final void consumePurchase(final Purchase purchase, final ConsumeListener consumeResponseListener) {

    Logger.log("BILLING: consumePurchaseAsync called");
    final PurchaseToken consumeParams = PurchaseToken.builder()
        .setPurchaseToken(purchase.getPurchaseToken())
        .build();
    // Requires billingClient to be set; the purchase is consumed by its token.
    billingClient.consume(consumeParams, consumeResponseListener);
  }

  public final void queryPurchases() {

    // Only inapp purchases are queried; each one goes through handlePurchase, so owned purchases
    // are notified and recorded again.
    final Product queryParams = Product.builder()
        .setProductType("inapp")
        .build();

    billingClient.queryPurchases(queryParams, new ProductListener() {
      @Override
      public void onQueryProductDetailsResponse(final BillingResult billingResult, final List<Purchase> list) {
        handlePurchases(billingResult, list);
      }
    });
  }

  public final LayoutTarget toStoreItems(final List<BillingHelper> skuDetailsList2) {

    // Returns null, not an empty payload, when the connection is not ready.
    if (!ready) {
      return null;
    }

    final HashMap<String, StoreItem> storeItems = new HashMap<String, StoreItem>();

    for (final BillingHelper skuDetails : skuDetailsList2) {

      final StoreItem item = new StoreItem();

      // use the SKU as the key
      item.productId = skuDetails.getProductId();

      // Fill in the price strings
      final BillingHelper.PriceInfo priceInfo = skuDetails.getPriceInfo();
      if (priceInfo != null) {
        item.price = priceInfo.getFormattedPrice();
        // Converts micros to currency units; for example, 1990000 micros becomes 1.99.
        item.priceAmount = priceInfo.getPriceMicros() / 1000000.0;
        item.currencyCode = priceInfo.getCurrencyCode();
      }

      // Keyed by product id, so when an id repeats only the last item is kept.
      storeItems.put(skuDetails.getProductId(), item);
    }

    // The success payload holds the item map with a null code and message, the reverse of the
    // error payload in handleStoreItems.
    return new LayoutTarget(storeItems, null, null);
  }

  /**
   * This launches a purchase flow. It reports an error if the SKU is not in the local getStoreItems list from a previous response
   *
   * @param activity The calling activity
   * @param sku the product to purchase
   */
  public final void launchPurchase(final Activity activity, final String sku) {

    // Find the product info and bail out if we don't have it
    // InAppPurchase may only be purchased if a successful getStoreItems call was made

    final BillingHelper productDetails = findSkuDetails(sku);

    // Set before the check so the failure branch also reports under this id.
    this.productId = sku;

    if (productDetails != null) {

      // Connects first if needed; the task captures whatever billingClient is current at this
      // moment.
      runWhenReady(new LaunchFlowTask(activity, billingClient, productDetails, sku, this));
    } else {
      // Fail immediately
      final BillingResult billingResult = BillingResult.newBuilder().setDebugMessage(
              "No details found for product Id: " + sku).setResponseCode(4).build();

      // The synthesized code 4 lands in the generic failure branch of handleResult, which reports
      // error 65535.
      handleResult(billingResult, new PurchaseInfo(sku, null, null, null));
    }

  }

  /**
   * Tells the event listener that a purchase operation is over; every branch of handleResult
   * except the last calls this.
   */
  public final void onOperationFinished() {
    if (eventListener != null) {
      eventListener.start();
    }
  }

  /**
   * When not ready, the task is handed to startConnection, whose setup callback runs it whatever
   * the setup result, so it can run on a failed connection.
   */
  public final void runWhenReady(final Runnable toRun) {
    if (ready) {
      toRun.run();
    } else {
      startConnection(toRun);
    }
  }

  /**
   * One-shot launch step run by runWhenReady; it holds the activity only weakly, so a task waiting
   * for a connection does not keep the activity alive.
   */
  public static class LaunchFlowTask implements Runnable {
    public final WeakReference<Activity> activityRef;
    public final BillingHelper details;
    public final String productId;
    public PlayBillingClient billingClient;
    public BillingManager listener;

    public LaunchFlowTask(Activity activity, PlayBillingClient mBillingClient, BillingHelper productDetails, String sku, BillingManager billingManager) {
      this.activityRef = new WeakReference<>(activity);
      this.details = productDetails;
      this.productId = sku;
      this.billingClient = mBillingClient;
      this.listener = billingManager;
    }

    @Override
    public void run() {

      Logger.log("BILLING: launchBillingFlow product Id: " + this.productId);

      final ImmutableList<BillingFlowRequest.ProductEntry> productDetailsParamsList = ImmutableList.of(BillingFlowRequest.ProductEntry.builder().setProductDetails(this.details).build());

      // Start the purchase flow
      final BillingFlowRequest billingFlowParams = BillingFlowRequest.builder().setProductEntries(productDetailsParamsList).build();

      BillingResult responseCode;
      if (billingClient != null) {
        // activityRef.get() returns null if the activity was garbage-collected while the task
        // waited.
        responseCode = billingClient.launchBillingFlow(activityRef.get(), billingFlowParams);
      } else {
        responseCode = BillingResult.newBuilder().setResponseCode(3).setDebugMessage("No billingClient available!").build();
      }

      // Only a failure to launch is reported here; a launched flow completes later in
      // onPurchasesUpdated.
      if (responseCode.getResponseCode() != 0) {
        PurchaseInfo purchaseInfo = new PurchaseInfo(this.productId, null, null, null);
        this.listener.handleResult(responseCode, purchaseInfo);
      }

      // Drops its references after the first run.
      this.billingClient = null;
      this.listener = null;
    }
  }

  public final void startConnection(final Runnable onSuccess) {

    // Each call registers a new connection listener; onSuccess is null when this is called from
    // initBillingClient.
    billingClient.startConnection(new BillingListener() {

      @Override
      public void onBillingSetupFinished(final BillingResult billingResult) {

        // ready reflects only the latest setup result, and onSuccess runs even when setup failed.
        ready = (billingResult.getResponseCode() == 0);
        if (onSuccess != null) {
          onSuccess.run();
        }
      }

      @Override
      public void onBillingServiceDisconnected() {

        Logger.log("BILLING: disconnected");

        // Nothing reconnects here; the next runWhenReady call starts a new connection.
        ready = false;
      }
    });
  }

  public final void initBillingClient(final Activity activity) {

    Logger.log("BILLING: init billing client");

    final PurchaseConfig pendingPurchaseParams = PurchaseConfig.builder().enableOneTimeProducts().build();

    // Registers this object as the client's purchase listener, so purchase updates arrive in
    // onPurchasesUpdated.
    billingClient = PlayBillingClient.newBuilder(activity)
            .setListener(this)
            .setPurchaseConfig(pendingPurchaseParams)
            .build();

    startConnection(null);
  }

  public final BillingHelper findSkuDetails(final String sku) {
    if (skuDetailsList != null) {
      for (final BillingHelper skuDetails : skuDetailsList) {
        // Case-insensitive match; the first matching entry wins.
        if (skuDetails.getProductId().equalsIgnoreCase(sku)) {
          return skuDetails;
        }
      }
    }
    return null;
  }

  @Override
  public void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> purchases) {

    // Code 7 re-queries owned purchases and processes them again; any other non-success outcome is
    // reported with the current productId.
    if (billingResult.getResponseCode() == 0 && purchases != null) {
      for (final Purchase purchase : purchases) {
        handlePurchase(purchase);
      }
    } else if (billingResult.getResponseCode() == 7) {
      queryPurchases();
    } else {
      // BillingError
      handleResult(billingResult, new PurchaseInfo(productId, null, null, null));
    }
  }

  @Override
  public void handleResult(final Object result, final Object purchaseInfo) {
    final BillingResult billingResult;

    // A result that is not a BillingResult, or a missing purchaseCallback, skips the callbacks and
    // only signals completion.
    if (result instanceof BillingResult) {
      billingResult = (BillingResult) result;
    } else {
      billingResult = null;
    }

    PurchaseInfo pi = null;
    if (purchaseInfo instanceof PurchaseInfo) {
      pi = (PurchaseInfo) purchaseInfo;
    }
    setPurchasing(false);

    if (purchaseCallback == null || billingResult == null) {

      onOperationFinished();

    } else if (billingResult.getResponseCode() == 0) {

      // success
      // The purchase the backend validated is consumed (recorded without acknowledging).
      recordPurchase(pi.getToken(), pi.getData(), false);
      // Before reporting success with zeros in both trailing arguments, recordPurchase is called
      // with acknowledge false, which consumes the purchase when its type is Consumable.
      purchaseCallback.onPurchaseSucceeded(productId, pi, 0, 0);

      onOperationFinished();
    } else if (billingResult.getResponseCode() == 1) {

      // cancel
      purchaseCallback.onPurchaseCancelled(productId);

      onOperationFinished();

    } else if (billingResult.getResponseCode() == 2) {

      final String message = billingResult.getDebugMessage();

      // Code 2 failures carry error code 66 together with the debug message.
      purchaseCallback.onPurchaseFailed(productId, 66, message);

      onOperationFinished();

    } else {

      final String message = billingResult.getDebugMessage();

      // All other codes report 65535 and, unlike the other branches, do not call
      // onOperationFinished.
      purchaseCallback.onPurchaseFailed(productId, 65535, message);
    }
  }


  @Override
  public void recordPurchase(final String purchaseJson, final String signature, final boolean acknowledge) {
    try {
      // A parse failure throws JSONException, which is only printed; nothing is reported to any
      // callback.
      final Purchase purchase = new Purchase(purchaseJson, signature);

      if (purchaseType == null) {
        purchaseType = PurchaseType.Consumable;
      }

      // Purchase types other than Consumable are not processed here.
      if (purchaseType == PurchaseType.Consumable) {
        processPurchase(purchase, acknowledge);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  @Override
  public void queryPurchaseHistory(final PurchaseHistoryListener listener) {

    final List<Map<String, Object>> outPurchases1 = new ArrayList<Map<String, Object>>();

    final Product queryParams = Product.builder()
        .setProductType("inapp")
        .build();

    billingClient.queryPurchases(queryParams, new ProductListener() {
      public void onQueryProductDetailsResponse(final BillingResult result, final List<Purchase> purchases) {
        for (final Purchase purchase : purchases) {
          // Only completed purchases (state 1) are listed; the listener is called once with the
          // whole list, even when it is empty.
          if (purchase.getPurchaseState() == 1) {

            final Map<String, Object> record = new HashMap<String, Object>();
            record.put("sku", purchase.getProducts().get(0));
            record.put("receipt", purchase.getPurchaseToken());
            record.put("receipt_verification", purchase.getSignature());
            record.put("json", purchase.getOriginalJson());

            outPurchases1.add(record);
          }
        }

        listener.onPurchaseHistory(outPurchases1);
      }
    });
  }

  @Override
  public boolean querySkuDetails(final String[] googlePlayProductIds, final LayoutVisitor onQueryComplete) {

    // Returns false without querying when not connected or when there is no client; true only
    // means the query was sent.
    if (!isReady()) {
      return false;
    }

    // Builds one inapp product entry per id, in the given order.
    final List<ProductDetailsQuery.Item> products = FluentIterable.from(googlePlayProductIds).transform(productId ->
        ProductDetailsQuery.Item.builder()
            .setProductId(productId)
            .setProductType("inapp").build()).toList();

    final ProductDetailsQuery queryProductDetailsParams = ProductDetailsQuery.builder()
        .setProductList(products).build();

    if (billingClient != null) {
      billingClient.queryProductDetails(queryProductDetailsParams, createSkuDetailsListener(onQueryComplete));
      return true;
    }

    return false;
  }

  /**
   * Routes results through handleStoreItems, which caches successful details before calling the
   * visitor.
   */
  public final ListCallback createSkuDetailsListener(final LayoutVisitor onQueryComplete) {
    return new ListCallback() {
      @Override
      public void onItemsLoaded(final BillingResult billingResult,
                                       final List<BillingHelper> skuDetailsList) {
        handleStoreItems(onQueryComplete, billingResult, skuDetailsList);
      }
    };
  }

}
