/*
 * First step of account deletion. It explains what is lost, offers a yes/no checkbox pair and an
 * OK button. dispatchCommand sets the texts and registers the state as listener for both
 * checkboxes and buttons. onCheckedChanged keeps the two boxes mutually exclusive and disables
 * whichever one is checked, and it records the choice in a view property. OK pushes the delete
 * confirmation when "yes" is checked and closes the popup otherwise.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.CheckboxPanel;
import unnamed.AppStateRouter;
import unnamed.CheckedChangeListener;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;

public class StateDeleteInfo extends StatePopupBase<AppStateRouter, AppContext> implements CheckedChangeListener {

    /**
     * Localization keys for the texts that dispatchCommand sets.
     */
    private static final String	LABEL_DESCRIPTION_TEXT	= "loc_delete_info_description";
    private static final String	CHECKBOX_YES_TEXT		= "loc_delete_info_check_yes";
    private static final String	CHECKBOX_NO_TEXT		= "loc_delete_info_check_no";
    private static final String	LABEL_NO_TWISTS_TEXT	= "loc_delete_info_one";
    private static final String	LABEL_NO_XP_TEXT		= "loc_delete_info_two";
    private static final String	LABEL_NO_SLOTS_TEXT		= "loc_delete_info_three";
    private static final String	BUTTON_OK_TEXT			= "loc_ok";
    private static final String	LABEL_TITLE_TEXT		= "loc_delete_info_title";
    /**
     * View ids drawn from IdGenerator when the class loads; onValue and onCheckedChanged compare
     * incoming ids against them.
     */
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_TITLE_2 = IdGenerator.nextId();
    public static final int LABEL_DESCRIPTION = IdGenerator.nextId();
    public static final int CHECKBOX_YES = IdGenerator.nextId();
    public static final int CHECKBOX_NO = IdGenerator.nextId();
    public static final int LABEL_NO_TWISTS = IdGenerator.nextId();
    public static final int LABEL_NO_XP = IdGenerator.nextId();
    public static final int LABEL_NO_SLOTS = IdGenerator.nextId();
    public static final int BUTTON_OK = IdGenerator.nextId();

    public StateDeleteInfo(int eventId, int animId, AppContext appContext, boolean transitional, AppStateRouter routerContext) {
        super(eventId, animId, appContext, transitional, routerContext);
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);
        layout.setLabel(LABEL_TITLE, localize(LABEL_TITLE_TEXT));
        // Both title labels receive the same localized title.
        layout.setLabel(LABEL_TITLE_2, localize(LABEL_TITLE_TEXT));
        layout.setLabel(LABEL_DESCRIPTION, localize(LABEL_DESCRIPTION_TEXT));
        layout.setRowValues(CHECKBOX_YES, localize(CHECKBOX_YES_TEXT), "yes", false);
        layout.setRowValues(CHECKBOX_NO, localize(CHECKBOX_NO_TEXT), "no", true);
        layout.setLabel(LABEL_NO_TWISTS, localize(LABEL_NO_TWISTS_TEXT));
        layout.setLabel(LABEL_NO_XP, localize(LABEL_NO_XP_TEXT));
        layout.setLabel(LABEL_NO_SLOTS, localize(LABEL_NO_SLOTS_TEXT));
        layout.setButton(BUTTON_OK, localize(BUTTON_OK_TEXT), "ok");
        getStateManager().getCheckboxes().addListener(this);
        getStateManager().getButtons().onAttach(this);
    }

    @Override
    public void onValue(int key) {
        super.onValue(key);

        if (key == BUTTON_OK) {
            // Pushing rather than replacing keeps this popup beneath the delete confirmation.
            if (getStateManager().getCheckboxes().isChecked3(CHECKBOX_YES)) {
                getStateMachine().push(AppStateRouter.StateType.DELETE_CONFIRM, null);
            } else {
                close();
            }
        }
    }

    @Override
    public void onCheckedChanged(int buttonId, boolean isChecked) {
        CheckboxPanel actionBar = getStateManager().getCheckboxes();

        // The box that raised the event always ends up checked and disabled, even for an uncheck
        // event. Example: an event for CHECKBOX_NO with isChecked false still leaves "no" checked
        // and disabled and "yes" unchecked and enabled.
        boolean yesChecked = (buttonId == CHECKBOX_YES);
        boolean noChecked = (buttonId == CHECKBOX_NO);

        // The view property is only updated on a check, and it is true exactly when "yes" was the
        // box checked.
        if (isChecked) {
            getStateManager().getView().setProperty(PROPERTY_NOMORE, yesChecked);
        }

        actionBar.setChecked(CHECKBOX_YES, yesChecked);
        actionBar.setEnabled(CHECKBOX_YES, !yesChecked);
        actionBar.setChecked(CHECKBOX_NO, noChecked);
        actionBar.setEnabled(CHECKBOX_NO, !noChecked);
    }


    /**
     * View property key that onCheckedChanged sets to whether "yes" is the checked box.
     */
    public static final String	PROPERTY_NOMORE				= "propertyNomore";
}
