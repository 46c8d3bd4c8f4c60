/*
 * Runs a forgot-password popup with nickname and email fields. dispatchCommand sets the labels,
 * adds this state as a listener to the button view and builds the validators, and onEnter clears
 * both fields. Pressing submit validates both fields, and only when both pass does
 * submitForgotPassword send a reset request and show the server message, or a mapped error, on the
 * main executor. After the first submit press, onEvent revalidates whichever field changed.
 * Tracking events record whether the flow finished or was cancelled.
 */
package com.rennonex.app.mvc.components.nrgs_user_core.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.net.HttpURLConnection;

import unnamed.AsyncChain;
import unnamed.NrgsUserCoreComponent;
import unnamed.ResponseCallback;
import unnamed.CredentialsValidator;
import unnamed.DialogFactory;
import unnamed.DialogListener;
import unnamed.ErrorCallback;
import unnamed.ErrorDialog;
import unnamed.ErrorMapper;
import unnamed.HashtableJsonObject;
import unnamed.StateContext;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.InputFieldGroup;
import unnamed.LayoutContext;
import unnamed.ObservableListener;
import unnamed.OptionValidator;
import unnamed.ProgressTask;
import unnamed.AsyncExecutors;
import unnamed.EmailValidator;
import unnamed.StateManager;
import unnamed.SuccessCallback;
import unnamed.UsernameValidator;
import unnamed.TrackingEvent;
import unnamed.ViewUtils;

public class StateForgotPassword extends StatePopupBase<NrgsUserCoreComponent, StateContext> implements OptionValidator, ObservableListener {
    public static final String BUTTON_SUBMIT_TEXT = "loc_submit";
    public static final String INPUTFIELD_EMAIL_ERROR = "loc_forgot_email_error";
    public static final String INPUTFIELD_EMAIL_TEXT = "loc_email";
    public static final String INPUTFIELD_NICKNAME_TEXT = "loc_nickname";
    public static final String LABEL_DIALOG_TITLE_TEXT = "loc_forgot_password_title";


    /**
     * Ids are assigned once at class initialization and are used both to register controls and to
     * match incoming events.
     */
    public static final int LABEL_NICKNAME = IdGenerator.nextId();
    public static final int INPUTFIELD_NICKNAME = IdGenerator.nextId();
    public static final int LABEL_EMAIL = IdGenerator.nextId();
    public static final int INPUTFIELD_EMAIL = IdGenerator.nextId();
    public static final int BUTTON_SUBMIT = IdGenerator.nextId();
    public static final int LABEL_DIALOG_TITLE = IdGenerator.nextId();
    public InputFieldGroup formValidator;
    public UsernameValidator nicknameValidator;
    public EmailValidator emailValidator;

    /**
     * Stays false until the first submit press, and until then onEvent ignores field changes. Only
     * onValue sets it, and nothing in this class sets it back to false.
     */
    public boolean submitted = false;

    public StateForgotPassword(int id, int parent, StateContext game, boolean modal, NrgsUserCoreComponent owner) {
        super(id, parent, game, modal, owner);
    }

    @Override
    public void onEvent(int what, String id) {
        // Revalidates only the field named by what, then sets that field's validator active flag
        // to the new result; any other id is ignored.
        if (submitted) {
            if (what == INPUTFIELD_NICKNAME) {
                formValidator.validate(INPUTFIELD_NICKNAME);
                boolean valid = formValidator.isValid(INPUTFIELD_NICKNAME);
                nicknameValidator.setActive(valid);
            } else if (what == INPUTFIELD_EMAIL) {
                formValidator.validate(INPUTFIELD_EMAIL);
                boolean valid = formValidator.isValid(INPUTFIELD_EMAIL);
                emailValidator.setActive(valid);
            }
        }
    }

    /**
     * Runs from dispatchCommand, so formValidator and both field validators stay null until then,
     * while onEvent and onValue use them.
     */
    public final void setupValidators(LayoutContext view) {

        CredentialsValidator validator = new CredentialsValidator();
        StateManager<StateContext> manager = getStateManager();

        formValidator = new InputFieldGroup();
        formValidator.setListener(this);

        if (view instanceof OptionValidator) {
            // When the layout implements OptionValidator, it is passed to setListener after this
            // state.
            formValidator.setListener((OptionValidator) view);
        }

        // The nickname validator takes two localized messages, one for length and one for
        // characters, and the email validator takes one. Both share a single CredentialsValidator
        // and read the form view.
        nicknameValidator = new UsernameValidator(INPUTFIELD_NICKNAME, getStateManager().getFormView(), validator,
                localize("loc_error_username_length"), localize("loc_error_username_char"));
        emailValidator = new EmailValidator(INPUTFIELD_EMAIL, manager.getFormView(), validator,
                localize(INPUTFIELD_EMAIL_ERROR));

        formValidator.addValidator(INPUTFIELD_NICKNAME, nicknameValidator);
        formValidator.addValidator(INPUTFIELD_EMAIL, emailValidator);
    }

    @Override
    public boolean isRequired(int option) {
        // This state adds no constraint of its own and marks each option as required.
        return true;
    }

    @Override
    public boolean acceptsValue(int option, String value) {
        // Any value is accepted at this level.
        return true;
    }

