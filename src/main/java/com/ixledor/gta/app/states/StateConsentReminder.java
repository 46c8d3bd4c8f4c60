/*
 * Shows a popup that asks the player to grant marketing consent in return for a bonus. The
 * constructor caches the mobile client, the session user model and the consent reminder
 * preferences. onEnter clears the reminder's availability flag and hides the reward label.
 * dispatchCommand fills the labels and buttons, registers the state for button presses and
 * installs a link handler that opens the marketing policy. The consent button runs claimBonus,
 * which chains the marketing callback with the consent bonus claim and, on success, marks the
 * session's consent record as granted.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.concurrent.TimeUnit;

import unnamed.AppStateRouter;
import unnamed.BonusUtils;
import unnamed.ButtonListener;
import unnamed.ClaimableBonus;
import unnamed.ConsentRecord;
import unnamed.ConsentReminderPreferences;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.MobileCoreClient;
import unnamed.PolicyService;
import unnamed.SuccessCallback;
import unnamed.UserModel;

public class StateConsentReminder extends StatePopupBase<AppStateRouter, AppContext> implements ButtonListener {

    /**
     * Busy key for a claim in progress; claimBonus sets it at the start and clears it in its
     * finalizer under the same name.
     */
    public static final String CLAIM_BONUS = "claimConsentBonus";
    public static final String EVENT_BONUS = "fetchConsentBonus";
    /**
     * Layout property key under which dispatchCommand stores the link handler callback.
     */
    public static final String PROPERTY_LINK_HANDLER = "link_handler";
    /**
     * View ids, each drawn from IdGenerator when the class loads; the layout is filled with them
     * and onValue compares incoming keys against them.
     */
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_DESC = IdGenerator.nextId();
    public static final int ANIMATED_TEXT_EVENTS = IdGenerator.nextId();
    public static final int ANIMATED_TEXT_BONI = IdGenerator.nextId();
    public static final int ANIMATED_TEXT_OFFERS = IdGenerator.nextId();
    public static final int BUTTON_CONSENT = IdGenerator.nextId();
    public static final int BUTTON_CONSENT_LATER = IdGenerator.nextId();
    public static final int LABEL_REWARD = IdGenerator.nextId();
    public MobileCoreClient mobileCoreClient;
    public UserModel consentModel;
    public ConsentReminderPreferences consentReward;

    public StateConsentReminder(int eventId, int animId, AppContext appContext, boolean transitional, AppStateRouter routerContext) {
        super(eventId, animId, appContext, transitional, routerContext);
        this.mobileCoreClient = appContext.getMobileCoreClient();
        this.consentModel = routerContext.getSessionModel();
        this.consentReward = appContext.getModels().getConsentModel();
    }

    /**
     * Marks the state busy, then runs the marketing consent callback followed by the consent bonus
     * claim, with the claim delayed by one second. The consent record is only touched in the
     * success handler. The finalizer then clears the busy flag and closes the popup.
     */
    public final void claimBonus() {
        setBusyFor(CLAIM_BONUS, true);

        PolicyService.createMarketingCallback(getAppContext().getGameClient(), true)
                .then(BonusUtils.claimBonusType(ClaimableBonus.Type.Consent, getRouter(), null).delay(1, TimeUnit.SECONDS))
                .setSuccessHandler(new SuccessCallback<Object>() {
                    @Override
                    public void onSuccess(Object payload) {
                        ConsentRecord consentRecord = consentModel.getMpConsent();
                        // A missing record stays missing, because none is created here, so consent
                        // is only stored when the session already holds a record.
                        if (consentRecord != null) {
                            consentRecord.setGranted(true);
                            // Writes the changed record back to the model through its setter.
                            consentModel.setMpConsent(consentRecord);
                        }
                    }
                }).setFinalizer(new Runnable() {
            @Override
            public void run() {
                setBusyFor(CLAIM_BONUS, false);
                close();
            }
        }).start();
    }

    /**
     * Empty body, although onInTransitionComplete calls it after every in-transition.
     */
    public final void refresh() {

    }

    @Override
    public void onValue(int key) {
        // Consent claims the bonus, later only closes without changing any consent state, and any
        // other key is ignored.
        if (key == BUTTON_CONSENT) {
            claimBonus();
        } else if (key == BUTTON_CONSENT_LATER) {
            close();
        }
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);
        layout.setLabel(LABEL_TITLE, localize("loc_profiling_title"));
        layout.setLabel(LABEL_DESC, localize("loc_profiling_grant_consent"));
        layout.setLabel(ANIMATED_TEXT_EVENTS, localize("loc_profiling_special_events"));
        layout.setLabel(ANIMATED_TEXT_BONI, localize("loc_profiling_extra_bonuses"));
        layout.setLabel(ANIMATED_TEXT_OFFERS, localize("loc_profiling_tailored_deals"));
        layout.setButton(BUTTON_CONSENT, localize("loc_profiling_consent").toUpperCase(), null);
        layout.setButton(BUTTON_CONSENT_LATER, localize("loc_profiling_later").toUpperCase(), null);
        // Registers this state so button presses reach onValue.
        layout.getListView().onAttach(this);
        layout.setLabel(LABEL_REWARD, localize("loc_profiling_receive_twists"));
        layout.setProperty(PROPERTY_LINK_HANDLER, new SuccessCallback<String>() {
            @Override
            public void onSuccess(String arg) {
                // Only the "profiling" link argument opens the marketing policy; any other
                // argument does nothing.
                if ("profiling".equals(arg)) {
                    ((AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY)).showMarketingPolicy();
                }
            }
        });
    }

    @Override
    public void onInTransitionComplete(int eventId, Object eventArgument) {
        super.onInTransitionComplete(eventId, eventArgument);
        refresh();
    }

    @Override
    public void onEnter(int eventId, Object eventArgument) {
        super.onEnter(eventId, eventArgument);
        // Cleared on entry, before the player answers, so it is cleared even when the player picks
        // later.
        consentReward.setAvailable(false);
        // Hidden on every entry, even though dispatchCommand gives this label its text.
        getStateManager().getLabelView().setVisible(LABEL_REWARD, false);
    }
}
