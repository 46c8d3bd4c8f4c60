/*
 * Builds the username step's widgets and validation, then reacts to input. onCreateView sets the
 * labels and Next button, listens to the buttons, builds usernameValidator around the input field
 * and binds the form. onEvent and onValue then share that validator and the inputSubmitted flag.
 * usernameValidator is assigned only in onCreateView, so onValue needs onCreateView to have run
 * first.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateRegisterFun;

/**
 * The registration step that asks for the username: a label, the input field and Next. Next
 * checks the name (3 to 13 letters, digits or underscores) and moves on to the password step.
 */
public class UsernameForm extends BasePresenter<NrgsUserFunComponent, AppContext> implements ButtonListener, ObservableListener {

    public static final int LABEL_USERNAME = IdGenerator.nextId();
    public static final String LABEL_USERNAME_TEXT = "loc_nickname";
    public static final int LABEL_CHARACTER_LIMITS = IdGenerator.nextId();
    public static final String LABEL_CHARACTER_LIMITS_TEXT = "loc_register_character_limits";
    public static final int INPUTFIELD_USERNAME = IdGenerator.nextId();
    public static final int BUTTON_NEXT = IdGenerator.nextId();
    public static final String BUTTON_NEXT_TEXT = "loc_register_next";

    /**
     * Starts false and only onValue sets it. It is never reset here, so after the first Next press
     * every input event revalidates.
     */
    public boolean inputSubmitted = false;
    public InputFieldGroup usernameValidator;

    public UsernameForm(ViewState data, int theme, NrgsUserFunComponent model) {
        super(data, theme, model);
    }

    @Override
    public void onEvent(int type, String value) {
        // Like the email step, input is validated only after the first Next press.
        if (inputSubmitted) {
            usernameValidator.validate(type);
        }
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);

        LayoutContext view = getView();
        view.setLabel(LABEL_USERNAME, localize(LABEL_USERNAME_TEXT));
        view.setLabel(LABEL_CHARACTER_LIMITS, localize(LABEL_CHARACTER_LIMITS_TEXT));
        view.setBadge(INPUTFIELD_USERNAME, null);
        view.setButton(BUTTON_NEXT, localize(BUTTON_NEXT_TEXT).toUpperCase(), "next");

        getButtons().onAttach(this);

        LabelSource form = getFormView();
        usernameValidator = new InputFieldGroup();
        // The length message is the fallback and the character message the valid-length text.
        // Example: "ab" shows loc_error_username_length, while a 3 to 13 character name shows
        // loc_error_username_char if CredentialsValidator rejects it.
        usernameValidator.addValidator(INPUTFIELD_USERNAME, new UsernameValidator(INPUTFIELD_USERNAME, form, new CredentialsValidator(),
                localize("loc_error_username_length"), localize("loc_error_username_char")));
        if (view instanceof OptionValidator) {
            usernameValidator.addValidator((OptionValidator) view);
        }

        form.bind(this);
    }

    @Override
    public void onValue(int id) {
        // Other ids are ignored. The flag is set before validating, so from then on edits are
        // checked live through onEvent.
        if (id == BUTTON_NEXT) {
            inputSubmitted = true;
            usernameValidator.validate(INPUTFIELD_USERNAME);
            if (usernameValidator.isValid(INPUTFIELD_USERNAME)) {
                getAppContext().getTracker().notifyListeners(TrackingEvent.Events.registerCompletedStep("Username input"));
                getStateView().handleMessage(new StateRegisterFun.StepEvent(StateRegisterFun.RegisterStep.Username));
            } else {
                // On invalid input no step event is sent, so the form stays on this step.
                ViewUtils.releaseWidget(getView());
            }
        }
    }

    /**
     * Reads the field's current text from the form view on every call.
     */
    public String getUsername() {
        return getFormView().getLabel(INPUTFIELD_USERNAME);
    }
}
