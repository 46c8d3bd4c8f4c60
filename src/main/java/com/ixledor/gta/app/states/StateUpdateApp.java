/*
 * Shows an update prompt in one of two modes chosen by the entry argument. Any Boolean argument
 * makes the prompt forced: it becomes modal and its close button is hidden. Any other argument,
 * null included, gives an optional, closable prompt that records the current build version as the
 * reminder version. The update button opens the store, and every other id goes to the base class.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;

public class StateUpdateApp extends StatePopupBase<AppStateRouter, AppContext> {

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_TEXT = IdGenerator.nextId();
    public static final int BUTTON_UPDATE = IdGenerator.nextId();

    public StateUpdateApp(int aStateId, int aStateLayer, AppContext aContext, boolean aIsModal, AppStateRouter aOwner) {
        super(aStateId, aStateLayer, aContext, aIsModal, aOwner);
    }

    @Override
    public void onValue(int id) {
        // The popup stays open after the store opens, and only other ids reach super.onValue.
        if (id == BUTTON_UPDATE) {
            // open the app store
            getApp().getStoreLauncher().openStore();
        } else {
            super.onValue(id);
        }
    }

    @Override
    public void setupView(LayoutContext aLayout) {
        super.setupView(aLayout);
        aLayout.setLabel(LABEL_TITLE, null);
        aLayout.setLabel(LABEL_TEXT, null);
        aLayout.setButton(BUTTON_UPDATE, null, null);
    }

    @Override
    public void onEnter(int aStateId, Object aStateArguments) {
        super.onEnter(aStateId, aStateArguments);
        // Only the argument's type is checked, not its value, so Boolean.FALSE also makes the
        // prompt forced.
        final boolean isForced = aStateArguments instanceof Boolean;
        final boolean isClosable = !isForced;
        setModal(isForced);
        final String title = getText(isForced ? "loc_update_app_forced_title" : "loc_update_app_title");
        final String text = getText(isForced ? "loc_update_app_forced_text" : "loc_update_app_text");
        final String button = getText(isForced ? "loc_update_app_forced_button" : "loc_update_app_button_update").toUpperCase();
        getViewController().getLabelView().setText(LABEL_TITLE, title);
        getViewController().getLabelView().setText(LABEL_TEXT, text);
        getViewController().getButtons().setText(BUTTON_UPDATE, button);
        // With the close button hidden in forced mode, the update button is the only control left.
        getViewController().getButtons().setVisible(BUTTON_CLOSE, isClosable);
        // The reminder version is recorded only in closable mode, so a forced prompt leaves the
        // stored reminder version unchanged.
        if (isClosable){
        getApp().getAppSettings().setUpdateReminderVersion(getApp().getBuildInfo().getVersion());
        }
    }

}
