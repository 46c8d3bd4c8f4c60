/*
 * Presents the password step of registration. onCreateView fills the labels, the free-spin benefit
 * text and the Next button, registers this presenter for clicks and form edits, and builds the
 * password validator. Pressing Next validates the field. A valid password records a tracking step
 * and sends a Password step event to the state view; an invalid one calls ViewUtils.releaseWidget.
 * After the first Next press, every edit revalidates its field. onCreateView must run before any
 * event, because it creates the validator.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateRegisterFun;

public class RegisterPasswordPresenter extends BasePresenter<NrgsUserFunComponent, AppContext>
        implements ViewClickListener, ObservableListener {

    public static final int LABEL_PASSWORD = IdGenerator.nextId();
    public static final int INPUTFIELD_PASSWORD = IdGenerator.nextId();
    public static final int BUTTON_NEXT = IdGenerator.nextId();
    public static final int LABEL_BENEFIT_FREESPINS = IdGenerator.nextId();
    public InputFieldGroup passwordValidator;
    /**
     * Set on the first Next press and never cleared here. Until it is set, edits trigger no
     * validation.
     */
    public boolean submitted;

    public RegisterPasswordPresenter(ViewState stateView, int componentId, NrgsUserFunComponent component) {
        super(stateView, componentId, component);
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);

        LayoutContext view = getView();
        view.setLabel(LABEL_PASSWORD, localize("loc_register_password"));
        GameHost gameHost = (GameHost) getChild(GameHost.COMPONENT_KEY);
        GameCollection collection = gameHost.getModelsFilter();
        final String freeSpinInfoText =
                GameHelpers.getFreeSpinInfoText(getAppContext().getLocalizer(),
                        getAppContext().getAppSettings().getAppType(), collection);
        view.setLabelText(LABEL_BENEFIT_FREESPINS, freeSpinInfoText);
        view.setBadge(INPUTFIELD_PASSWORD, null);
        view.setButton(BUTTON_NEXT, localize("loc_register_next").toUpperCase(), "next");
        ButtonPanel eventBus = getButtons();
        eventBus.onAttach(this);

        LabelSource labelSource = getFormView();
        passwordValidator = new InputFieldGroup();
        passwordValidator.addValidator(INPUTFIELD_PASSWORD, new PasswordValidator(INPUTFIELD_PASSWORD, labelSource, new CredentialsValidator(), localize("loc_register_error_invalid_password")));
        // The validator gets a view to report to only when the layout is an OptionValidator.
        if (view instanceof OptionValidator) {
            passwordValidator.addValidator((OptionValidator) view);
        }
        labelSource.bind(this);
    }

    @Override
    public void onEvent(int labelId, String text) {
        if (submitted) {
            passwordValidator.validate(labelId);
        }
    }

    @Override
    public void onValue(int type) {
        if (type == BUTTON_NEXT) {
            submitted = true;
            passwordValidator.validate(INPUTFIELD_PASSWORD);
            // isValid is read right after validate, so it reflects the field's current text.
            if (passwordValidator.isValid(INPUTFIELD_PASSWORD)) {
                getAppContext().getTracker().notifyListeners(TrackingEvent.Events.registerCompletedStep("Password chosen"));
                getStateView().handleMessage(new StateRegisterFun.StepEvent(StateRegisterFun.RegisterStep.Password));
            } else {
                ViewUtils.releaseWidget(getView());
            }
        }
    }

    /**
     * Reads the current text of the password field from the form view rather than from a stored
     * copy.
     */
    public String getPassword() {
        return getFormView().getLabel(INPUTFIELD_PASSWORD);
    }
}