    public final void submitForgotPassword() {
        // The inputs are read when submit is pressed and captured as final locals for the task.
        final String nickname = getStateManager().getFormView().getText(INPUTFIELD_NICKNAME);
        final String email = getStateManager().getFormView().getText(INPUTFIELD_EMAIL);
        final String landingPage = localize("loc_app_landing_page_url_forgot_password");
        AsyncChain.self(new ProgressTask<HashtableJsonObject>() {
            @Override
            public void process(Object request) {
                getOwner().getRequestQueue().initResetPassword(nickname, new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse event) {
                        int code = event.getCode();
                        // A reply counts as success only when it is a HashtableJsonObject with
                        // HTTP 200; a 404, or any reply that is not JSON, goes to onError with a
                        // null reason.
                        if (event instanceof HashtableJsonObject && code == HttpURLConnection.HTTP_OK) {
                            final HashtableJsonObject response = (HashtableJsonObject) event;
                            onSuccess(response);
                        } else {
                            onError(event, null);
                        }
                    }
                }, null);
            }
        })
                .onSuccessOn(AsyncExecutors.MAIN, new SuccessCallback<HashtableJsonObject>() {
                    @Override
                    public void onSuccess(HashtableJsonObject value) {
                        // A null value shows nothing. Otherwise the server message is shown with a
                        // single OK button, and pressing it tracks "Finished" and closes this
                        // popup.
                        if (value != null) {
                            final String display = value.getMessage();
                            DialogFactory.newDialog()
                                    .setTitle(localizeTitle(StateForgotPassword.this, "loc_info"))
                                    .setMessage(display)
                                    .addButton(localizeButton(StateForgotPassword.this, "loc_ok").toUpperCase(),
                                            -1)
                                    .setButtonStyle(new DialogListener() {
                                        @Override
                                        public void onDialogButton(int b) {
                                            getOwner().getSession().notifyListeners(TrackingEvent.Events.forgotPassword("Finished"));
                                            closeDialog(StateForgotPassword.this);
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .onErrorOn(AsyncExecutors.MAIN, new ErrorCallback() {
                    @Override
                    public void accept(Object event, String reason) {
                        // Errors that are not a HashtableJsonObject show no dialog. For JSON
                        // errors the code picks the title, and the text falls back to one resolved
                        // for this class when the server sent no message.
                        if (event instanceof HashtableJsonObject) {
                            final HashtableJsonObject response = (HashtableJsonObject) event;
                            int code = response.getCode();
                            ErrorMapper mediator = getOwner().getRouter();
                            String title = mediator.resolveString(code);
                            String display = response.getMessage();
                            if (display == null) {
                                display = mediator.resolveTyped(code, StateForgotPassword.class);
                            }
                            ErrorDialog.showOkMessage(title, display, getContext().getLocalizer());
                        }
                    }
                }).start();

    }


    /**
     * These static helpers are used from the anonymous callbacks to reach close and localize on
     * the given state.
     */
    public static void closeDialog(StateForgotPassword stateForgotPassword) {
        stateForgotPassword.close();
    }

    public static String localizeButton(StateForgotPassword stateForgotPassword, String ok_button) {
        return stateForgotPassword.localize(ok_button);
    }

    public static String localizeTitle(StateForgotPassword stateForgotPassword, String info) {
        return stateForgotPassword.localize(info);
    }

    @Override
    public void onValue(int id) {
        // The base handler runs first for every id. A submit press sets submitted and then either
        // starts the request or, when a field is invalid, passes the view to
        // ViewUtils.releaseWidget.
        super.onValue(id);
        if (BUTTON_SUBMIT == id) {
            submitted = true;
            // Both validate calls run before the check, so each field is evaluated even when the
            // other one is invalid.
            formValidator.validate(INPUTFIELD_NICKNAME);
            formValidator.validate(INPUTFIELD_EMAIL);
            if (formValidator.isValid(INPUTFIELD_EMAIL) && formValidator.isValid(INPUTFIELD_NICKNAME)) {
                submitForgotPassword();
            } else {
                ViewUtils.releaseWidget(getStateManager().getView());
            }
        } else if (StatePopupBase.BUTTON_CLOSE == id) {
            // Close records "Cancelled" after the base handler has already run for it.
            getOwner().getSession().notifyListeners(TrackingEvent.Events.forgotPassword("Cancelled"));
        }
    }

    @Override
    public void dispatchCommand(LayoutContext view) {
        super.dispatchCommand(view);
        view.setLabel(LABEL_DIALOG_TITLE, localize(LABEL_DIALOG_TITLE_TEXT));
        view.setLabel(LABEL_NICKNAME, localize(INPUTFIELD_NICKNAME_TEXT));
        // Both input badges start empty.
        view.setBadge(INPUTFIELD_NICKNAME, null);
        view.setLabel(LABEL_EMAIL, localize(INPUTFIELD_EMAIL_TEXT));
        view.setBadge(INPUTFIELD_EMAIL, null);
        view.setButton(BUTTON_SUBMIT, localize(BUTTON_SUBMIT_TEXT).toUpperCase(), "hint: send");

        // setupValidators runs after the listener is added but still inside dispatchCommand; a
        // submit press arriving before dispatchCommand would find formValidator null.
        view.getButtonView().addListener(this);
        setupValidators(view);
    }

    @Override
    public void onEnter(int what, Object view) {
        super.onEnter(what, view);
        // Both fields are blanked each time the popup is entered, while submitted keeps its value
        // from earlier visits.
        getStateManager().getFormView().setText(INPUTFIELD_NICKNAME, "");
        getStateManager().getFormView().setText(INPUTFIELD_EMAIL, "");
    }

    @Override
    public boolean isDismissable(boolean force) {
        // Always dismissable, whatever the value of force.
        return true;
    }
}
