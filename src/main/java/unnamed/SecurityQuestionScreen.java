/*
 * Runs the registration step where the user picks a security question and types an answer.
 * onCreateView builds the buttons, labels and input, and registers two validators: a regex check
 * on the answer and a select check on the chosen question. Tapping the question button fetches
 * questions from the server, stores their texts in the account model and their keys in
 * questionKeys in matching order, then opens a dialog whose choice sets selectedIndex. Tapping
 * Next validates both fields and, if both pass, sends a tracking event and a step message to the
 * state; after the first Next, every edit and selection is revalidated.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateRegisterFun;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.Set;

public class SecurityQuestionScreen
        extends BasePresenter<NrgsUserFunComponent, AppContext>
        implements ObservableListener, ViewClickListener
{

    /**
     * Created in onCreateView; onEvent and onValue dereference it, so they rely on the view having
     * been created first.
     */
    public InputFieldGroup validator;

    public boolean nextPressed; // Did we press "Next" ever? Then start validating input instantly.
    /**
     * Null until the dialog returns a selection; it indexes both the model's question texts and
     * questionKeys.
     */
    public Integer selectedIndex;
    /**
     * Shown on the question button before any choice is made; the select validator also treats it
     * as the "nothing chosen" value.
     */
    public String dropdownDefaultText;
    /**
     * Parallel to the model's question texts: questionKeys[j] is the server key for text j.
     */
    public String[] questionKeys;

    /**
     * The whole answer must consist of characters from this class, one or more, so an empty answer
     * fails the + quantifier.
     */
    private static final String SECURITY_ANSWER_REGEX = "^[0-9a-zA-Z\u0430\u0410-\\u044F\\u0451\\u00C1\\u00C4\\u00C9\\u00CD\\u00DA\\u00D3\\u00D6\\u00DC\\u00DF\\u00E1\\u00E4\\u00E9\\u00ED\\u00FA\\u00F3\\u00F6\\u00FC\\u0104\\u0105\\u0106\\u0107\\u0118\\u0119\\u0141\\u0142\\u0143\\u0144\\u0150\\u0151\\u015A\\u015B\\u0170\\u0171\\u0179\\u017A\\u017B\\u017C''-'.\\-/\\s]+$";

    public static final String LABEL_SECURITY_BENEFITS_TITLE_TEXT = "loc_security_safe";
    public static final String LABEL_SECURITY_BENEFITS_INFO_TEXT = "loc_security_support";
    public static final String LABEL_SECURITY_QUESTION_TEXT = "loc_security_question";
    public static final String LABEL_SECURITY_ANSWER_TEXT = "loc_security_answer";
    public static final String LABEL_SECURITY_DROPDOWN_DEFAULT_TEXT = "loc_choose_security_question";
    public static final String LABEL_SECURITY_ERROR_TEXT = "loc_security_error";

    /**
     * The IDs are drawn from IdGenerator once, at class initialization, in declaration order.
     */
    public static final int
            BUTTON_NEXT = IdGenerator.nextId(),
            LABEL_SECURITY_BENEFITS_TITLE = IdGenerator.nextId(),
            LABEL_SECURITY_QUESTION = IdGenerator.nextId(),
            LABEL_SECURITY_ANSWER = IdGenerator.nextId(),
            LABEL_SECURITY_BENEFITS_INFO = IdGenerator.nextId(),
            BUTTON_SECURITY_QUESTION = IdGenerator.nextId(),
            INPUTFIELD_SECURITY_ANSWER = IdGenerator.nextId();


    public SecurityQuestionScreen(ViewState viewState, int id, NrgsUserFunComponent component) {

        super(viewState, id, component);
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData)
    {
        super.onCreateView(previousStateId, stateData);
        LayoutContext layout = getView();

        layout.addButton(BUTTON_NEXT, localize("loc_register_next").toUpperCase(), "next");
        dropdownDefaultText = localize(LABEL_SECURITY_DROPDOWN_DEFAULT_TEXT);
        layout.addButton(BUTTON_SECURITY_QUESTION, dropdownDefaultText, "security questions");

        // Button taps are routed to onValue.
        getButtons().setClickListener(this);
        layout.addLabel(LABEL_SECURITY_BENEFITS_TITLE, localize(LABEL_SECURITY_BENEFITS_TITLE_TEXT));
        layout.addLabel(LABEL_SECURITY_BENEFITS_INFO, localize(LABEL_SECURITY_BENEFITS_INFO_TEXT));
        layout.addLabel(LABEL_SECURITY_QUESTION, localize(LABEL_SECURITY_QUESTION_TEXT));
        layout.addLabel(LABEL_SECURITY_ANSWER, localize(LABEL_SECURITY_ANSWER_TEXT));
        layout.addInputField(INPUTFIELD_SECURITY_ANSWER, null);

        LabelSource form = layout.getFormView();
        // Input changes are routed to onEvent.
        form.setInputListener(this);

        // init the validator
        validator = new InputFieldGroup();

        validator.addValidator(INPUTFIELD_SECURITY_ANSWER, new RegexValidator(INPUTFIELD_SECURITY_ANSWER, form, SECURITY_ANSWER_REGEX, localize("loc_security_question_not_null_no_specials")));
        // While selectedIndex is null, the provider returns dropdownDefaultText, the same string
        // passed as the default, so this validator sees the unchosen state. Otherwise it reads the
        // model's array at validation time.
        validator.addValidator(BUTTON_SECURITY_QUESTION, new SelectValidator(BUTTON_SECURITY_QUESTION, new ValueProvider<String>()
        {
            @Override
            public String get()
            {
                if (selectedIndex == null)
                    return dropdownDefaultText;
                return getComponent().getModel().getAccountModel().getSecurityQuestions()[selectedIndex];
            }
        }, dropdownDefaultText, false, localize("loc_register_security_question_label")));

        // The layout adds its own checks to the group only if it implements OptionValidator.
        if (layout instanceof OptionValidator)
            validator.addValidator((OptionValidator)layout);

    }

    @Override
    public void onEvent(int i, String inputText)
    {
        // Before the first Next, typing triggers no validation, so errors do not appear early.
        if (nextPressed) // if we've clicked "next" once already, then always revalidate
            validator.validate(i);
    }
    @Override
    public void onValue(int id)
    {
        if (BUTTON_NEXT == id)
        {
            nextPressed = true;
            // Both validators run before either result is checked, so both errors can show
            // together.
            validator.validate(BUTTON_SECURITY_QUESTION);
            validator.validate(INPUTFIELD_SECURITY_ANSWER);
            if (validator.isValid(INPUTFIELD_SECURITY_ANSWER) && validator.isValid(BUTTON_SECURITY_QUESTION))
            {
                getComponent().getTracker().notifyListeners(TrackingEvent.Events.registerCompletedStep("Security Question chosen"));
                getStateView().handleMessage(new StateRegisterFun.StepEvent(StateRegisterFun.RegisterStep.SecurityQuestion)); // send "user clicked on next button on current register step" message to state
            }
            else
            {
                // On failure the keyboard is hidden, so the error messages are not covered.
                ViewUtils.hideKeyboard(getView());
            }
        }
        else if (id == BUTTON_SECURITY_QUESTION)
        {
            loadSecurityQuestions();
        }

    }

    public final void loadSecurityQuestions()
    {
        // The keyboard is hidden before the request, since a dialog follows.
        ViewUtils.hideKeyboard(getView());
        ViewState state = getStateView();
        getComponent().getUserApi().getSecurityQuestions(new ResponseCallback()
        {
            @Override
            public void onResponse(ServerResponse result)
            {
                // A connection error shows the localized network error plus a class description.
                // Every other status goes to handleQuestionsResponse, which checks for HTTP_OK
                // itself.
                if (result.getStatusCode() == NetworkCallContext.CONNECTION_ERROR)
                {
                    showError(result, localize("loc_network_error") + StringUtils.describe(getClass(), " #"));
                }
                else
                {
                    handleQuestionsResponse(result);
                }
            }
        }, new BusyStateHandler((BusyComponentState) (state instanceof BusyComponentState ? state : null)));
    }

    public final void handleQuestionsResponse(ServerResponse response)
    {

        // Responses of any other type are ignored with no feedback.
        if (response instanceof HashtableJsonObject )
        {
            HashtableJsonObject mapResponse = (HashtableJsonObject) response;

            if (mapResponse.getStatusCode() == NetworkCallContext.HTTP_OK) {
                //MapResponse keySet + values
                int nrQuestions = mapResponse.getTable().size();
                // Texts and keys are filled in the same keySet pass, so strings[j] and
                // questionKeys[j] always belong together; their order follows the table's
                // iteration order.
                String[] strings = new String[nrQuestions];
                questionKeys = new String[nrQuestions];
                int j = 0;
                for (String key : (Set<String>)mapResponse.getTable().keySet())
                {
                    strings[j] = (String)mapResponse.getTable().get(key);
                    questionKeys[j] = key;
                    j++;
                }
                // Each load replaces the model's texts and questionKeys.
                getComponent().getModel().getAccountModel().setSecurityQuestions(strings);

                getComponent().createSecurityQuestionDialog()
                .setSuccessHandler(new SuccessCallback<Pair<Integer,Object>>()
                {
                    @Override
                    public void onSuccess( Pair<Integer,Object> selectedValue )
                    {
                        // A null selection leaves any earlier selectedIndex and button text
                        // unchanged.
                        if (selectedValue != null)
                        {
                            selectedIndex = selectedValue.first;
                            SecurityQuestionsModel list = getComponent().getModel().getAccountModel();
                            getButtons().setText(BUTTON_SECURITY_QUESTION, list.getSecurityQuestions()[selectedIndex]);
                            if (nextPressed) // validate only if next has been pressed before
                                validator.validate(BUTTON_SECURITY_QUESTION);
                        }
                    }
                }).setErrorHandler(new ErrorCallback()
                {
                    @Override
                    public void accept( Object e, String message )
                    {
                        // The dialog's error path validates the question regardless of
                        // nextPressed.
                        validator.validate(BUTTON_SECURITY_QUESTION);
                    }
                }).show();

            } else {
                // A non-OK response without an error message shows nothing.
                if (mapResponse.getErrorMessage() != null) {
                    showError(mapResponse, mapResponse.getErrorMessage());
                }
            }
        }


    }

    public final void showError(ServerResponse response, String message)
    {
        ErrorMapper errorMapper = getComponent().getErrorMapper();
        // When message is null, the error mapper's message for the status code is used instead.
        ErrorDialog.show(errorMapper.getTitle(response.getStatusCode()),
                message == null ?
                        errorMapper.getMessage(response.getStatusCode(), SecurityQuestionScreen.class) : message,
                getAppContext().getDialogHost());
    }


    public String getAnswerText()
    {
        return getFormView().getInputText(INPUTFIELD_SECURITY_ANSWER);
    }

    public String getSelectedQuestionKey()
    {
        // This needs a selection made after questions were loaded; with selectedIndex null,
        // unboxing throws NullPointerException.
        return questionKeys[selectedIndex];
    }

}
