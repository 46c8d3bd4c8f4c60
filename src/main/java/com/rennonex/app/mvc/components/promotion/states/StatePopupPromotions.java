/*
 * Runs a popup for one promotion LobbyEntry. onEnter resets the buttons and labels, clears any old
 * action and chooses a sound variant from whether the entry is seen. onInTransitionComplete plays
 * that sound, fills the labels and takes a label and action from the owner. It also publishes the
 * popup URL and shows the action button only when the promotion has a title. onValue runs or
 * cancels the action and reports "Started" or "Cancelled" to the owner's tracker. onLeave clears
 * the URL property and the action.
 */
package com.rennonex.app.mvc.components.promotion.states;

import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.Random;

import unnamed.StateContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.ButtonPanel;
import unnamed.LobbyEntry;
import unnamed.Logger;
import unnamed.QuestComponent;
import unnamed.SoundPlayer;
import unnamed.TrackingEvent;
import unnamed.ViewClickListener;
import unnamed.ViewController;
import unnamed.Pair;

/**
 * Pop-up state for Promotions
 */
public class StatePopupPromotions extends BusyComponentState<QuestComponent, StateContext> implements ViewClickListener {

    public final static int BUTTON_ACTION = IdGenerator.nextId();
    public final static int BUTTON_CLOSE = IdGenerator.nextId();

    public final static int LABEL_TITLE = IdGenerator.nextId();
    public final static  int LABEL_MESSAGE = IdGenerator.nextId();
    public static final String PROPERTY_PROMOTION_URL = "promo_url";
    public int promoVariant;

    public static class PromoVariant {
        public static final int PROMO_VOICE = IdGenerator.nextId();
        public static final int PROMO_A = IdGenerator.nextId();
        public static final int PROMO_B = IdGenerator.nextId();
    }

    /** The current promotion item */
    public LobbyEntry promotion;
    public Runnable action;
    public SoundPlayer handler;

    public StatePopupPromotions(int id, int parentId, StateContext components, boolean modal, QuestComponent owner, SoundPlayer handler) {
        super(id, parentId, components, modal, owner);
        this.handler = handler;
    }

    @Override
    public void onValue(int id) {
        // Tracking uses 0 as the id when no promotion has been stored yet.
        final int promo_id = promotion != null ? promotion.getNumber() : 0;
        if (id == BUTTON_ACTION) {
            if (action == null) {
                // This falls back to an action from the owner when onInTransitionComplete got none
                // from createAction, or when it has not run since onEnter cleared the action.
                action = getOwner().createAction(true);
            }
            getController().getHandler().dispatch(action);
            getOwner().getTracker().notifyListeners(TrackingEvent.Events.popUpPromotion("Started", promo_id));

        } else if (id == BUTTON_CLOSE) {
            // This popup handles its own BUTTON_CLOSE id and closes through sendEmptyEvent.
            sendEmptyEvent();
            getOwner().getTracker().notifyListeners(TrackingEvent.Events.popUpPromotion("Cancelled", promo_id));
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();

        Logger.log(" STATE SHOP PROMOTIONS : -----> init");
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);

        // Buttons and labels are registered with no text here. Their text is filled in
        // onInTransitionComplete.
        layout.setButton(BUTTON_ACTION, null, null);
        layout.setButton(BUTTON_CLOSE, null, null);
        layout.setText(LABEL_TITLE, null);
        layout.setText(LABEL_MESSAGE, null);
    }

    @Override
    public void onEnter(int nextId, Object data) {
        super.onEnter(nextId, data);

        ButtonPanel controls = getStateManager().getButtons();
        controls.setEnabled(BUTTON_ACTION, true);
        // The action button stays hidden until onInTransitionComplete decides, from the title,
        // whether to show it.
        controls.setVisible(BUTTON_ACTION, false);

        controls.setEnabled(BUTTON_CLOSE, true);
        controls.setVisible(BUTTON_CLOSE, true);
        // Registers this state as the click listener, so button presses arrive at onValue.
        controls.onAttach(this);

        ViewController labels = getStateManager().getLabelView();
        labels.setVisible(LABEL_TITLE, false);
        labels.setVisible(LABEL_MESSAGE, false);

        // Clears the runnable from an earlier showing so that onValue cannot dispatch it again.
        action = null;

        if(data instanceof  LobbyEntry) {
            Random r = new Random();
            // A seen entry gets PROMO_VOICE. An unseen entry gets PROMO_A or PROMO_B with even
            // odds from a fresh Random, and the chosen variant is loaded ahead of playback.
            promoVariant = (((LobbyEntry) data).isSeen())? PromoVariant.PROMO_VOICE: (r.nextBoolean()? PromoVariant.PROMO_A : PromoVariant.PROMO_B);
            handler.load(promoVariant);
        }
    }

    @Override
    public void onInTransitionComplete(int fromId, Object data) {
        super.onInTransitionComplete(fromId, data);

        // With no data, the promotion stored from an earlier showing is reused. If there is none,
        // only the close button is made visible.
        if (data == null) {
            data = promotion != null ? promotion : null;
        }

        if ((data instanceof LobbyEntry)) {
            handler.play(promoVariant, 1.0, 0.0);
            promotion = (LobbyEntry) data;
            getStateManager().getLabelView().setText(LABEL_TITLE, promotion.getImageUrl() != null? promotion.getImageUrl().toUpperCase(): "");
            getStateManager().getLabelView().setText(LABEL_MESSAGE, promotion.getRewardText() != null? promotion.getRewardText(): "");
            Logger.log("[PROMO] PROMOTION: PopupBackgroundURL "+promotion.getPopupText());
            final String actionLabel;
            // createAction returns a pair whose first value is a label key and whose second is the
            // Runnable that onValue dispatches.
            final Pair e = this.getOwner().createAction(promotion, this);
            if (e != null) {
                actionLabel = (String)e.first;
                action = (Runnable)e.second;
            } else {
                actionLabel = "loc_coin_buy";
            }

            // A title that is null or only whitespace hides the button. For example, the title " "
            // trims to "", so the button text is set to " " but the button stays hidden.
            boolean hasActionLabel = (promotion.getTitle() != null && !promotion.getTitle().trim().equals("")) ;

            getOwner().getTracker().notifyListeners(TrackingEvent.Events.popUpPromotion("Shown", promotion.getNumber()));

            final String popupUrl = promotion.getPopupText();

            // The URL property is set only for a non-empty value, and onLeave clears it.
            if(popupUrl != null && !popupUrl.isEmpty()) {
                getStateManager().getView().setProperty(PROPERTY_PROMOTION_URL, popupUrl);
            }


            ButtonPanel actionButton = getStateManager().getButtons();
            actionButton.setText(BUTTON_ACTION,
                    (promotion.getTitle() != null ? promotion.getTitle() : localize(actionLabel)).toUpperCase());
            getStateManager().getButtons().setVisible(BUTTON_ACTION, hasActionLabel);
        }
        getStateManager().getButtons().setVisible(BUTTON_CLOSE, true);

    }

    @Override
    public void onLeave(int nextId) {
        super.onLeave(nextId);
        getStateManager().getView().setProperty(PROPERTY_PROMOTION_URL, null);
        action = null;
    }

}
