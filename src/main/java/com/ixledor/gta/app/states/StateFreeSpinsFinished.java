/*
 * Shows the end of a free spins round with the spin count and the twists won. When a restart is
 * offered, it shows a restart button next to an OK button. onEnter fills the message, twists label
 * and button texts from a FinishedResult argument; without one, the texts from dispatchCommand
 * stay. The first button sends an event carrying the restart value, or null when there is none,
 * and the second button closes the popup. The background animation plays on each resume.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.Hashtable;

import unnamed.AppStateRouter;
import unnamed.ViewClickListener;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.ButtonPanel;
import unnamed.TextInputView;

public class StateFreeSpinsFinished extends BusyComponentState<AppStateRouter, AppContext> implements ViewClickListener {

    public static final int ANIM_POPUP_BACKGROUND = IdGenerator.nextId();
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_MESSAGE_1 = IdGenerator.nextId();
    public static final int LABEL_MESSAGE_2 = IdGenerator.nextId();
    public static final int LABEL_TWISTS = IdGenerator.nextId();
    public static final int BUTTON_OPTION_1 = IdGenerator.nextId();
    public static final int BUTTON_OPTION_2 = IdGenerator.nextId();
    /**
     * Restart value from the last FinishedResult. It is zero when no result was given or no
     * restart is offered, and it is what the first button sends.
     */
    public int selectedOption;

    public StateFreeSpinsFinished(int eventId, int animId, AppContext appContext, boolean transitional,
            AppStateRouter routerContext) {
        super(eventId, animId, appContext, transitional, routerContext);
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);

        layout.setLabel(LABEL_TITLE, localize("loc_freespins"));
        layout.setLabel(LABEL_MESSAGE_1, localize("loc_freespins_finished_line_1"));
        layout.setLabel(LABEL_MESSAGE_2, "");
        layout.setLabel(LABEL_TWISTS, "");
        layout.setButton(BUTTON_OPTION_1, localize("loc_freespins_finished_button_restart").toUpperCase(), null);
        layout.setButton(BUTTON_OPTION_2, localize("loc_ok").toUpperCase(), null);
        layout.getListView().onAttach(this);
    }

    @Override
    public void onEnter(int eventId, Object eventArgument) {
        super.onEnter(eventId, eventArgument);
        // Reset on every entry so an entry without a result does not reuse an earlier restart
        // value.
        selectedOption = 0;

        if (eventArgument instanceof FinishedResult) {
            final FinishedResult arg = (FinishedResult) eventArgument;
            // Stores the restart value and treats any non-zero value as "restart available".
            // Example: 0 gives the finished title, turns the first button into OK and hides the
            // second.
            boolean restartAvailable = (selectedOption = arg.restartAvailable) != 0;
            TextInputView dataView = getStateManager().getLabelView();
            ButtonPanel contentView = getStateManager().getButtons();

            // Fills the $numFreeSpins placeholder through the localizer's format call with a
            // one-entry map.
            dataView.setText(LABEL_MESSAGE_2, getAppContext().getLocalizer().format("loc_freespins_finished_line_2",
                    new Hashtable<String, String>() {
                        {
                            put("$numFreeSpins", String.valueOf(arg.freeSpins));
                        }

                    }));
            // Twists are formatted by the stats collector, with its flag argument false.
            dataView.setText(LABEL_TWISTS, getAppContext().getStatsCollector().format(arg.twists, false));
            dataView.setText(LABEL_MESSAGE_1,
                    localize(restartAvailable ? "loc_freespins_finished_line_1" : "loc_freespins_finished_title"));
            contentView.setText(BUTTON_OPTION_1,
                    localize(restartAvailable ? "loc_freespins_finished_button_restart" : "loc_ok").toUpperCase());
            // The second OK button is only shown when a restart is offered, since otherwise the
            // first button already reads OK.
            contentView.setVisible(BUTTON_OPTION_2, restartAvailable);
        }
    }

    @Override
    public void onResume2(int eventId, Object eventArgument) {
        super.onResume2(eventId, eventArgument);
        getStateManager().getView().getAnimator().play(ANIM_POPUP_BACKGROUND, null);

    }

    @Override
    public void onValue(int key) {
        if (key == BUTTON_OPTION_1) {
            // Sends a boxed restart value when it is non-zero and null otherwise; this button does
            // not close the popup itself.
            sendEvent(selectedOption != 0 ? selectedOption : null);
        } else if (key == BUTTON_OPTION_2) {
            close();
        }
    }

    /**
     * Argument object for onEnter; this state only checks restartAvailable for zero versus
     * non-zero.
     */
    public static final class FinishedResult {

        public final int freeSpins;
        public final long twists;
        public final int restartAvailable;

        public FinishedResult(long twists, int freeSpins, int restartAvailable) {
            this.twists = twists;
            this.freeSpins = freeSpins;
            this.restartAvailable = restartAvailable;
        }
    }
}
