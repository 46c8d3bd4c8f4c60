/*
 * Runs a five-step registration popup: email, username, password, security question and marketing
 * consent. onCreate adds the page indicator and one child form per step, and dispatchCommand adds
 * the matching fields. onEnter takes the result listener from its arguments and shows the first
 * step. showStep makes exactly one step field visible, and StepEvent messages advance through the
 * steps in enum order. After the consent step, submitRegistration chains a registration call and a
 * login call while TASK_REGISTER is busy. Success leads to completeRegistration; failures show
 * dialogs that either return to the initial step or switch to the login state.
 */
package com.rennonex.app.mvc.components.nrgs_user_fun.states;

import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Locale;

import unnamed.BaseRecord;
import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.NrgsUserCoreComponent;
import unnamed.ComponentProvider;
import unnamed.ProfilingConsentPresenter;
import unnamed.CoinShopComponent;
import unnamed.DialogListener;
import unnamed.RegisterEmailScreen;
import unnamed.ErrorDialog;
import unnamed.ErrorMapper;
import unnamed.ErrorCallback;
import unnamed.StateContext;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.LoginApi;
import unnamed.NetworkError;
import unnamed.NrgsUserFunComponent;
import unnamed.ObservableListener;
import unnamed.OptionValidator;
import unnamed.PageIndicator;
import unnamed.RegisterPasswordPresenter;
import unnamed.ProfileState;
import unnamed.SecurityQuestionScreen;
import unnamed.SuccessCallback;
import unnamed.TaskFactory;
import unnamed.TimeoutError;
import unnamed.TrackingEvent;
import unnamed.UserModel;
import unnamed.UsernameForm;
import unnamed.AppContext;
import unnamed.ViewUtils;
import unnamed.NrgsUserFunComponent.ProfileFieldIds;
import unnamed.NrgsUserFunComponent.RegisterStepIds;
import unnamed.ActionDispatcher;

/**
 * Gathers information needed for register.
 */
