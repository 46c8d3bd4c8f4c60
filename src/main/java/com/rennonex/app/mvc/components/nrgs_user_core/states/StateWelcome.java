/*
 * Drives a welcome popup that offers guest play, registration and login. On resume it asks the
 * server for the anonymous-play status, which either reveals the popup's container and sets
 * guestAllowed or sends the player to a forced login. Guest play runs an optional guest-account
 * creation and an anonymous login, then three policy consent requests together. On success it
 * finishes registration, notifies the listener taken in onEnter and starts an initial sync. Login
 * and guest-login outcomes come back through onActionComplete and onActionError, since the state
 * passes itself to the owner as dispatcher, and each async step marks the popup busy under its own
 * string key.
 */
package com.rennonex.app.mvc.components.nrgs_user_core.states;

import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateRegisterFun;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.NrgsUserFunComponent;
import unnamed.ComponentProvider;
import unnamed.ErrorCallback;
import unnamed.ConsentType;
import unnamed.StringUtils;
import unnamed.BalanceFormatter;
import unnamed.CoinShopComponent;
import unnamed.Platform;
import unnamed.TaskFactory;
import unnamed.AsyncChain;
import unnamed.LoginApi;
import unnamed.UserModel;
import unnamed.SuccessCallback;
import unnamed.LayoutContext;
import unnamed.ErrorDialog;
import unnamed.PolicyConsentError;
import unnamed.TrackingEvent;
import unnamed.PolicyAcceptError;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.AppConfig;
import unnamed.ActionDispatcher;
import unnamed.ErrorMapper;
import unnamed.NrgsApiClient;
import unnamed.AppStateRouter;
import unnamed.PolicyService;
import unnamed.RegistrationError;
import unnamed.NrgsUserCoreComponent;
import unnamed.PlayerStatusSettings;
import unnamed.AppContext;
import unnamed.AsyncExecutors;

public class StateWelcome extends StatePopupBase<NrgsUserCoreComponent, AppContext> implements ActionDispatcher {
    /**
     * View ids come from a shared generator when the class loads, so their values depend on load
     * order; compare against these fields rather than fixed numbers.
     */
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_GUEST_TEXT = IdGenerator.nextId();
    public static final int LABEL_REGISTER_TEXT = IdGenerator.nextId();
    public static final int LABEL_LOGIN_TEXT = IdGenerator.nextId();
    public static final int LABEL_GUEST_BONUS = IdGenerator.nextId();
    public static final int LABEL_WELCOME_BONUS = IdGenerator.nextId();
    public static final int LABEL_GUEST_TERMS = IdGenerator.nextId();
    public static final int BUTTON_CLOSE_CHEAT = IdGenerator.nextId();
    public static final int BUTTON_GUEST = IdGenerator.nextId();
    public static final int BUTTON_LOGIN = IdGenerator.nextId();
    public static final int BUTTON_REGISTER = IdGenerator.nextId();
    /**
     * Keys for view properties: link_handler receives the callback that routes tapped links, and
     * container_fade_in is cleared in onEnter and set to true after a status check that lets the
     * popup show.
     */
    public static final String PROPERTY_LINK_HANDLER = "link_handler";
    public static final String PROPERTY_CONTAINER_FADE_IN = "container_fade_in";
    public static final String PROPERTY_HIDE_REGISTER_CHEATED = "hide_register_cheated";
    /**
     * Busy-task names; the methods pass the same text as literals, so a busy flag is cleared only
     * when the literal in the finishing callback matches the one that set it.
     */
    private static final String TASK_ANONYMOUS_STATUS_CHECK = "anonymous status check";
    private static final String TASK_BUTTON_ACTION = "button action";
    private static final String TASK_GDPR = "gdpr";
    private static final String TASK_REGISTER = "register";
    /**
     * False until a status check reports anonymous play available; handleGuestButton reads it to
     * choose between starting a guest login and opening the register flow.
     */
    public boolean guestAllowed;
    /**
     * Receives completion results; it is taken from onEnter data only when that data is an
     * ActionDispatcher and is otherwise left as it was, so every use checks it for null.
     */
    public ActionDispatcher listener;

    public StateWelcome(final int stateId, final int viewId, final AppContext gameContext2, final boolean modal, final NrgsUserCoreComponent userCoreComponent) {
        super(stateId, viewId, gameContext2, modal, userCoreComponent);
    }

