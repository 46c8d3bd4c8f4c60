/*
 * Runs a popup where the user enters the current password and a new one, then sends the change to
 * the server. dispatchCommand fills the labels, registers the state as a field listener and builds
 * the validator group. Field events are validated through onEvent, and revalidate runs on the
 * change click, but onEvent checks nothing until that first click has set submitted. When both
 * fields pass, submitPasswordChange sends the request with the session token and keeps the state
 * busy until it ends. Success is reported with an event and failure through showError; returning
 * from a message box empties both fields and clears validation.
 */
package com.rennonex.app.mvc.components.nrgs_user_fun.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.ErrorCallback;
import unnamed.ErrorDialog;
import unnamed.LabelSource;
import unnamed.StateContext;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.InputFieldGroup;
import unnamed.LayoutContext;
import unnamed.LoginApi;
import unnamed.MessageBoxComponent;
import unnamed.NrgsUserFunComponent;
import unnamed.ObservableListener;
import unnamed.OptionValidator;
import unnamed.CredentialsValidator;
import unnamed.PasswordValidator;
import unnamed.RegexValidator;
import unnamed.FlagValidator;
import unnamed.SuccessCallback;
import unnamed.ViewUtils;
import unnamed.ErrorMapper;

public class StateUpdatePassword extends StatePopupBase<NrgsUserFunComponent, StateContext> implements ObservableListener {
	public static final int LABEL_TITLE = IdGenerator.nextId();
	public static final int INPUTFIELD_NEW_PW = IdGenerator.nextId();
	public static final int INPUTFIELD_PASSWORD = IdGenerator.nextId();
	public static final int BUTTON_CHANGE = IdGenerator.nextId();
	public static final int LABEL_PASSWORD = IdGenerator.nextId();
	public static final int LABEL_NEW_PW = IdGenerator.nextId();

	/**
	 * Key for setBusyFor, so the busy flag raised before the request is lowered under the same key
	 * by the finalizer.
	 */
	private static final int CHANGE_PASSWORD_TASK = IdGenerator.nextId();
	public InputFieldGroup validators;
	public FlagValidator identicalValidator;
	/**
	 * Stays false until the change button is pressed, so typing shows no errors before the first
	 * submit attempt; nothing in this class resets it.
	 */
	public boolean submitted;

	public StateUpdatePassword(int id, int order, StateContext context, boolean paused, NrgsUserFunComponent component) {
		super(id, order, context, paused, component);
	}


	@Override
	public void onEvent(final int id, final String text) {
		if (this.submitted) {
			if (id == INPUTFIELD_NEW_PW) {
				LabelSource form = this.getStateManager().getFormView();
				// The flag on the new-password field is recomputed only when that field changes.
				// It is set when the old password has fewer than three characters, the new one is
				// empty, or the two differ. Example: old "abc" and new "abc" make pwFilled and
				// newPwFilled true and the texts equal, so the flag is cleared.
				boolean pwFilled = form.getLabel(INPUTFIELD_PASSWORD) != null && form.getLabel(INPUTFIELD_PASSWORD).length() > 2;
				boolean newPwFilled = form.getLabel(INPUTFIELD_NEW_PW) != null && form.getLabel(INPUTFIELD_NEW_PW).length() > 0;
				boolean isFail = !pwFilled || !newPwFilled || !form.getLabel(INPUTFIELD_NEW_PW).equals(form.getLabel(INPUTFIELD_PASSWORD));
				identicalValidator.setActive(isFail);
				// The new-password field's active state follows the flag just computed.
				validators.setFieldActive(INPUTFIELD_NEW_PW, identicalValidator.isActive());
			}

			// Every event after the first submit validates the field that raised it, whichever
			// field that is.
			validators.validate(id);
		}
	}

	/**
	 * Repeats the flag computation from onEvent before revalidating the whole group, so an edit
	 * made only to the old-password field is still counted when the button is pressed.
	 */
	public final void revalidate() {
		LabelSource form = this.getStateManager().getFormView();
		boolean pwFilled = form.getLabel(INPUTFIELD_PASSWORD) != null && form.getLabel(INPUTFIELD_PASSWORD).length() > 2;
		boolean newPwFilled = form.getLabel(INPUTFIELD_NEW_PW) != null && form.getLabel(INPUTFIELD_NEW_PW).length() > 0;
		boolean isFail = !pwFilled || !newPwFilled || !form.getLabel(INPUTFIELD_NEW_PW).equals(form.getLabel(INPUTFIELD_PASSWORD));
		identicalValidator.setActive(isFail);
		validators.setFieldActive(INPUTFIELD_NEW_PW, identicalValidator.isActive());

		this.validators.revalidate();
	}