public class StateRegisterFun extends StatePopupBase<NrgsUserFunComponent, StateContext>
        implements ObservableListener, OptionValidator, ActionDispatcher {
    private static final String TASK_GDPR = "gdpr";

    /**
     * Wrapper that onEnter accepts as its args, so a listener can be handed in and unpacked into
     * the listener field.
     */
    public static class ListenerHolder {
        public ActionDispatcher listener;
        public ListenerHolder(ActionDispatcher listener) {
            this.listener = listener;
        }
    }

    /**
     * Message naming a step that has just finished; handleMessage either shows the following step
     * or, for MarketingConsent, submits the registration.
     */
    public static class StepEvent extends BaseRecord {
        public final RegisterStep step;

        public StepEvent(RegisterStep step) {
            this.step = step;
        }
    }

    public static final int LABEL_BONUS = IdGenerator.nextId();

    /**
     * Declaration order is the flow: the ordinal is the page indicator index and handleMessage
     * advances by ordinal + 1, so reordering the constants changes the step sequence.
     */
    public enum RegisterStep {
        Email,
        Username,
        Password,
        SecurityQuestion,
        MarketingConsent;

        public static RegisterStep[] allSteps() {
            return new RegisterStep[]{Email, Username, Password, SecurityQuestion, MarketingConsent};
        }
    }

    private static final String TASK_REGISTER = "register";

    /**
     * Receives REGISTER_COMPLETE in notifyRegistered and is passed on to the login state when an
     * error-code dialog is dismissed; it may be null.
     */
    public ActionDispatcher listener;
    public RegisterStep initialStep, currentStep;

    public PageIndicator pageIndicator;
    public RegisterEmailScreen emailForm;
    public UsernameForm usernameForm;
    public RegisterPasswordPresenter passwordForm;
    public SecurityQuestionScreen securityForm;
    public ProfilingConsentPresenter consentForm;

    public StateRegisterFun(int stateId, int category, StateContext context, boolean useStack, NrgsUserFunComponent owner) {
        super(stateId, category, context, useStack, owner);
    }

    @Override
    public boolean isRequired(int itemId) {
        return true;
    }

    @Override
    public boolean acceptsValue(final int id, final String value) {
        return true;
    }

    @Override
    public void onValue(int id) {
        super.onValue(id);
        // Cancellation is tracked only when no task is busy, so closing while the registration
        // request is pending sends no registerCancelled event.
        if (!isBusy() && id == BUTTON_CLOSE) {
            showStepName();
        }
    }

    @Override
    public void onEvent(int buttons, String confirmationStatement) {
        onStepClosed(buttons);
    }

    public final void onStepClosed(int button) {
    }

    public final void showStepName() {
        ViewUtils.hideKeyboard(getStateManager().getView());
        // Maps the current step to its tracking name; Username is reported as "Nickname", and a
        // null currentStep gives "undefined".
        String step = (currentStep == RegisterStep.Email) ? "Email" :
                (currentStep == RegisterStep.Username) ? "Nickname" :
                        (currentStep == RegisterStep.Password) ? "Password" :
                                (currentStep == RegisterStep.SecurityQuestion) ? "Security" :
                                        (currentStep == RegisterStep.MarketingConsent) ? "GDPR" :
                                                "undefined";
        getOwner().getGameInfo().notifyListeners(TrackingEvent.Events.registerCancelled(step));
    }

    @Override
    public void handleMessage(BaseRecord m) {
        super.handleMessage(m);
        if (m instanceof PageIndicator.PageSelected) {
            PageIndicator.PageSelected sm = ((PageIndicator.PageSelected)m);
            selectStep(sm.step);
        } else if (m instanceof StepEvent) {
            StepEvent em = (StepEvent)m;
            // Consent is the last step, so it submits instead of advancing; returning here also
            // keeps ordinal + 1 from reaching index 5, past the end of values().
            if (em.step == RegisterStep.MarketingConsent) {
                getOwner().getGameInfo().notifyListeners(TrackingEvent.Events.registerCompletedStep("GDPR consent given"));
                submitRegistration();
                return;
            }
            // For example, a finished Username step (ordinal 1) gives 2, which shows Password.
            int nextStep = em.step.ordinal() + 1;
            showStep(RegisterStep.values()[nextStep]);
        }
    }

    /**
     * The direct listener is told first, with Boolean.TRUE, and the state event is sent
     * afterwards.
     */
    public final void notifyRegistered() {
        ActionDispatcher l = this.listener;
        if (l != null) {
            l.onActionComplete(RegisterStepIds.REGISTER_COMPLETE, Boolean.TRUE);
        }
        sendEvent(RegisterStepIds.REGISTER_COMPLETE);
    }

    @Override
    public void onActionComplete(int requestType, Object result) {
    }

    /**
     * Network and timeout errors go to the generic dialog, whose OK retries from the initial step.
     * An Integer result goes to the error-code dialog, whose OK opens the login state. Each path
     * reports registerFailed exactly once.
     */
    public final void handleResult(Object result, String message) {
        if (result instanceof NetworkError || result instanceof TimeoutError) {
            showError(result, message);
            getOwner().getGameInfo().notifyListeners(TrackingEvent.Events.registerFailed());
        }
        else {
            // An integer result is a server error code shown through showErrorCode; any other
            // result is shown through the generic error dialog.
            if (result instanceof Integer) {
                showErrorCode((Integer) result, message);
            }
            else {
                showError(result, message);
            }
            getOwner().getGameInfo().notifyListeners(TrackingEvent.Events.registerFailed());
        }
    }

    public final void completeRegistration() {
        // clear the stored session
        AppStateRouter services = (AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY);
        // The stored session is cleared before the user flags change and before the registration
        // task starts, so the task begins without the previous session.
        services.getServices().getSession().clear();

        // mark as non-guest user
        UserModel model = getOwner().getUserData();
        model.setGuestUser(false);

        // update the first session flag
        boolean firstSession = !model.getUpdatedGuestUser() || model.getFirstSession();
        model.setFirstSession(firstSession);

        // notify result listeners
        notifyRegistered();
        getOwner().getGameInfo().notifyListeners(TrackingEvent.Events.registerFinished(true));

        // schedule registration task
        AppStateRouter router = (AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY);
        CoinShopComponent shop = (CoinShopComponent) findComponent(CoinShopComponent.COMPONENT_KEY);
        ProfileState profileState = shop.getShopData().getProfileState();
        // The registration task gets the router context, the updated user model and the profile
        // state taken from the coin shop data.
        TaskFactory.createRegistration(router.getContext(), model, profileState).start();
    }

    public final void addEmailField(LayoutContext view) {
        view.addField(ProfileFieldIds.REGISTER_EMAIL, null);
    }

    public final void addMarketingField(LayoutContext view) {
        view.addField(ProfileFieldIds.REGISTER_MARKETING_CONSENT, null);
    }

    public final void addPasswordField(LayoutContext view) {
        view.addField(ProfileFieldIds.REGISTER_PASSWORD, null);
    }

    public final void addSecurityField(LayoutContext view) {
        view.addField(ProfileFieldIds.REGISTER_SECURITY_QUESTION, null);
    }

    public final void addUsernameField(LayoutContext view) {
        view.addField(ProfileFieldIds.REGISTER_USERNAME, null);
    }

    public final int stepIndex(RegisterStep step) {
        // A null step maps to index 0, so the page indicator then shows the first page.
        return step != null ? step.ordinal() : 0;
    }

    /**
     * Only indices 0 to 3 map to steps; any other index, including 4, leaves the current step
     * unchanged.
     */
    public final void selectStep(int index) {
        if (index == 0) {
            showStep(RegisterStep.Email);
        } else if (index == 1) {
            showStep(RegisterStep.Username);
        } else if (index == 2) {
            showStep(RegisterStep.Password);
        } else if (index == 3) {
            showStep(RegisterStep.SecurityQuestion);
        }
    }

    public final void showStep(final RegisterStep step) {
        // currentStep changes at once, but the field visibility is posted to the handler and
        // applied later. The indicator and keyboard are updated immediately, before the visibility
        // switch runs.
        currentStep = step;
        getController().getHandler().post(new Runnable() {
            @Override
            public void run() {
                getStateManager().getLabelView().setVisible(ProfileFieldIds.REGISTER_USERNAME, RegisterStep.Username == step);
                getStateManager().getLabelView().setVisible(ProfileFieldIds.REGISTER_PASSWORD, RegisterStep.Password == step);
                getStateManager().getLabelView().setVisible(ProfileFieldIds.REGISTER_EMAIL, RegisterStep.Email == step);
                getStateManager().getLabelView().setVisible(ProfileFieldIds.REGISTER_SECURITY_QUESTION, RegisterStep.SecurityQuestion == step);
                getStateManager().getLabelView().setVisible(ProfileFieldIds.REGISTER_MARKETING_CONSENT, RegisterStep.MarketingConsent == step);
            }
        });
        pageIndicator.setSelected(stepIndex(step));
        ViewUtils.hideKeyboard(getStateManager().getView());
    }

    public final void submitRegistration() {
        String username = usernameForm.getUsername();
        String password = passwordForm.getPassword();
        String email = emailForm.getEmail();
        String securityAnswer = securityForm.getAnswerText();
        String securityQuestionId = securityForm.getSelectedQuestionKey();

        String confirmUrl = localize("loc_app_landing_page_url_confirmregistration");
        // Falls back to a fixed URL when the localized lookup yields a text containing "not
        // found". Locale.ROOT keeps the lowercasing independent of the device locale.
        if (confirmUrl.toLowerCase(Locale.ROOT).contains("not found")) {
            confirmUrl = "https://portal.example/en/";
        }
        boolean gdprAccept = consentForm.getNewsletterAccepted();
        // Boolean.TRUE.equals makes a null marketing answer count as no consent.
        boolean marketingConsent = Boolean.TRUE.equals(consentForm.getMarketingAccepted());

        AppStateRouter router = (AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY);
        AppStateRouter services = (AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY);
        UserModel user = services.getServices().getUser();

        // The busy flag is set before the chain starts, and the finalizer clears it whether the
        // chain succeeds or fails.
        setBusyFor(TASK_REGISTER, true);

        // Registration runs first, then a login with the same username and password. Success
        // reaches completeRegistration through forwardComplete, and errors reach handleResult
        // through forwardError.
        AsyncChain
                .first(LoginApi.createRegistration(router.getContext(), username, password, email, securityQuestionId, securityAnswer, true, gdprAccept, true, marketingConsent, confirmUrl, user.getCountryCode()))
                .then(LoginApi.login(router.getContext(), user, username, password))
                .setSuccessHandler(new SuccessCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        forwardComplete(StateRegisterFun.this);
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void accept(Object error, String message) {
                        StateRegisterFun.forwardError(StateRegisterFun.this, error, message);
                    }
                })
                .setFinalizer(new Runnable() {
                    @Override
                    public void run() {
                        setBusyFor(TASK_REGISTER, false);
                    }
                })
                .start();
    }

    public final void retryCurrentStep() {

        // initialStep is Email after a normal onEnter; returning from the web view popup does not
        // set it.
        showStep(initialStep);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The indicator is created with 5 pages, one per RegisterStep. Each form uses the same
        // field id that showStep toggles and that dispatchCommand adds.
        addChild(pageIndicator = new PageIndicator(this, ProfileFieldIds.REGISTER_PAGE_INDICATOR, 5));
        addChild(emailForm = new RegisterEmailScreen(this, ProfileFieldIds.REGISTER_EMAIL, getOwner()));
        addChild(usernameForm = new UsernameForm(this, ProfileFieldIds.REGISTER_USERNAME, getOwner()));
        addChild(passwordForm = new RegisterPasswordPresenter(this, ProfileFieldIds.REGISTER_PASSWORD, getOwner()));
        addChild(securityForm = new SecurityQuestionScreen(this, ProfileFieldIds.REGISTER_SECURITY_QUESTION, getOwner()));
        addChild(consentForm = new ProfilingConsentPresenter(this, ProfileFieldIds.REGISTER_MARKETING_CONSENT, getOwner()));
    }

    @Override
    public void dispatchCommand(LayoutContext view) {
        super.dispatchCommand(view);

        addEmailField(view);
        addUsernameField(view);
        addPasswordField(view);
        addSecurityField(view);
        addMarketingField(view);

        // Registering as listener and validator lets input events and value checks reach this
        // state; its validator methods accept every value and mark every item required.
        view.getListeners().add(this);
        view.getValidators().add(this);
    }

    @Override
    public void onEnter(int prevState, Object args) {
        super.onEnter(prevState, args);
        // Coming back from the web view popup keeps the existing listener and initialStep and
        // shows the consent step directly.
        if (prevState != AppStateRouter.StateType.GENERIC_WEBVIEW_POPUP) {
            if (args instanceof ListenerHolder) {
                listener = ((ListenerHolder)args).listener;
            }
            else if (args instanceof ActionDispatcher) {
                listener = (ActionDispatcher)args;
            }
            initialStep = RegisterStep.Email;
            showStep(initialStep);
        } else {
            showStep(RegisterStep.MarketingConsent);
        }
    }

    @Override
    public void onActionError(int state, int action, String args) {
        // Errors from the LOGIN request are not tracked as a registration failure.
        if (state != NrgsUserCoreComponent.Requests.LOGIN) {
            getOwner().getGameInfo().notifyListeners(TrackingEvent.Events.registerFailed());
        }
    }

    @Override
    public boolean onBackPressed(final boolean longPress) {
        return true;
    }

    public final void showErrorCode(int errorCode, String message) {
        // With a null message, the text is looked up from the error code. OK switches to the login
        // state and passes along the current listener.
        ErrorDialog.showOkDialog(null,
                message == null ? getOwner().getErrorMessages().messageFor(errorCode, StateRegisterFun.class) : message,
                getController().getContext(),
                new DialogListener() {
                    @Override
                    public void onDialogButton(int button) {
                        getStateMachine().changeState(NrgsUserCoreComponent.States.LOGIN, getListener(StateRegisterFun.this));
                    }
                });
    }


    public final void showError(Object params, String message) {
        ErrorMapper messages = getOwner().getErrorMessages();
        int status;
        // Any result that is not a ServerResponse is treated as CONNECTION_ERROR when choosing the
        // dialog title and message.
        if (params instanceof ServerResponse) {
            status = ((ServerResponse)params).getStatusCode();
        } else {
            status = NetworkCallContext.CONNECTION_ERROR;
        }
        ErrorDialog.showOkDialog(messages.titleFor(status),
                message == null ? messages.messageFor(status, StateRegisterFun.class) : message,
                getController().getContext(),
                new DialogListener() {
                    @Override
                    public void onDialogButton(int button) {
                        forwardRetry(StateRegisterFun.this);
                    }
                });
    }

    public static void forwardError(StateRegisterFun state, Object error, String message) {
        state.handleResult(error, message);
    }

    public static void forwardComplete(StateRegisterFun state) {
        state.completeRegistration();
    }

    public static ActionDispatcher getListener(StateRegisterFun state) {
        return state.listener;
    }

    public static void forwardRetry(StateRegisterFun state) {
        state.retryCurrentStep();
    }

    public void setLoading(String task, boolean loading) {
        setBusyFor(task, loading);
    }
}
