/*
 * Presents the email step of the registration flow. When the view is created, it sets the labels,
 * the free-spin benefit text taken from the child GameHost's game collection, and the Next button.
 * It also builds a validator group for the email field. Pressing Next marks the input as submitted
 * and validates it. A valid email sends a tracking event and hands an Email StepEvent to the state
 * view. An invalid email releases the view's widget.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateRegisterFun;

public class RegisterEmailScreen extends BasePresenter<NrgsUserFunComponent, AppContext> implements ButtonListener, ObservableListener {

    public static final int LABEL_EMAIL = IdGenerator.nextId();
    public static final int LABEL_BENEFIT_FREESPINS = IdGenerator.nextId();
    public static final String LABEL_EMAIL_TEXT = "loc_register_email_short";
    public static final int INPUTFIELD_EMAIL = IdGenerator.nextId();
    public static final int BUTTON_NEXT = IdGenerator.nextId();
    public static final String BUTTON_NEXT_TEXT = "loc_register_next";

    /**
     * Stays false until the first Next press, so onEvent does not validate while the user is first
     * typing. After that, every field event validates the field again.
     */
    public boolean inputSubmitted = false;
    public InputFieldGroup emailValidator;

    public RegisterEmailScreen(ViewState data, int theme, NrgsUserFunComponent model) {
        super(data, theme, model);
    }

    @Override
    public void onEvent(int type, String value) {
        if (inputSubmitted) {
            emailValidator.validate(type);
        }
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);

        LayoutContext view = getView();
        view.setLabel(LABEL_EMAIL, localize(LABEL_EMAIL_TEXT));

        // The cast assumes that the child under GameHost.COMPONENT_KEY is a GameHost.
        GameHost bonusComponent = (GameHost) getChild(GameHost.COMPONENT_KEY);
        GameCollection tx = bonusComponent.getModelsFilter();

        view.setLabelText(LABEL_BENEFIT_FREESPINS,
                GameHelpers.getFreeSpinInfoText(getAppContext().getLocalizer(), getAppContext().getAppSettings().getAppType(), tx));

        view.setBadge(INPUTFIELD_EMAIL, null);
        view.setButton(BUTTON_NEXT, localize(BUTTON_NEXT_TEXT).toUpperCase(), "next");

        getButtons().onAttach(this);

        LabelSource form = getFormView();
        emailValidator = new InputFieldGroup();
        emailValidator.addValidator(INPUTFIELD_EMAIL, new EmailValidator(INPUTFIELD_EMAIL, form, new CredentialsValidator(),
                localize("loc_register_error_invalid_email")));
        // The validator is bound to the view only when the view is an OptionValidator.
        if (view instanceof OptionValidator) {
            emailValidator.addValidator((OptionValidator) view);
        }

        // The form is bound last, after emailValidator exists, so field events that arrive after
        // binding always find a validator.
        form.bind(this);
    }

    @Override
    public void onValue(int id) {
        if (id == BUTTON_NEXT) {
            inputSubmitted = true;
            emailValidator.validate(INPUTFIELD_EMAIL);
            if(emailValidator.isValid(INPUTFIELD_EMAIL)) {
                getAppContext().getTracker().notifyListeners(TrackingEvent.Events.registerCompletedStep("Email input"));
                getStateView().handleMessage(new StateRegisterFun.StepEvent(StateRegisterFun.RegisterStep.Email));
            } else {
                ViewUtils.releaseWidget(getView());
            }
        }
    }

    /**
     * Returns the raw field text as it currently stands, whether or not it has passed validation.
     */
    public String getEmail() {
        LabelSource form = getFormView();
        return form.getLabel(INPUTFIELD_EMAIL);
    }
}