    /**
     * Asks the server through the owner's API client whether anonymous play is possible, keeping
     * the popup busy until the reply or error arrives.
     */
    public final void checkAnonymousStatus() {
        this.setBusyFor("anonymous status check", true);
        AsyncChain.self(LoginApi.fetchAnonymousStatus(this.getOwner().getApiClient())).setSuccessHandler(new SuccessCallback<PlayerStatusSettings>() {
            @Override
            public void onSuccess(final PlayerStatusSettings status) {
                StateWelcome.this.setBusyFor("anonymous status check", false);
                // A null status clears the busy flag but changes nothing else, so the popup
                // neither fades in nor logs in.
                if (status != null) {
                    boolean b2 = false;
                    // Shows the popup when registration is open, anonymous play is available or
                    // the anonymous-none flag is set; for example, registration open with
                    // anonymous play unavailable shows it with guestAllowed false. If none of the
                    // three holds, the player goes to a forced login.
                    if ((status.isRegistrationOpen() || status.isAnonymousAvailable()) | status.isAnonymousNone()) {
                        boolean allowed = b2;
                        if (status.isAnonymousAvailable()) {
                            allowed = true;
                        }
                        StateWelcome.this.guestAllowed = allowed;
                        StateWelcome.this.getStateManager().getView().setProperty("container_fade_in", true);
                        return;
                    }
                    StateWelcome.this.performLogin(true);
                }
            }
        }).onErrorOn(AsyncExecutors.DEFAULT, new ErrorCallback() {
            @Override
            public void accept(final Object o, String message) {
                StateWelcome.this.setBusyFor("anonymous status check", false);
                // Only a ServerResponse carries a code; for any other error object the title stays
                // null and the message is the one passed in, which may also be null.
                final ServerResponse serverResponse = (o instanceof ServerResponse) ? ((ServerResponse)o) : null;
                final ErrorMapper errorMapper = StateWelcome.this.getOwner().getErrorMapper();
                String title = null;
                if (serverResponse != null) {
                    title = errorMapper.getTitle(serverResponse.getCode());
                }
                if (message == null && serverResponse != null) {
                    message = errorMapper.getMessage(serverResponse.getCode(), StateWelcome.this.getClass());
                }
                Runnable runnable;
                // code 10 offers a retry of the status check
                if (serverResponse != null && serverResponse.getCode() == NetworkCallContext.CONNECTION_ERROR) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            StateWelcome.this.checkAnonymousStatus();
                        }
                    };
                }
                else {
                    runnable = null;
                }
                if (runnable != null) {
                    // Confirming this dialog reruns the whole check, busy flag included.
                    ErrorDialog.showOkDialogThen(title, message, StateWelcome.this.getController().getDialogHost(), runnable);
                    return;
                }
                ErrorDialog.show(title, message, StateWelcome.this.getController().getDialogHost());
            }
        }).start();
    }

    /**
     * Fires the empty event, tracks the result, marks the user model, tells the listener
     * REGISTER_COMPLETE and starts the initial sync. The components looked up by key are used
     * without a null check, so they must be registered.
     */
    public final void completeRegistration(final boolean registered) {
        this.sendEmptyEvent();
        this.getOwner().getTracker().notifyListeners(TrackingEvent.Events.registrationComplete(registered));
        final UserModel userModel = this.getOwner().getUserModel();
        boolean b2 = false;
        // The user counts as an updated guest when they have no credentials or are verified;
        // credentials without verification give false.
        if (!userModel.hasCredentials() || userModel.isVerified()) {
            b2 = true;
        }
        userModel.setUpdatedGuestUser(b2);
        if (this.listener != null) {
            this.listener.onActionComplete(NrgsUserFunComponent.RegisterStepIds.REGISTER_COMPLETE, true);
        }
        final NrgsUserCoreComponent userCoreComponent = (NrgsUserCoreComponent)this.findComponent(NrgsUserCoreComponent.COMPONENT_KEY);
        final AppStateRouter appStateRouter = (AppStateRouter)this.findComponent(AppStateRouter.COMPONENT_KEY);
        // The sync needs the router's context, the core component's user data and the coin shop's
        // profile state, each found by component key.
        TaskFactory.createInitialSync(appStateRouter.getContext(), userCoreComponent.getUserData(), ((CoinShopComponent)this.findComponent(CoinShopComponent.COMPONENT_KEY)).getShop().getProfileState()).start();
    }

    /**
     * Resets the session's login state, which performLogin marks as forced or not, before running
     * the policy step.
     */
    public final void acceptPolicies(final boolean registered) {
        this.getOwner().getSession().getLoginState().reset();
        this.showPolicies(registered);
    }

    public final void handleError(final Object o, final String s, final boolean registered) {
        // Policy errors are checked first and always get a retry of the policy step. Registration
        // errors get a plain dialog, an Integer gets a retry of guest play without account
        // creation, and any other error type gets a plain dialog.
        if (!(o instanceof PolicyAcceptError) && !(o instanceof PolicyConsentError)) {
            if (o instanceof RegistrationError) {
                this.showErrorDialog(o, s);
            }
            else if (o instanceof Integer) {
                // Retrying with false skips guest-account creation and repeats only the anonymous
                // login and the steps after it.
                this.showErrorDialogWithAction(o, new Runnable() {
                    @Override
                    public void run() {
                        StateWelcome.this.playAsGuest(false);
                    }
                });
            }
            else {
                this.showErrorDialog(o, s);
            }
            return;
        }
        // The registered flag is kept in the retry, so a rerun policy step passes the same value
        // on to completeRegistration.
        this.showErrorDialogWithAction(o, new Runnable() {
            @Override
            public void run() {
                StateWelcome.this.showPolicies(registered);
            }
        });
    }

    /**
     * Busy is set under the button-action key, which onActionComplete and onActionError clear when
     * the owner reports back to this dispatcher. This handler is reached from the retry in
     * onActionError after a failed anonymous login; without guest permission it opens the register
     * flow instead.
     */
    public final void handleGuestButton() {
        if (this.guestAllowed) {
            this.setBusyFor("button action", true);
            this.getOwner().getTracker().notifyListeners(TrackingEvent.Events.buttonClicked("Play as Guest"));
            this.getOwner().startGuestLogin(this, null);
            return;
        }
        this.getOwner().getRegisterFlow().open(this);
    }

    /**
     * True for the connection-error and internal-server-error codes; only these get the retry
     * dialog in onActionError.
     */
    public static boolean isNetworkError(final int code) {
        return code == NetworkCallContext.CONNECTION_ERROR || code == NetworkCallContext.HTTP_INTERNAL_SERVER_ERROR;
    }

    public final void openRegister() {
        this.getOwner().getTracker().notifyListeners(TrackingEvent.Events.buttonClicked("Register"));
        this.getOwner().getRegisterFlow().open(this);
    }

    /**
     * Tracks the tap under a name that tells forced from normal login, records the forced flag on
     * the session's login state, and hands control to the owner with this state as dispatcher; the
     * outcome arrives in onActionComplete or onActionError.
     */
    public final void performLogin(final boolean forced) {
        String s;
        if (forced) {
            s = "Forced Login";
        }
        else {
            s = "Login";
        }
        this.getOwner().getTracker().notifyListeners(TrackingEvent.Events.buttonClicked(s));
        this.getOwner().getSession().getLoginState().setForced(forced);
        this.getOwner().startLogin(this);
    }

    public final void playAsGuest(final boolean createAccount) {
        this.getOwner().getTracker().notifyListeners(TrackingEvent.Events.buttonClicked("Play as Guest"));
        final UserModel userModel = this.getOwner().getUserModel();
        this.setBusyFor("register", true);
        // With createAccount the chain first creates a guest account under the device alias,
        // otherwise it starts with an identity step, so the anonymous login runs either way.
        // Success moves on to the policies with registered false, and the finalizer clears the
        // register busy flag after either outcome.
        AsyncChain.self(createAccount ? LoginApi.createGuestAccount(this.getController(), this.getController().getSessionInfo().getDeviceAlias(), null) : AsyncChain.identity()).then(LoginApi.loginAnonymous(this.getController(), false)).setSuccessHandler(new SuccessCallback<Object>() {
            @Override
            public void onSuccess(final Object o) {
                StateWelcome.this.acceptPolicies(false);
            }
        }).setErrorHandler(new ErrorCallback() {
            @Override
            public void accept(final Object o, final String s) {
                StateWelcome.this.handleError(o, s, false);
            }
        }).setFinalizer(new Runnable() {
            @Override
            public void run() {
                StateWelcome.this.setBusyFor("register", false);
            }
        }).start();
    }

    /**
     * The code comes from a ServerResponse and otherwise falls back to the connection-error code,
     * so any other error gets that code's title. A message from the caller wins over the mapped
     * one, which is looked up in the StateRegisterFun context.
     */
    public final void showErrorDialog(final Object source, final String s) {
        final ErrorMapper errorMapper = this.getOwner().getErrorMapper();
        int intValue;
        if (source instanceof ServerResponse) {
            intValue = ((ServerResponse)source).getCode();
        }
        else {
            intValue = NetworkCallContext.CONNECTION_ERROR;
        }
        final String title = errorMapper.getTitle(intValue);
        String message;
        if (s == null) {
            message = errorMapper.getMessage(intValue, StateRegisterFun.class);
        }
        else {
            message = s;
        }
        ErrorDialog.show(title, message, this.getController().getDialogHost());
    }

    /**
     * Unlike showErrorDialog, non-server errors fall back to code 2000 for the title and mapped
     * message, and policy errors show their own message text. The runnable is handed to the OK
     * dialog as its follow-up action.
     */
    public final void showErrorDialogWithAction(Object source, final Runnable runnable) {
        final ErrorMapper errorMapper = this.getOwner().getErrorMapper();
        int intValue;
        if (source instanceof ServerResponse) {
            intValue = ((ServerResponse)source).getCode();
        }
        else {
            intValue = 2000;
        }
        final String title = errorMapper.getTitle(intValue);
        String s;
        if (source instanceof PolicyConsentError) {
            s = ((PolicyConsentError)source).getMessage();
        }
        else if (source instanceof PolicyAcceptError) {
            s = ((PolicyAcceptError)source).getMessage();
        }
        else {
            s = errorMapper.getMessage(intValue, StateWelcome.class);
        }
        ErrorDialog.showOkDialogThen(title, s, this.getController().getDialogHost(), runnable);
    }

    /**
     * Requests the three consents together through allOf, whose success handler receives the
     * results as an array and completes registration; an error goes to handleError, which offers
     * to rerun this whole step. General terms and data privacy pass true as the last argument,
     * marketing profiling passes false.
     */
    public final void showPolicies(final boolean registered) {
        final NrgsApiClient apiClient = this.getOwner().getApiClient();
        final UserModel userModel = this.getOwner().getUserModel();
        this.setBusyFor("gdpr", true);
        AsyncChain.allOf(PolicyService.createConsentChain(ConsentType.GeneralTerms, apiClient, userModel, true), PolicyService.createConsentChain(ConsentType.DataPrivacyPolicy, apiClient, userModel, true), PolicyService.createConsentChain(ConsentType.MarketingProfiling, apiClient, userModel, false)).setSuccessHandler(new SuccessCallback<Object[]>() {
            @Override
            public void onSuccess(final Object[] array) {
                StateWelcome.this.completeRegistration(registered);
            }
        }).setErrorHandler(new ErrorCallback() {
            @Override
            public void accept(final Object o, final String s) {
                StateWelcome.this.handleError(o, s, registered);
            }
        }).setFinalizer(new Runnable() {
            @Override
            public void run() {
                StateWelcome.this.setBusyFor("gdpr", false);
            }
        }).start();
    }

    @Override
    public void onValue(final int buttonId) {
        super.onValue(buttonId);
        // The guest button calls playAsGuest with account creation directly, not
        // handleGuestButton, so guestAllowed is not checked on this path.
        if (StateWelcome.BUTTON_LOGIN == buttonId) {
            this.performLogin(false);
        }
        else if (StateWelcome.BUTTON_REGISTER == buttonId) {
            this.openRegister();
        }
        else if (StateWelcome.BUTTON_GUEST == buttonId) {
            this.playAsGuest(true);
        }
    }

    @Override
    public void onActionComplete(final int actionId, final Object result) {
        this.setBusyFor("button action", false);
        // Any other action only clears the busy flag. For these three, the listener is notified
        // only if it was set in onEnter.
        if (actionId == NrgsUserCoreComponent.ActionIds.LOGIN || actionId == NrgsUserFunComponent.RegisterStepIds.REGISTER_COMPLETE || actionId == NrgsUserCoreComponent.ActionIds.ANONYMOUS_LOGIN) {
            // Fires the empty event, then reports the result to the listener under the WELCOME
            // action id rather than the id that completed.
            this.sendEmptyEvent();
            if (this.listener != null) {
                this.listener.onActionComplete(NrgsUserCoreComponent.ActionIds.WELCOME, result);
            }
        }
    }

    @Override
    public void dispatchCommand(final LayoutContext layout) {
        super.dispatchCommand(layout);
        final BalanceFormatter formatter = this.getController().getStatsCollector();
        final AppConfig config = this.getController().getAppSettings();
        String s2;
        // The terms label key depends on the platform; any platform other than android gets the
        // iOS key.
        if (this.getController().getDeviceInfo().getPlatform() == Platform.android) {
            s2 = "loc_welcome_start_playing_accept_terms_android";
        }
        else {
            s2 = "loc_welcome_start_playing_accept_terms_ios";
        }
        layout.setLabel(StateWelcome.LABEL_TITLE, this.localize("loc_welcome").toUpperCase());
        layout.setLabel(StateWelcome.LABEL_GUEST_TEXT, this.localize("loc_welcome_start_playing_description"));
        layout.setLabel(StateWelcome.LABEL_GUEST_TERMS, this.localize(s2));
        layout.setLabel(StateWelcome.LABEL_REGISTER_TEXT, this.localize("loc_welcome_register_title"));
        layout.setLabel(StateWelcome.LABEL_LOGIN_TEXT, this.localize("loc_welcome_have_already_account"));
        // Bonus amounts come from the app settings and are formatted by the controller's stats
        // collector with false as second argument.
        layout.setLabel(StateWelcome.LABEL_GUEST_BONUS, formatter.format(config.getGuestBonus(), false));
        layout.setLabel(StateWelcome.LABEL_WELCOME_BONUS, formatter.format(config.getWelcomeBonus(), false));
        layout.setButton(StateWelcome.BUTTON_CLOSE_CHEAT, "X", "X");
        layout.setButton(StateWelcome.BUTTON_GUEST, this.localize("loc_welcome_start_playing_button").toUpperCase(), "guest");
        // Register and login buttons get empty text and are told apart only by their names.
        layout.setButton(StateWelcome.BUTTON_REGISTER, "", "register button");
        layout.setButton(StateWelcome.BUTTON_LOGIN, "", "login button");
        // Routes tapped links: terms opens the terms and conditions, pp opens the privacy policy,
        // and any other link id is ignored.
        layout.setProperty("link_handler", new SuccessCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                if ("terms".equals(s)) {
                    ((AppStateRouter)StateWelcome.this.findComponent(AppStateRouter.COMPONENT_KEY)).showTermsAndConditions();
                    return;
                }
                if ("pp".equals(s)) {
                    ((AppStateRouter)StateWelcome.this.findComponent(AppStateRouter.COMPONENT_KEY)).showPrivacyPolicy();
                }
            }
        });
    }

    @Override
    public void onEnter(final int previousState, final Object data) {
        super.onEnter(previousState, data);
        if (data instanceof ActionDispatcher) {
            this.listener = (ActionDispatcher)data;
        }
        // Resets the fade-in property so it is set again only by a status check that lets the
        // popup show.
        this.getStateManager().getView().setProperty("container_fade_in", null);
        "cheated".equals(data);
        // the cheat close button stays hidden
        this.getStateManager().getLabelView().setVisible(StateWelcome.BUTTON_CLOSE_CHEAT, false);
    }

    @Override
    public void onResume2(final int previousState, final Object data) {
        super.onResume2(previousState, data);
        // re-check the status unless returning from a finished login or registration
        if ((data instanceof Integer && (data.equals(NrgsUserCoreComponent.ActionIds.LOGIN) || data.equals(NrgsUserFunComponent.RegisterStepIds.REGISTER_COMPLETE))) ^ true) {
            this.checkAnonymousStatus();
        }
    }

    @Override
    public void onLeave(final int nextState) {
        super.onLeave(nextState);
        // Resets the session's login state, which performLogin sets, whenever the popup is left.
        this.getOwner().getSession().getLoginState().reset();
    }

    @Override
    public void onActionError(final int actionId, final int errorCode, final String message) {
        // Always clears the button-action busy flag. Network errors get a dialog whose action
        // retries a failed login or guest login, and for other action ids that action does
        // nothing; other error codes show no dialog here.
        this.setBusyFor("button action", false);
        if (isNetworkError(errorCode)) {
            ErrorDialog.showOkDialogThen(this.localize("loc_error"), this.localize("loc_network_error") + StringUtils.describe(StateWelcome.class, " #"), this.getController().getDialogHost(), new Runnable() {
                @Override
                public void run() {
                    if (actionId == NrgsUserCoreComponent.ActionIds.LOGIN) {
                        StateWelcome.this.performLogin(false);
                    }
                    else if (actionId == NrgsUserCoreComponent.ActionIds.ANONYMOUS_LOGIN) {
                        StateWelcome.this.handleGuestButton();
                    }
                }
            });
        }
        // The login-failed event is tracked for every action id except LOGIN, including
        // ANONYMOUS_LOGIN.
        if (actionId != NrgsUserCoreComponent.ActionIds.LOGIN) {
            this.getOwner().getTracker().notifyListeners(TrackingEvent.Events.loginFailed());
        }
    }
}
