/*
 * Presenter for one booster offer in the coin shop. onCreateView fills the duration, VIP-points
 * and price labels from the booster entry and attaches itself as the button listener. onValue
 * handles the buy button: it moves the state view into a disabled state, then asks the model to
 * purchase the booster with a busy listener tagged by the purchase operation id.
 * setBuyButtonEnabled toggles the buy button afterwards.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.states.StateShop;
import com.rennonex.app.mvc.components.states.BusyComponentState;

public class BoosterPurchaseComponent extends BasePresenter<CoinShopComponent, StateContext>implements ViewClickListener {
    public static final int LABEL_BOOSTER_DURATION = IdGenerator.nextId();
    public static final int LABEL_BOOSTER_POINTS = IdGenerator.nextId();
    public static final int BUTTON_BUY = IdGenerator.nextId();
    private static final int OPERATION_TRIGGER_PURCHASE = IdGenerator.nextId();
    public TimestampedEntry booster;

    public BoosterPurchaseComponent(ViewState viewState, LayoutContext layoutContext, CoinShopComponent parentComponent, TimestampedEntry booster) {
        super(viewState, layoutContext, parentComponent);
        this.booster = booster;
    }

    @Override
    public void onValue(int id) {
        if (id == BUTTON_BUY) {
            // The cast assumes the current state view is a BusyComponentState; any other state
            // throws ClassCastException.
            BusyComponentState viewState = (BusyComponentState) getStateView();
            // The disabled event is sent before the purchase starts, so the shop is already
            // disabled while the request runs.
            this.getStateView().handleMessage(new StateShop.DisabledEvent());
            this.getModel().purchaseItem(this.booster, viewState.createBusyListener(OPERATION_TRIGGER_PURCHASE), this.getStateView().getClass().getSimpleName());
        }
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);
        final LayoutContext controller = getView();
        if (this.booster != null) {
            // The timestamp is multiplied by 60 before being formatted as seconds, so it is
            // treated as minutes: 1440 becomes 86400 seconds, one day.
            String duration = GameHelpers.formatSecondsAdaptive(this.booster.getTimestamp() * 60L, this.localize("loc_day").toUpperCase(), this.localize("loc_days").toUpperCase(), this.localize("loc_hour").toUpperCase(), this.localize("loc_hours").toUpperCase(), true);
            controller.setLabel(LABEL_BOOSTER_DURATION, duration == null || duration.isEmpty() ? "" : duration);
            // Non-positive VIP points show "-"; 50 points gives "+50 " followed by the two
            // localized words, all upper-cased.
            String points = this.booster.getVipPoints() > 0
                    ? ("+" + this.booster.getVipPoints() + " " + this.localize("loc_vip") + " " + this.localize("loc_vip_points_abbrev_short")).toUpperCase()
                    : "-";
            controller.setLabel(LABEL_BOOSTER_POINTS, points);
            String price = this.booster.getPrice();
            // A null or empty price shows "-" on the buy button.
            controller.setButton(BUTTON_BUY, price != null && !price.isEmpty() ? price : "-", "buy");
        }
        // The listener is attached even when booster is null, so the buy button still reaches
        // onValue with empty labels.
        getButtons().onAttach(this);
    }

    public void setBuyButtonEnabled(boolean enabled) {
        getButtons().setEnabled(BUTTON_BUY, enabled);
    }
}
