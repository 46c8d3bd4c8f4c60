/*
 * Builds the asynchronous callbacks for the shop: coin pack and timed coin pack fetches,
 * collecting the shop bonus, loading bonus values, and the stamp-card task. Each callback sends
 * one API request when it runs. It calls resolve when the response has the expected type, status
 * 200 and successful model mapping. It calls accept with the status and a message otherwise. The
 * nested SpecialDealFadeController switches a layout property through a scheduler so that a
 * special deal blinks during its last ten seconds.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public class PurchaseCallbacks {

    public static CompletionCallback coinpack(AppContext context, ProfileState profile) {
        return createPurchaseAction(context, profile, ShopProductKind.Coinpack);
    }

    /**
     * The product kind picks the endpoint: TimedCoinpack or Coinpack. Any other kind sends no
     * request, so the callback is never settled. The listener resolves only for a
     * CoinpacksResponse with status 200 that ModelMapper.applyResponse accepts. Every other case
     * fails with the raw response and no message.
     */
    public static CompletionCallback createPurchaseAction(final AppContext context, final ProfileState profile, final ShopProductKind shopItemType) {
        return new CompletionCallback() {
            @Override
            public void process(Object result) {
                ResponseCallback purchaseListener = new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (!(response instanceof CoinpacksResponse) || response.getStatusCode() != NetworkCallContext.HTTP_OK || !ModelMapper.applyResponse(response, context.getAppSettings(), profile)) {
                            accept(response, null);
                            return;
                        }

                        resolve(null);
                    }
                };

                if(shopItemType == ShopProductKind.TimedCoinpack) {
                    if (context.getModelFactory() != null) {
                        throw null;
                    } else {
                        context.getGameClient().getTimedCoinpacks(purchaseListener, null);
                    }

                } else if(shopItemType == ShopProductKind.Coinpack) {
                    context.getGameClient().getCoinpacks(purchaseListener, null);
                }
            }

        };
    }

    /**
     * Resolves with the transaction itself only when its status is 200 and
     * ModelMapper.updateCollectedBonus succeeds. A response of another type fails with its status
     * and a null message.
     */
    public static ProgressTask<BonusTransaction> createResultCallback(final NrgsApiClient api) {

        return new ProgressTask<BonusTransaction>() {
            @Override
            public void process(Object context) {
                api.collectShopBonus(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse serverResponse) {
                        if (serverResponse instanceof BonusTransaction) {
                            BonusTransaction bonusTransaction = (BonusTransaction) serverResponse;

                            if (bonusTransaction.getStatusCode() == NetworkCallContext.HTTP_OK) {
                                if(ModelMapper.updateCollectedBonus(bonusTransaction)) {
                                    resolve(bonusTransaction);
                                } else {
                                    accept(bonusTransaction.getStatusCode(), bonusTransaction.getMessage());
                                }
                            } else {
                                accept(bonusTransaction.getStatusCode(), bonusTransaction.getMessage());
                            }
                        } else {
                            accept(serverResponse.getStatusCode(), null);
                        }
                    }
                }, null);
            }
        };
    }

    /**
     * On status 200 with a successful mapping, the bonus is applied to the coin shop before
     * resolving. The message is read only from a ShopBonusValuesResponse, so any other response
     * type fails with a null message.
     */
    public static CompletionCallback createFlowCallback(final NrgsApiClient api, final CoinShopComponent coinShop) {

        return new CompletionCallback() {
            @Override
            public void process(Object result) {
                api.getShopBonusValues(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse serverResponse) {
                        String errorMessage = null;
                        if (serverResponse instanceof ShopBonusValuesResponse) {
                            ShopBonusValuesResponse shopBonusValuesResponse = (ShopBonusValuesResponse) serverResponse;
                            ShopBonusModel shopBonusModel = coinShop.getShopModels().getShopBonusModel();
                            if (serverResponse.getStatusCode() == NetworkCallContext.HTTP_OK) { // Success
                                if (ModelMapper.applyProgress(shopBonusValuesResponse, shopBonusModel)) {
                                    coinShop.applyShopBonus();
                                    resolve(null);
                                    return;
                                }
                                // The bonus model is cleared only when a 200 response fails to
                                // map. A non-200 response leaves the existing bonus in place.
                                shopBonusModel.clearBonus();
                            }
                            errorMessage = shopBonusValuesResponse.getMessage();
                        }
                        accept(serverResponse.getStatusCode(), errorMessage);
                    }
                }, null);
            }
        };
    }

    public static CompletionCallback createPurchaseTask(NrgsApiClient api, StampCardModel model) {
        return new PurchaseTask(api, model);
    }

    public static CompletionCallback createTimedCoinpack(AppContext context, ProfileState profile) {
        return createPurchaseAction(context, profile, ShopProductKind.TimedCoinpack);
    }

    /**
     * Starts the fetch at once. On any error, the profile's timed coin packs are set to null. On
     * success, the data is written by the mapping in the listener.
     */
    public static void showTimedCoinpack(final AppContext context, final ProfileState profile) {
        CompletionCallback getShopCallback = createTimedCoinpack(context, profile);

        getShopCallback.setErrorHandler(new ErrorCallback() {
            @Override
            public void accept(Object result, String error) {
                profile.setTimedCoinpacks(null);
            }
        }).start();
    }
    /**
     * Drives PROPERTY_SPECIAL_DEAL_FADE_OUT on the layout so it alternates true and false while
     * less than ten seconds remain.
     */
    static public class SpecialDealFadeController {
        public static final String PROPERTY_SPECIAL_DEAL_FADE_OUT = "property_special_deal_fade_out";

        public final Scheduler scheduler;
        public LayoutContext propertyStore;
        /**
         * The value that the next in-window fadeOut writes. It is flipped after each write.
         */
        public boolean fadeEnabled = true;

        public SpecialDealFadeController(LayoutContext propertyStore, Scheduler scheduler) {
            this.propertyStore = propertyStore;
            this.scheduler = scheduler;
        }

        /**
         * Posted through the scheduler, so the reset runs in order with any fade toggles already
         * queued. The next in-window fadeOut then writes true again.
         */
        public void reset() {
            scheduler.post(new Runnable() {
                @Override
                public void run() {
                    getPropertyStore().setProperty(PROPERTY_SPECIAL_DEAL_FADE_OUT, false);
                    setFadeEnabled(true);
                }
            });
        }

        /**
         * Values strictly between 0 and 10000 ms post a toggle. For example, with the flag true,
         * fadeOut(5000) writes true and flips the flag to false, and then fadeOut(4000) writes
         * false. Values of 10000 or more, and of 0 or less, set the property to null right away
         * and leave the flag as it is.
         */
        public void fadeOut(final long remainingMillis) {
            if (remainingMillis >= 10000 || remainingMillis <= 0) {
                propertyStore.setProperty(PROPERTY_SPECIAL_DEAL_FADE_OUT, null);
            } else {
                scheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        getPropertyStore().setProperty(PROPERTY_SPECIAL_DEAL_FADE_OUT, Boolean.valueOf(isFadeEnabled()));
                        setFadeEnabled(!isFadeEnabled());
                    }
                });
            }
        }

        private LayoutContext getPropertyStore() {
            return propertyStore;
        }

        private boolean isFadeEnabled() {
            return fadeEnabled;
        }

        private boolean setFadeEnabled(boolean fadeEnabled) {
            return this.fadeEnabled = fadeEnabled;
        }
    }
}
