/*
 * Runs a popup where the user picks a security question, types an answer and confirms with the
 * account password. On every entry except a return from the value picker or a message box, the
 * question list is fetched and the selection is reset. The question button opens a picker that
 * stores the chosen index and shows the question text. The update button validates the password,
 * the selection and the answer; if all three pass, they are posted and the user data is updated on
 * success. Busy state is keyed by operation-name strings, and errors appear in an ErrorDialog
 * titled by the mapper.
 */
package com.rennonex.app.mvc.components.nrgs_user_fun.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.List;

import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.ButtonPanel;
import unnamed.ErrorCallback;
import unnamed.ErrorDialog;
import unnamed.ErrorMapper;
import unnamed.LabelSource;
import unnamed.StateContext;
import unnamed.GameHelpers;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.InputFieldGroup;
import unnamed.LayoutContext;
import unnamed.MessageBoxComponent;
import unnamed.NrgsUserFunComponent;
import unnamed.ObservableListener;
import unnamed.OptionValidator;
import unnamed.SecurityQuestionsModel;
import unnamed.RegexValidator;
import unnamed.AsyncExecutors;
import unnamed.SelectValidator;
import unnamed.StateManager;
import unnamed.SuccessCallback;
import unnamed.ValueProvider;
import unnamed.ViewClickListener;
import unnamed.Pair;
import unnamed.ViewUtils;

public class StateUpdateSecurityQuestion extends StatePopupBase<NrgsUserFunComponent, StateContext> implements ViewClickListener, ObservableListener {

	private static final String OPERATION_FETCH_SEC_QUESTIONS = "fetch_sec_questions";
	private static final String OPERATION_UPDATE_SEC_QUESTION = "update_sec_question";
	/**
	 * Pattern for the answer, checked by answerValidator; it is anchored at both ends and ends in
	 * +, so an empty answer never matches.
	 */
	private static final String SECURITY_ANSWER_REGEX = "^[0-9a-zA-Z\u0430\u0410-\\u044F\\u0451\\u00C1\\u00C4\\u00C9\\u00CD\\u00DA\\u00D3\\u00D6\\u00DC\\u00DF\\u00E1\\u00E4\\u00E9\\u00ED\\u00FA\\u00F3\\u00F6\\u00FC\\u0104\\u0105\\u0106\\u0107\\u0118\\u0119\\u0141\\u0142\\u0143\\u0144\\u0150\\u0151\\u015A\\u015B\\u0170\\u0171\\u0179\\u017A\\u017B\\u017C''-'.\\-/\\s]+$";
	public static final int LABEL_TITLE = IdGenerator.nextId();
	public static final int INPUTFIELD_SECURITY_QUESTION_ANSWER = IdGenerator.nextId();
	public static final int BUTTON_SECURITY_QUESTIONS = IdGenerator.nextId();
	public static final int BUTTON_UPDATE = IdGenerator.nextId();
	public static final int INPUTFIELD_PASSWORD = IdGenerator.nextId();
	public static final int LABEL_ENTER_PASSWORD = IdGenerator.nextId();
	public static final int LABEL_SEC_QUESTION = IdGenerator.nextId();
	public static final int LABEL_SEC_ANSWER = IdGenerator.nextId();

	/**
	 * Index into the question list; null until the user picks a question, and set back to null
	 * after each fetch.
	 */
	public Integer selectedIndex;

	public InputFieldGroup validators;
	/**
	 * Filled by the fetch in onInTransitionComplete. submitSecurityQuestion reads the question
	 * text from here, while the picker and the success handler read the account model's list, so
	 * the same index has to be valid in both.
	 */
	public String[] questions;
	public String chooseQuestionText;
	public RegexValidator passwordValidator;

	public RegexValidator answerValidator;

	/**
	 * Set by the first update click; before that, field events trigger no validation.
	 */
	public boolean submitted;

	public StateUpdateSecurityQuestion(int id, int order, StateContext context, boolean paused, NrgsUserFunComponent component) {
		super(id, order, context, paused, component);
	}

	@Override
	public void onEvent(final int id, final String text) {
		if (this.submitted) {
			this.validators.validate(id);
		}
	}

	public final void revalidate() {
		this.validators.revalidate();
	}

	/**
	 * The title always comes from the mapper for the code; a non-null text passed in replaces the
	 * mapper's default text.
	 */
	public final void showError(int code, String text) {
		ErrorMapper errorMessages = this.getOwner().getErrorMessages();
		ErrorDialog.show(errorMessages.getMessage(code), text == null ? errorMessages.getDefaultMessage(code, StateUpdateSecurityQuestion.class) : text, this.getController().getContext());
	}

