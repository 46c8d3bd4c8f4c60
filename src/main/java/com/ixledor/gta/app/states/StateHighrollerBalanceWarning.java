/*
 * Popup warning about the highroller balance. It shows a localized title and message, the balance
 * from the app settings formatted by the stats collector, and a buy button that opens the coin
 * shop. Each onEnter sends a high-roller popup tracking event.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.CoinShopComponent;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.TrackingEvent;

public class StateHighrollerBalanceWarning extends StatePopupBase<AppStateRouter, AppContext> {

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_MESSAGE = IdGenerator.nextId();
    public static final int LABEL_BALANCE = IdGenerator.nextId();

    public static final int BUTTON_BUY = IdGenerator.nextId();

    public CoinShopComponent shop;

    public StateHighrollerBalanceWarning(int stateId, int menuId, AppContext context, boolean initiallyPaused, AppStateRouter router, CoinShopComponent shop) {
        super(stateId, menuId, context, initiallyPaused, router);
        this.shop = shop;
    }

    @Override
    public void onClick(int buttonId) {
        // super.onClick runs first for every button; only BUTTON_BUY adds opening the coin shop.
        super.onClick(buttonId);

        if (buttonId == BUTTON_BUY) {
                shop.openShop(CoinShopComponent.ShopEntry.COINSHOP, true);
        }
    }

    @Override
    public void dispatchCommand(LayoutContext fv) {
        super.dispatchCommand(fv);

        fv.setLabel(LABEL_TITLE, localize("loc_highroller_balance_warning_title"));
        fv.setLabel(LABEL_MESSAGE, localize("loc_highroller_balance_warning_message"));
        // The balance is read from the app settings and formatted when the view is dispatched.
        fv.setLabel(LABEL_BALANCE, getAppContext().getStatsCollector().format(getAppContext().getAppSettings().getBalance(), false));

        fv.setButton(BUTTON_BUY, localize("loc_coin_buy").toUpperCase(), null);

        fv.getListView().onAttach(this);
    }

    @Override
    public void onEnter(int id, Object params) {
        super.onEnter(id, params);

        getAppContext().getAnalyticsSink().notifyListeners(TrackingEvent.Events.highRollerPopup());
    }
}