	public final void initValidators(LayoutContext vl) {
		CredentialsValidator pwRules = new CredentialsValidator();
		this.validators = new InputFieldGroup();

		LabelSource form = this.getStateManager().getFormView();
		RegexValidator oldPw = new RegexValidator(INPUTFIELD_PASSWORD, form, ".+", localize("loc_password_cannot_be_null"));
		PasswordValidator newPw = new PasswordValidator(INPUTFIELD_NEW_PW, form, pwRules, localize("loc_register_error_invalid_password"));
		// Starts inactive; within this class its state is set only in onEvent and revalidate.
		this.identicalValidator = new FlagValidator(INPUTFIELD_NEW_PW, false, localize("loc_passwords_cannot_be_identical"));

		this.validators.addValidator(INPUTFIELD_PASSWORD, oldPw);
		this.validators.addValidator(INPUTFIELD_NEW_PW, newPw);
		this.validators.addValidator(INPUTFIELD_NEW_PW, this.identicalValidator);

		// The layout is added to the group as an extra validator only when it implements
		// OptionValidator.
		if (vl instanceof OptionValidator) {
			this.validators.addValidator((OptionValidator) vl);
		}
	}

	/**
	 * When the error is a ServerResponse, the title comes from the mapper for its code. A non-null
	 * message passed in always wins over the mapper's default text. A non-HTTP error with no
	 * message shows a dialog with null title and null text.
	 */
	public final void showError(Object error, String defaultMessage) {
		ErrorMapper errorMessages = this.getOwner().getErrorMessages();
		ServerResponse response = error instanceof ServerResponse ? (ServerResponse) error : null;
		String title = response != null ? errorMessages.getMessage(response.getCode()) : null;

		String text = defaultMessage;

		if (text == null) {
			text = response != null ? errorMessages.getDefaultMessage(response.getCode(), StateUpdatePassword.class) : null;
		}

		ErrorDialog.show(title, text, this.getController().getContext());
	}

	public final void submitPasswordChange() {
		LabelSource form = this.getStateManager().getFormView();
		String currentPassword = form.getLabel(INPUTFIELD_PASSWORD);
		String newPassword = form.getLabel(INPUTFIELD_NEW_PW);

		// If either field has no text object, the method returns without raising busy state or
		// sending anything.
		if (newPassword == null || currentPassword == null) {
			return;
		}

		// Busy is raised before the token lookup and the request; the finalizer registered below
		// lowers it again.
		this.setBusyFor(CHANGE_PASSWORD_TASK, true);
		String token = ((AppStateRouter) this.findComponent(AppStateRouter.COMPONENT_KEY)).getSessionToken();

		LoginApi.changePassword(this.getOwner().getRequestSender(), token, currentPassword, newPassword, this.getOwner().getUserData())
				.setSuccessHandler(new SuccessCallback<Object>() {
					@Override
					public void onSuccess(Object value) {
						// Success is reported to this state's listeners as a Boolean TRUE event.
						StateUpdatePassword.this.sendEvent(Boolean.TRUE);
					}
				})
				.setErrorHandler(new ErrorCallback() {
					@Override
					public void accept(Object error, String errorMessage) {
						StateUpdatePassword.this.showError(error, errorMessage);
					}
				})
				.setFinalizer(new Runnable() {
					@Override
					public void run() {
						StateUpdatePassword.this.setBusyFor(CHANGE_PASSWORD_TASK, false);
					}
				}).execute();
	}

	@Override
	public void onClick(final int id) {
		if (id == BUTTON_CHANGE) {
			this.submitted = true;
			this.revalidate();
			ViewUtils.hideKeyboard(this.getStateManager().getView());

			boolean oldPwIsValid = this.validators.isValid(INPUTFIELD_PASSWORD);
			// The new password is checked only if the old one passed, so the request goes out only
			// when both are valid.
			boolean newPwIsValid = oldPwIsValid && this.validators.isValid(INPUTFIELD_NEW_PW);

            if (oldPwIsValid && newPwIsValid) {
                this.submitPasswordChange();
            }
		} else if (id == StatePopupBase.BUTTON_CLOSE) {
			ViewUtils.hideKeyboard(this.getStateManager().getView());
		}

		// Every click, including change and close, is passed on to the base popup after the local
		// handling.
		super.onClick(id);
	}

	@Override
	public void dispatchCommand(LayoutContext vl) {
		super.dispatchCommand(vl);

		vl.setLabel(LABEL_TITLE, localize("loc_update_password_title").toUpperCase());
		vl.setLabel(LABEL_PASSWORD, localize("loc_enter_old_password"));
		vl.setLabel(LABEL_NEW_PW, localize("loc_enter_new_password"));
		vl.setInputText(INPUTFIELD_PASSWORD, null);
		vl.setInputText(INPUTFIELD_NEW_PW, null);
		vl.setButton(BUTTON_CHANGE, localize("loc_update_profile_buttons").toUpperCase(), null);
		// The listener is registered before the validators exist; onEvent touches them only after
		// submitted is set, and by then initValidators has run.
		vl.getEvents().addListener(this);

		this.initValidators(vl);
	}

	@Override
	public void onResume2(int id, Object data) {
		super.onResume2(id, data);

		if (id == MessageBoxComponent.StateIds.MESSAGE_BOX) {
			LabelSource form = this.getStateManager().getFormView();
			// On return from a message box, both password fields are emptied and the validation
			// state is cleared.
			form.setText(INPUTFIELD_PASSWORD, "");
			form.setText(INPUTFIELD_NEW_PW, "");
			this.validators.clear();
		}
	}
}
