/*
 * Shows a popup with one email input and an update button for changing the user's email.
 * dispatchCommand builds the fields and a new InputFieldGroup that holds the email validator, plus
 * the view itself when it validates. Pressing update validates the field, stores the typed address
 * in newEmail, marks progressId busy and sends the change request with a localized landing-page
 * URL. onResponse clears the busy flag and then either stores the new email and sends a success
 * event, or shows one error dialog. After the first submit, every input change revalidates its
 * field.
 */
package com.rennonex.app.mvc.components.nrgs_user_fun.states;

import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.ErrorDialog;
import unnamed.ErrorMapper;
import unnamed.ErrorResponse;
import unnamed.EmailValidator;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.InputFieldGroup;
import unnamed.LayoutContext;
import unnamed.NrgsUserFunComponent;
import unnamed.ObservableListener;
import unnamed.OptionValidator;
import unnamed.ResponseCallback;
import unnamed.UserModel;
import unnamed.CredentialsValidator;
import unnamed.ViewUtils;
import unnamed.StateContext;

/**
 * Provides the interface for updating the email address of the current user.
 */
public class StateUpdateEmail extends StatePopupBase<NrgsUserFunComponent, StateContext>
        implements ObservableListener, ResponseCallback {
    private static final String LABEL_EMAIL_TEXT = "loc_update_email_new_email";

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_EMAIL = IdGenerator.nextId();

    public static final int INPUTFIELD_EMAIL = IdGenerator.nextId();
    public static final int BUTTON_UPDATE = IdGenerator.nextId();

    /**
     * Set from the owner in dispatchCommand; handleUpdateResponse writes the new email into it
     * only on success.
     */
    public UserModel accountData;

    /**
     * Captured when the request is sent, so the stored email is exactly the one sent, even if the
     * input changes meanwhile.
     */
    public String newEmail;
    public boolean submitted;
    /**
     * Maintains input form fields and validation results.
     */
    public InputFieldGroup inputForm;
    /**
     * Busy key unique to each instance, set before the request and cleared first thing in
     * onResponse.
     */
    public final int progressId = IdGenerator.nextId();

    public StateUpdateEmail(int stateId, int category, StateContext context, boolean useStack, NrgsUserFunComponent owner) {
        super(stateId, category, context, useStack, owner);
    }

    @Override
    public void onEvent(int inputFieldId, String value) {
        if (submitted) {
            inputForm.validate(inputFieldId);
        }
    }

    @Override
    public void onResponse(ServerResponse result) {
        setBusyFor(progressId, false);
        // Connection errors are checked first and always get the mapped dialog. A successful
        // update sends the true event. Otherwise the generic dialog appears only if
        // handleUpdateResponse has not already shown a server message, so one failure never shows
        // two dialogs.
        if (result.getStatusCode() == NetworkCallContext.CONNECTION_ERROR) {
            showErrorDialog(result, null);
        }
        else if (handleUpdateResponse(result)) {
            sendEvent(true);
        }
        else if (!(result instanceof ErrorResponse) || ((ErrorResponse) result).getMessage() == null) {
            // The generic dialog is shown only when handleUpdateResponse has not already shown
            // one with the server message.
            showErrorDialog(result, null);
        }
    }

    /**
     * Processes the result of the email change request. On status code 200 the new
     * email is stored in the account data. Otherwise the error message of the
     * response is shown if there is one.
     *
     * @param result The request result
     * @return true If the status code is 200, false otherwise
     */
    public final boolean handleUpdateResponse(ServerResponse result) {
        // Only an ErrorResponse can count as success here, and only with HTTP_OK; any other
        // response type returns false without showing anything.
        if (result instanceof ErrorResponse) {
            ErrorResponse e = (ErrorResponse) result;
            int statusCode = result.getStatusCode();
            String message = e.getMessage();

            if (statusCode == NetworkCallContext.HTTP_OK) {
                accountData.setEmail(newEmail);
                return true;
            }
            else if (message != null) {
                showErrorDialog(result, message);
            }
        }
        return false;
    }

    public final void addEmailInput(LayoutContext view) {
        CredentialsValidator result = new CredentialsValidator();
        // The validator reads the email field from the form view and reports the localized
        // invalid-email text when it fails.
        inputForm.addValidator(INPUTFIELD_EMAIL, new EmailValidator(INPUTFIELD_EMAIL, getStateManager().getFormView(), result, localize("loc_register_error_invalid_email")));
    }

    public final void showErrorDialog(ServerResponse result, String message) {
        ErrorMapper messages = getOwner().getErrorMessages();
        ErrorDialog.showOkMessage(messages.titleFor(result.getStatusCode()),
                message == null ? messages.messageFor(result.getStatusCode(), StateUpdateEmail.class): message,
                getController().getContext());
    }

    @Override
    public void onValue(int buttonId) {
        if (buttonId == BUTTON_UPDATE) {
            submitted = true;
            // The group is reset before isValid checks the email field, and the request goes out
            // only when that check passes.
            inputForm.clear();
            ViewUtils.hideKeyboard(getStateManager().getView());

            if (inputForm.isValid(INPUTFIELD_EMAIL)) {
                newEmail = getStateManager().getFormView().getText(INPUTFIELD_EMAIL);
                setBusyFor(progressId, true);
                String url = localize("loc_app_landing_page_url_changeemail");
                getOwner().getRequestSender().requestEmailChange(newEmail, url, this, null);
            }
        }
        else if (buttonId == BUTTON_CLOSE) {
            ViewUtils.hideKeyboard(getStateManager().getView());
        }

        // The base class still handles every button, including close, after the keyboard is
        // hidden.
        super.onValue(buttonId);
    }

    @Override
    public void dispatchCommand(LayoutContext view) {
        super.dispatchCommand(view);
        accountData = getOwner().getUserData();

        view.addField(LABEL_TITLE, localize("loc_update_email_title"));
        view.addField(LABEL_EMAIL, localize(LABEL_EMAIL_TEXT));
        view.addInput(INPUTFIELD_EMAIL, null);
        String button = localize("loc_update_profile_buttons").toUpperCase();
        view.addButton(BUTTON_UPDATE, button, null);
        view.getListeners().add(this);

        // A fresh group is built on each dispatchCommand, so validators from an earlier view are
        // dropped.
        inputForm = new InputFieldGroup();
        if (view instanceof OptionValidator) {
            inputForm.addValidator((OptionValidator) view);
        }
        addEmailInput(view);
    }



    @Override
    public void onResume2(int prevState, Object args) {
        super.onResume2(prevState, args);
    }
}
