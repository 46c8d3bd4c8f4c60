/*
 * Shows one campaign event as a modal popup with title, message, extra message, background image
 * and an OK button. dispatchCommand clears and hides the labels and button; onEnter accepts a
 * LobbyEntry passed as extra if it passes matchesEventFilter, builds its OK action through the
 * QuestComponent, then shows and fills the labels. Pressing OK schedules that action, and leaving
 * or removing the state drops it.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.QuestComponent;
import unnamed.LayoutContext;
import unnamed.LobbyEntry;
import unnamed.Pair;
import unnamed.IdGenerator;
import unnamed.AppStateRouter;
import unnamed.ViewClickListener;
import unnamed.AppContext;

/**
 * Used to show popups for campaign events.
 */
public class StateCampaignEventPopup extends StatePopupBase<AppStateRouter, AppContext> implements ViewClickListener {
    // modal layout id
    public static final int BUTTON_OK = IdGenerator.nextId();

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_MESSAGE = IdGenerator.nextId();
    public static final int LABEL_EXTRA_MESSAGE = IdGenerator.nextId();

    // modal layout property IDs
    public static final String PROPERTY_BACKGROUND_URL = "property_background_url";

    /**
     * Set only in onEnter for an accepted entry; populateLabels does nothing while it is null.
     */
    public LobbyEntry campaignEvent;

    public QuestComponent component;

    /**
     * Second element of the pair from createAction; reset on leave and remove so a press after
     * leaving finds no action.
     */
    public Runnable onOkAction;

    @Override
    public void dispatchCommand(LayoutContext newState) {
        super.dispatchCommand(newState);

        // hide labels and buttons until state is prepared.
        newState.setButton(BUTTON_OK, null, null);
        newState.setLabel(LABEL_TITLE, null);
        newState.setLabel(LABEL_MESSAGE, null);
        newState.setLabel(LABEL_EXTRA_MESSAGE, null);
        // Stays hidden until onEnter accepts an entry, so a missing or rejected entry leaves the
        // popup with nothing shown.
        setLabelsVisible(false);

        newState.getButtons().setClickListener(this);
    }

    /**
     * Toggles the three labels and the OK button together.
     */
    public final void setLabelsVisible(boolean visible) {
        getStateView().getView().getLabels().setVisible(LABEL_TITLE, visible);
        getStateView().getView().getLabels().setVisible(LABEL_MESSAGE, visible);
        getStateView().getView().getLabels().setVisible(LABEL_EXTRA_MESSAGE, visible);
        getStateView().getView().getButtons().setVisible(BUTTON_OK, visible);
    }

    /**
     * This does nothing until onEnter has accepted a valid entry. Without an extra message, that
     * label is cleared.
     */
    public final void populateLabels() {
        if (campaignEvent != null) {
            getStateView().getView().getLabels().setText(LABEL_TITLE, campaignEvent.getTitle());
            getStateView().getView().getLabels().setText(LABEL_MESSAGE, campaignEvent.getMessage());
            // Clearing to an empty string keeps an earlier entry's extra message from staying on
            // screen.
            if (campaignEvent.getExtraMessage() != null) {
                getStateView().getView().getLabels().setText(LABEL_EXTRA_MESSAGE, campaignEvent.getExtraMessage());
            } else {
                getStateView().getView().getLabels().setText(LABEL_EXTRA_MESSAGE, "");
            }
            // getButtonText must be non-null for an accepted entry, since it is upper-cased, for
            // example "claim" becomes "CLAIM".
            getStateView().getView().getButtons().setText(BUTTON_OK, campaignEvent.getButtonText().toUpperCase());
        }
    }

    @Override
    public void onValue(int id) {
        super.onValue(id);

        // OK without an action, for example when createAction returned null, does nothing beyond
        // the superclass.
        if (id == BUTTON_OK && onOkAction != null) {
            getContext().getScheduler().execute(onOkAction);
        }
    }

    @Override
    public void onEnter(int animation, Object extra) {
        super.onEnter(animation, extra);

        // only a valid campaign event passed on opening is shown
        if (extra instanceof LobbyEntry) {
            LobbyEntry entry = (LobbyEntry) extra;
            if (entry.matchesEventFilter()) {
                campaignEvent = entry;

                String url = entry.getBackgroundUrl();
                // A null or empty background URL leaves the property as it was.
                if (url != null && !url.isEmpty()) {
                    getStateView().getView().setProperty(PROPERTY_BACKGROUND_URL, url);
                }

                // The popup passes itself to createAction; with a null pair, onOkAction keeps its
                // value, which is null after any leave or remove.
                Pair pair = component.createAction(campaignEvent, this);
                if (pair != null) {
                    onOkAction = (Runnable) pair.second;
                }

                // show labels and buttons after state is open.
                setLabelsVisible(true);
                populateLabels();
            }
        }
    }

    @Override
    public void onLeave(int animation) {
        super.onLeave(animation);

        // clear runnable
        onOkAction = null;
    }

    @Override
    public void onRemove(int animation) {
        super.onRemove(animation);

        // clear runnable
        onOkAction = null;
    }

    public StateCampaignEventPopup(int name, int layoutIndex, AppContext context, boolean isModalState, AppStateRouter statesProvider, QuestComponent component) {
        super(name, layoutIndex, context, isModalState, statesProvider);
        this.component = component;
    }
}
