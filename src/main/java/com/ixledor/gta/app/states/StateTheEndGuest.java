package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;

/**
 * Represents user state when account has been deleted
 */
public class StateTheEndGuest extends StatePopupBase<AppStateRouter, AppContext> {
    /**
     * Localization key, resolved through localize when the layout is set up.
     */
    private static final String LABEL_DESCRIPTION_TEXT = "loc_delete_guest_end";
    public static final int LABEL_DESCRIPTION = IdGenerator.nextId();

    public StateTheEndGuest(int aStateId, int aStateLayer, AppContext aContext, boolean aIsModal, AppStateRouter aOwner) {
        super(aStateId, aStateLayer, aContext, aIsModal, aOwner);
    }

    @Override
    public void dispatchCommand(LayoutContext aLayout) {
        // Only the description text is set here; every other element comes from the base popup.
        super.dispatchCommand(aLayout);
        aLayout.setLabel(LABEL_DESCRIPTION, localize(LABEL_DESCRIPTION_TEXT));
    }
}
