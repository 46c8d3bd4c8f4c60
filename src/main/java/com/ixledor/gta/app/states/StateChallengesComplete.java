/*
 * Shows a challenges-complete popup whose title and description are localized once, when
 * dispatchCommand prepares the layout.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.LayoutContext;
import unnamed.IdGenerator;
import unnamed.AppStateRouter;
import unnamed.AppContext;

public class StateChallengesComplete extends StatePopupBase<AppStateRouter, AppContext> {
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_DESCRIPTION = IdGenerator.nextId();

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);

        // Both labels use fixed localization keys; this state adds no input handling beyond the
        // base popup.
        layout.setLabel(LABEL_TITLE, localize("loc_challenges_complete_title"));
        layout.setLabel(LABEL_DESCRIPTION, localize("loc_challenges_complete_line_1"));
    }

    public StateChallengesComplete(int name, int layoutIndex, AppContext context, boolean isModalState, AppStateRouter statesProvider) {
        super(name, layoutIndex, context, isModalState, statesProvider);
    }
}