	public void submitSecurityQuestion() {
		String answer = this.getStateManager().getFormView().getLabel(INPUTFIELD_SECURITY_QUESTION_ANSWER);
		String password = this.getStateManager().getFormView().getLabel(INPUTFIELD_PASSWORD);
		// Unboxes selectedIndex, so this may run only after the select validator has confirmed
		// that a question is picked, as onClick ensures.
		String question = this.questions[this.selectedIndex];
		// There is no finalizer here, so the success handler and the error handler each lower the
		// busy flag themselves.
		this.setBusyFor(OPERATION_UPDATE_SEC_QUESTION, true);
		AsyncChain.self(GameHelpers.createPostTask(this.getOwner().getRequestSender(), question, answer, password)).onSuccessOn(AsyncExecutors.DEFAULT, new SuccessCallback<Object>() {

            @Override
            public void onSuccess(final Object value) {
                // Stores the chosen question on the user data before reporting success with a TRUE
                // event.
                StateUpdateSecurityQuestion.this.getOwner().getUserData().setSecurityQuestion(StateUpdateSecurityQuestion.this.getOwner().getModels().getAccountModel().getSecurityQuestions()[StateUpdateSecurityQuestion.this.selectedIndex]);
                StateUpdateSecurityQuestion.this.setBusyFor(OPERATION_UPDATE_SEC_QUESTION, false);
                StateUpdateSecurityQuestion.this.sendEvent(Boolean.TRUE);
            }
        }).setErrorHandler(new ErrorCallback() {

            @Override
            public void accept(final Object error, final String defaultMessage) {
                StateUpdateSecurityQuestion.this.setBusyFor(OPERATION_UPDATE_SEC_QUESTION, false);

                if (error instanceof ServerResponse) {
                    StateUpdateSecurityQuestion.this.showError(((ServerResponse) error).getCode(), defaultMessage);
                } else {
                    // An error that is not a ServerResponse falls back to a fixed mapper code.
                    StateUpdateSecurityQuestion.this.showError(2000, defaultMessage);
                }
            }
        }).execute();
	}

	@Override
	public void onClick(int id) {
		if (id == BUTTON_SECURITY_QUESTIONS) {
			ViewUtils.hideKeyboard(this.getStateManager().getView());

			this.getOwner().createSecurityQuestionDialog().setSuccessHandler(new SuccessCallback<Pair<Integer, Object>>() {

                @Override
                public void onSuccess(final Pair<Integer, Object> value) {
                    // A null result leaves the previous selection and the button text unchanged.
                    if (value != null) {
                        StateUpdateSecurityQuestion.this.selectedIndex = value.first;
                        SecurityQuestionsModel questionList = StateUpdateSecurityQuestion.this.getOwner().getModels().getAccountModel();
                        StateUpdateSecurityQuestion.this.getStateManager().getLabelView().setText(BUTTON_SECURITY_QUESTIONS, questionList.getSecurityQuestions()[StateUpdateSecurityQuestion.this.selectedIndex]);
                        // Validates the selection at once, even before submitted is set.
                        StateUpdateSecurityQuestion.this.validators.validate(BUTTON_SECURITY_QUESTIONS);
                    }
                }
            }).execute();
		} else if (id == BUTTON_UPDATE) {
			this.submitted = true;
			this.revalidate();
			
			ViewUtils.hideKeyboard(this.getStateManager().getView());
			// All three fields must pass, and the && stops at the first one that fails.
			boolean isFormValid = this.validators.isValid(INPUTFIELD_PASSWORD) && this.validators.isValid(BUTTON_SECURITY_QUESTIONS) && this.validators.isValid(INPUTFIELD_SECURITY_QUESTION_ANSWER);

			if (isFormValid) {
				this.submitSecurityQuestion();
			}

		} else if (id == StatePopupBase.BUTTON_CLOSE) {
			ViewUtils.hideKeyboard(this.getStateManager().getView());
		}
		super.onClick(id);
	}

