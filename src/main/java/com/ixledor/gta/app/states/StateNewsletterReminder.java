/*
 * Shows a newsletter subscription popup that lists benefits and a bonus and, on subscribe, runs a
 * marketing request followed by a bonus claim. dispatchCommand fills the labels and caches the
 * wallet and user models. It also ties a watch on the wallet's newsletterBonusAmount field to the
 * enter/leave lifecycle, and onModelChanged reacts to that field. After the in-transition
 * completes, a login request runs and its finalizer writes the user's email into a label that
 * stays hidden until then. subscribe keeps the CLAIM_BONUS busy flag set from start to finalizer,
 * and the finalizer also closes the popup.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.NrgsUserFunComponent;
import unnamed.ModelObserver;
import unnamed.LoginApi;
import unnamed.UserModel;
import unnamed.SuccessCallback;
import unnamed.LayoutContext;
import unnamed.EventHandlers;
import unnamed.PropertyEvent;
import unnamed.IdGenerator;
import unnamed.AppStateRouter;
import unnamed.TextInputView;
import unnamed.DataModel;
import unnamed.BonusUtils;
import unnamed.PolicyService;
import unnamed.MarketingResponse;
import unnamed.AppContext;
import unnamed.WalletModel;
import unnamed.ClaimableBonus;

public class StateNewsletterReminder extends StatePopupBase<AppStateRouter, AppContext> implements ModelObserver {
    /**
     * Busy key passed to setBusyFor in subscribe, set before the request chain starts and cleared
     * in its finalizer.
     */
    public static final String CLAIM_BONUS = "claimConsentBonus";

    private static final String BUTTON_LATER_TEXT = "loc_profiling_later";
    private static final String BUTTON_SUBSCRIBE_TEXT = "loc_newsletter_reminder_subscribe";
    private static final String LABEL_BENEFIT_1_TEXT = "loc_newsletter_advantage_one";
    private static final String LABEL_BENEFIT_2_TEXT = "loc_newsletter_advantage_two";
    private static final String LABEL_BENEFIT_3_TEXT = "loc_newsletter_advantage_three";
    private static final String LABEL_BONUS_TEXT = "loc_newsletter_reminder_bonus";
    private static final String LABEL_TITLE_TEXT = "loc_newsletter_reminder_title";

    public static final String PROPERTY_BONUS_ACTIVE = "property_bonus_active";

    /**
     * Each id is taken from IdGenerator when the class is initialized, in declaration order, and
     * is used as the view id for setLabel, setButton and setVisible calls.
     */
    public static final int LABEL_EMAIL = IdGenerator.nextId();
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_BENEFIT_1 = IdGenerator.nextId();
    public static final int LABEL_BENEFIT_2 = IdGenerator.nextId();
    public static final int LABEL_BENEFIT_3 = IdGenerator.nextId();
    public static final int LABEL_BONUS = IdGenerator.nextId();
    public static final int LABEL_BONUS_AMOUNT = IdGenerator.nextId();
    public static final int BUTTON_SUBSCRIBE = IdGenerator.nextId();
    public static final int BUTTON_LATER = IdGenerator.nextId();

    /**
     * Assigned in dispatchCommand, so it is null until the layout has been dispatched; the
     * property watch registered there observes this instance.
     */
    public WalletModel profile;
    /**
     * Also assigned in dispatchCommand; subscribe and updateEmailLabel read it in callbacks and
     * rely on that having run first.
     */
    public UserModel info;

    public StateNewsletterReminder(int stateId, int nodeId, AppContext context, boolean shared, AppStateRouter router) {
        super(stateId, nodeId, context, shared, router);
    }

    @Override
    public void onValue(int id) {
        // The base handling runs first for every id, and then the subscribe and later buttons add
        // their own actions.
        super.onValue(id);

        if (id == BUTTON_SUBSCRIBE) {
            subscribe();
        } else if (id == BUTTON_LATER) {
            close();
        }
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);

        profile = appContext().getModels().getWalletModel();
        info = appContext().getUserModel();
        layout.setLabel(LABEL_TITLE, getText(LABEL_TITLE_TEXT));
        // Starts empty; updateEmailLabel writes the email later, and onPostCreateView hides the
        // label until then.
        layout.setLabel(LABEL_EMAIL, "");
        layout.setLabel(LABEL_BENEFIT_1, getText(LABEL_BENEFIT_1_TEXT));
        layout.setLabel(LABEL_BENEFIT_2, getText(LABEL_BENEFIT_2_TEXT));
        layout.setLabel(LABEL_BENEFIT_3, getText(LABEL_BENEFIT_3_TEXT));
        layout.setLabel(LABEL_BONUS, getText(LABEL_BONUS_TEXT));
        layout.setLabel(LABEL_BONUS_AMOUNT, "");
        layout.setButton(BUTTON_SUBSCRIBE, getText(BUTTON_SUBSCRIBE_TEXT).toUpperCase(), null);
        layout.setButton(BUTTON_LATER, getText(BUTTON_LATER_TEXT).toUpperCase(), null);

        // The watch on the newsletterBonusAmount field goes through the enter/leave lifecycle
        // handler, so its registration follows the popup's enter and leave.
        EventHandlers.
                createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave).
                register(new PropertyEvent(profile, this, "newsletterBonusAmount"));
    }

    public final void resetState() {
    }

    public final void subscribe() {
        // Marks the claim as busy before anything asynchronous starts; only the finalizer below
        // clears it.
        setBusyFor(CLAIM_BONUS, true);
        PolicyService.
                createMarketingFetchWrapper(router().getGameClient(), true).
                setSuccessHandler(new SuccessCallback<MarketingResponse>() {
                    @Override
                    public void onSuccess(MarketingResponse response) {
                        // Runs when the marketing fetch succeeds and marks the user as receiving
                        // the newsletter.
                        info.setReceivingNewsletter(Boolean.TRUE);
                    }
                }).
                then(BonusUtils.claimBonusType(ClaimableBonus.Type.FirstNewsletterSubscription,
                        getRouter(), null).delay(1L, TimeUnit.SECONDS)).
                setFinalizer(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the busy flag and closes the popup once the chain ends.
                        setBusyFor(CLAIM_BONUS, false);
                        close();
                    }
                }).
                start();
    }

    public final void refreshBonusAmount() {
    }

    @Override
    public void onModelChanged(DataModel model, Set<String> fields) {
        // Only a WalletModel change that includes the newsletterBonusAmount field triggers a
        // refresh; other models and fields are ignored.
        if (model instanceof WalletModel && fields.contains("newsletterBonusAmount")) {
            refreshBonusAmount();
        }
    }

    @Override
    public void onPostCreateView(int property, Object data) {
        super.onPostCreateView(property, data);

        // The popup's close button is hidden, so subscribe and later are the ways out; the email
        // label stays hidden until updateEmailLabel fills it.
        getStateManager().getLabelView().setVisible(StatePopupBase.BUTTON_CLOSE, false);
        getStateManager().getLabelView().setVisible(LABEL_EMAIL, false);
    }

    @Override
    public void onInTransitionComplete(int property, Object data) {
        super.onInTransitionComplete(property, data);
        // Runs after the in-transition completes, so the email request only starts once the popup
        // is fully shown.
        resetState();
        updateEmailLabel();
    }

    public final void updateEmailLabel() {
        NrgsUserFunComponent userComponent = (NrgsUserFunComponent) router().getComponentRegistry().getComponent(NrgsUserFunComponent.COMPONENT_KEY);
        // The label is updated in the finalizer, not a success handler, so it is written and shown
        // once the login request chain ends.
        LoginApi.fromComponent(userComponent).setFinalizer(new Runnable() {
            @Override
            public void run() {
                TextInputView textInput = getStateManager().getLabelView();
                textInput.setText(LABEL_EMAIL, info.getEmail());
                getStateManager().getLabelView().setVisible(LABEL_EMAIL, true);
            }
        }).start();
    }
}
