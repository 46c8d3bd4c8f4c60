/*
 * Asks the player to accept or reject a free spins package. onEnter takes a SpinsOffer, and when
 * the offer has package details it shows the round count. It also shows a message with the amount
 * and expiry date filled in. Each button closes the popup first and then passes the choice to the
 * offer's listener, 0 for yes and 1 for reject.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.Date;

import unnamed.AppStateRouter;
import unnamed.ViewClickListener;
import unnamed.DateFormatter;
import unnamed.DateUtils;
import unnamed.DialogListener;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.ListSource;

public class StateFreeSpinsUserConfirmation extends BusyComponentState<AppStateRouter, AppContext>
        implements ViewClickListener {

    public static final int ANIM_POPUP_BACKGROUND = IdGenerator.nextId();
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_NUM_SPINS = IdGenerator.nextId();
    public static final int LABEL_MESSAGE = IdGenerator.nextId();
    public static final int BUTTON_YES = IdGenerator.nextId();
    public static final int BUTTON_NO = IdGenerator.nextId();
    /**
     * Offer from the last entry, null when the argument was not a SpinsOffer. It is kept even when
     * its details are null, so the buttons can still notify its listener.
     */
    public SpinsOffer offer;

    public StateFreeSpinsUserConfirmation(int eventId, int animId, AppContext appContext, boolean transitional,
            AppStateRouter routerContext) {
        super(eventId, animId, appContext, transitional, routerContext);
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);

        layout.setLabel(LABEL_TITLE, localize("loc_freespins"));
        layout.setLabel(LABEL_NUM_SPINS, "");
        layout.setLabel(LABEL_MESSAGE, "");
        layout.setButton(BUTTON_YES, localize("loc_yes").toUpperCase(), null);
        layout.setButton(BUTTON_NO, localize("loc_reject").toUpperCase(), null);
        layout.getListView().onAttach(this);
    }

    @Override
    public void onEnter(int eventId, Object eventArgument) {
        super.onEnter(eventId, eventArgument);
        // Cleared first so an entry without an offer never calls an earlier offer's listener.
        offer = null;

        // The assignment happens inside the condition: any SpinsOffer is stored, but the labels
        // are only filled when it has details.
        if ((eventArgument instanceof SpinsOffer)
                && ((offer = (SpinsOffer) eventArgument).details != null)) {
            getStateManager().getLabelView().setText(LABEL_NUM_SPINS,
                    String.valueOf(offer.details.roundsAmount));

            Date expireDate = offer.details.expireDate;
            // A missing expiry date shows "??" instead of a short formatted date.
            String expireText = expireDate != null
                    ? DateUtils.format(expireDate, DateFormatter.DateFormatStyle.SHORT) : "??";

            // Example: a package of 10 rounds fills {FreeSpinsAmount} with "10" and
            // {FreeSpinsExpireDate} with the short date text or "??".
            String text = getAppContext().getLocalizer().getString("loc_freespins_confirmation_text")
                    .replace("{FreeSpinsAmount}", String.valueOf(offer.details.roundsAmount))
                    .replace("{FreeSpinsExpireDate}", expireText);

            getStateManager().getLabelView().setText(LABEL_MESSAGE, text);
        }
    }

    @Override
    public void onResume2(int eventId, Object eventArgument) {
        super.onResume2(eventId, eventArgument);
        getStateManager().getView().getAnimator().play(ANIM_POPUP_BACKGROUND, null);
    }

    @Override
    public void onValue(int key) {
        if (key == BUTTON_YES) {
            close();
            // Close is requested before the listener is told; a missing offer or listener means
            // the button only closes the popup.
            if (offer != null && offer.listener != null) {
                offer.listener.onDialogButton(0);
            }
        } else if (key == BUTTON_NO) {
            close();
            if (offer != null && offer.listener != null) {
                offer.listener.onDialogButton(1);
            }
        }
    }

    /**
     * Pairs a package with the callback that receives the button choice; the constructor stores
     * both as given.
     */
    public static class SpinsOffer {

        public final ListSource.FreespinPackage details;
        public final DialogListener listener;

        public SpinsOffer(ListSource.FreespinPackage details, DialogListener listener) {
            this.details = details;
            this.listener = listener;
        }
    }
}