	@Override
	public void dispatchCommand(LayoutContext vl) {
		super.dispatchCommand(vl);
		StateManager<StateContext> stateManager = this.getStateManager();
		ButtonPanel attachments = stateManager.getButtons();
		LabelSource form = stateManager.getFormView();

		vl.setLabel(LABEL_TITLE, localize("loc_update_security_question_title").toUpperCase());
		this.chooseQuestionText = localize("loc_choose_security_question");
		vl.setButton(BUTTON_SECURITY_QUESTIONS, this.chooseQuestionText, "security questions");
		vl.setInputText(INPUTFIELD_PASSWORD, null);
		vl.setInputText(INPUTFIELD_SECURITY_QUESTION_ANSWER, null);
		vl.setButton(BUTTON_UPDATE, localize("loc_update_profile_buttons").toUpperCase(), null);
		vl.setLabel(LABEL_ENTER_PASSWORD, localize("loc_enter_password"));
		vl.setLabel(LABEL_SEC_QUESTION, localize("loc_security_question"));
		vl.setLabel(LABEL_SEC_ANSWER, localize("loc_security_answer"));

		// On each dispatch the button shows the placeholder again and the answer field starts
		// empty.
		this.getStateManager().getLabelView().setText(BUTTON_SECURITY_QUESTIONS, localize("loc_choose_security_question"));
		form.setText(INPUTFIELD_SECURITY_QUESTION_ANSWER, "");

		// Connects this state to the button panel for clicks and to the form for field events,
		// which arrive in onEvent.
		attachments.onAttach(this);

		form.addListener(this);

		this.validators = new InputFieldGroup();
		boolean hasInputBlockers = vl instanceof OptionValidator;
		if (hasInputBlockers) {
			this.validators.addValidator((OptionValidator) vl);
		}

		// The provider returns the placeholder text while selectedIndex is null and the model's
		// question text otherwise; the same placeholder is passed as this validator's reference
		// value.
		this.validators.addValidator(BUTTON_SECURITY_QUESTIONS, new SelectValidator(BUTTON_SECURITY_QUESTIONS, new ValueProvider<String>() {
			@Override
			public String get() {
				if (StateUpdateSecurityQuestion.this.selectedIndex == null) {
					return StateUpdateSecurityQuestion.this.chooseQuestionText;
				}

				return StateUpdateSecurityQuestion.this.getOwner().getModels().getAccountModel().getSecurityQuestions()[StateUpdateSecurityQuestion.this.selectedIndex];
			}
		}, this.chooseQuestionText, false, localize("loc_register_security_question_label")));
		this.answerValidator = new RegexValidator(INPUTFIELD_SECURITY_QUESTION_ANSWER, this.getStateManager().getFormView(), SECURITY_ANSWER_REGEX, localize("loc_security_question_not_null_no_specials"));
		this.validators.addValidator(INPUTFIELD_SECURITY_QUESTION_ANSWER, this.answerValidator);
		this.passwordValidator = new RegexValidator(INPUTFIELD_PASSWORD, form, ".+", localize("loc_password_cannot_be_null"));
		this.validators.addValidator(INPUTFIELD_PASSWORD, this.passwordValidator);

		if (hasInputBlockers) {
			this.validators.addValidator((OptionValidator) vl);
		}
	}

	@Override
	public void onInTransitionComplete(int id, Object e) {
		super.onInTransitionComplete(id, e);
		// The question list is fetched again on every entry except a return from the value picker
		// or a message box, so picking a question or closing an error does not trigger a reload.
		if (id != AppStateRouter.StateType.VALUE_PICKER && id != MessageBoxComponent.StateIds.MESSAGE_BOX) {
			// The finalizer lowers the busy flag. A successful fetch resets selectedIndex, because
			// an index from the earlier list may not match the new one.
			this.setBusyFor(OPERATION_FETCH_SEC_QUESTIONS, true);
			GameHelpers.createVariantListTask(this.getOwner().getRequestSender(), this.getOwner().getAccountModel()).onSuccessOn(AsyncExecutors.DEFAULT, new SuccessCallback<List<String>>() {

				@Override
				public void onSuccess(final List<String> value) {
					StateUpdateSecurityQuestion.this.questions = value.toArray(new String[0]);
					StateUpdateSecurityQuestion.this.selectedIndex = null;
				}
			}).setFinalizer(new Runnable() {

                @Override
                public void run() {
                    StateUpdateSecurityQuestion.this.setBusyFor(OPERATION_FETCH_SEC_QUESTIONS, false);
                }
            }).executeWith(null);
		}
	}

	@Override
	public void onResume2(int id, Object data) {
		super.onResume2(id, data);

		if (id == MessageBoxComponent.StateIds.MESSAGE_BOX) {
			// After a message box only the password is cleared; the chosen question and the answer
			// stay in place.
			this.getStateManager().getFormView().setText(INPUTFIELD_PASSWORD, "");
			this.validators.clear();
		}
	}
}
