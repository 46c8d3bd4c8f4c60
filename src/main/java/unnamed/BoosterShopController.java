/*
 * Drives the booster section of the coin shop. It listens to purchase outcomes from the shop model
 * while its view state is entered, and reacts only to items that are TimestampedEntry boosters. A
 * completed purchase reopens the shop, refetches the user's boosters in the background, clears
 * failed pay attempts and refreshes the menu. An error reopens the shop and shows a result dialog,
 * and a cancel just reopens it. boosterStore is read in onCreateView, so that call must come
 * before onLeave and before any purchase callback.
 */
package unnamed;

import com.ixledor.gta.app.usecases.BoosterUseCases;
import com.rennonex.app.mvc.components.coin_shop.states.StateShop;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BoosterShopController extends BasePresenter<CoinShopComponent, AppContext> implements ShopListener {

    private static final String LOG_TAG = "BOOSTER SHOP - ";
    /**
     * Key for the busy flag, so the set and the clear in fetchBoostersForUser address the same
     * entry.
     */
    private static final int OPERATION_FETCH_BOOSTER_FOR_USER = IdGenerator.nextId();
    private AppConfig priceProvider;

    private UserModel userModel;
    private AppStateRouter inventory;
    private ProfileState boosterStore;

    public BoosterShopController(ViewState sourceState, int options, CoinShopComponent component, AppStateRouter inventory, UserModel userModel, AppConfig priceProvider) {

        super(sourceState, options, component);

        this.userModel = userModel;
        this.priceProvider = priceProvider;
        this.inventory = inventory;
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {

        super.onCreateView(previousStateId, stateData);

        boosterStore = getModel().getShopData().getProfileState();
    }

    @Override
    public void onEnter(int currentState, Object sharedContext) {

        super.onEnter(currentState, sharedContext);

        // The listener is added here and removed in onLeave, so purchase callbacks reach this
        // controller only while its state is entered.
        getModel().addListener(this);
    }

    @Override
    public void onLeave(int nextState) {

        super.onLeave(nextState);

        getModel().removeListener(this);

        // Failed pay attempts count per visit, and leaving the shop clears the count.
        boosterStore.resetFailedPayAttempts();
    }

    @Override
    public void onResume(int busState, Object message) {

        super.onResume(busState, message);

        //reopen shop when message box is closed
        if (busState == MessageBoxComponent.StateIds.MESSAGE_BOX) {

            getStateMachine().handleMessage(new StateShop.OpenedEvent());
        }
    }

    @Override
    public void onPurchaseComplete(String productId, final PurchaseInfo purchase) {

        // Purchases of items that are not TimestampedEntry are ignored here.
        if (getModel().findItemById(productId) instanceof TimestampedEntry) {

            Logger.debug(LOG_TAG + "on purchase complete");

            getStateMachine().handleMessage(new StateShop.OpenedEvent());

            // The product id is passed as the string that the fetch searches for booster ids.
            fetchBoostersForUser(productId);

            boosterStore.resetFailedPayAttempts();

            showBoosterNotification();
        }
    }

    @Override
    public void onPurchaseError(String productId, OperationResult error) {

        if (getModel().findItemById(productId) instanceof TimestampedEntry) {

            Logger.debug(LOG_TAG + "on purchase error");

            getStateMachine().handleMessage(new StateShop.OpenedEvent());

            PurchaseDialogs.showPurchaseResult(getOwner(), boosterStore, userModel, error);
        }
    }

    @Override
    public void onPurchaseCancelled(String productId) {

        //If a purchase is cancelled, the shop should be reopened as well
        if (getModel().findItemById(productId) instanceof TimestampedEntry) {

            Logger.debug(LOG_TAG + "on purchase cancelled");

            getStateMachine().handleMessage(new StateShop.OpenedEvent());
        }
    }

    private void showBoosterNotification() {

        MenuComponent menuComponent = (MenuComponent) getOwner().getComponents().get(MenuComponent.COMPONENT_KEY);

        TaskFactory
                .refreshMenu(inventory.getGameContext().getGameClient(), menuComponent)
                .execute();
    }

    private void fetchBoostersForUser(final String userId) {

        // Set before the async call; the finalizer below clears it with the same key.
        setBusyState(OPERATION_FETCH_BOOSTER_FOR_USER, true);

        // The fetch runs after a 500 ms delay with a retry count of 2, and its result replaces the
        // user's boosters.
        BoosterUseCases.fetchBoosters(getContext().getGameClient(), null, null, priceProvider.getShopConfig())
                .delay(500, TimeUnit.MILLISECONDS)
                .retry(2)
                .setSuccessHandler(new SuccessCallback<List<Booster>>() {
                    @Override
                    public void onSuccess(List<Booster> result) {

                        userModel.setBoosters(result);

                        TimestampedEntry boosterProduct = CollectionUtils.findFirst(boosterStore.getBoosters(), new Mapper<Boolean, TimestampedEntry>() {
                            @Override
                            public Boolean convert(TimestampedEntry input) {
                                // Matching is by substring: the first entry whose id is contained
                                // in the passed string is taken, e.g. id "x2" inside "booster_x2".
                                return userId.contains(input.getId());
                            }
                        });

                        PlayerVipStatus vipStatus = userModel.getVipStatus();
                        int vipValue = boosterStore.getVipPointsGainValue();

                        // Points are updated only for a positive gain with a known status, e.g.
                        // 120 current plus 30 gain stores 150.
                        if (vipValue > 0 && vipStatus != null) {
                            boosterStore.setVipPointsAfterPurchase(vipStatus.getPoints() + vipValue);
                        }

                        if (boosterProduct != null) {
                            // The entry's sort order is mapped to the booster type that is shown.
                            inventory.showBoosterActivated(Booster.BoosterType.fromValue(boosterProduct.getSortOrder()));
                        }
                    }
                }).setFinalizer(new Runnable() {
            @Override
            public void run() {

                setBusyState(OPERATION_FETCH_BOOSTER_FOR_USER, false);
            }
        })
                .execute();
    }

    private void setBusyState(Object context, boolean isBusy) {

        ViewState viewState = getStateView();

        // Other view states have no busy flag, so the call does nothing there.
        if(viewState instanceof BusyComponentState) {

            ((BusyComponentState) viewState).setBusyFor(context, isBusy);
        }
    }


    public ViewState getStateMachine() {
        return getStateView();
    }

    public AppContext getOwner() {
        return getContext();
    }
}
