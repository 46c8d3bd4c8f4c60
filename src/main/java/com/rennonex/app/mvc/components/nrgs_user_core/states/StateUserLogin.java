/*
 * Drives a login popup. dispatchCommand lays out the labels, the nickname and password fields and
 * the login and help buttons, and builds the validators that onValue and onEvent depend on, so it
 * must run before either of them. A valid login press runs a chain of steps through performLogin:
 * login, load the user, the policy chains, the menu, favourites and bonus tasks, a rank refresh,
 * the user task, a coin-pack stage update and a profile task. On success it records tracking,
 * resets the shop and quest models, notifies the listener and sends the LOGIN result. On failure
 * it shows an error dialog and can lock the popup, and the lock is stored in UserData so that
 * onEnter restores it.
 */
package com.rennonex.app.mvc.components.nrgs_user_core.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Set;

import unnamed.ActionDispatcher;
import unnamed.VipLevel;
import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.NrgsUserCoreComponent;
import unnamed.ChallengeNotifier;
import unnamed.ComponentProvider;
import unnamed.CoinShopComponent;
import unnamed.CompletionCallback;
import unnamed.ConsentDefinitions;
import unnamed.DataModel;
import unnamed.ErrorCallback;
import unnamed.ErrorDialog;
import unnamed.ErrorMapper;
import unnamed.GameHelpers;
import unnamed.GameHost;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.InputFieldGroup;
import unnamed.LayoutContext;
import unnamed.LoginApi;
import unnamed.Logger;
import unnamed.MenuComponent;
import unnamed.ModelObserver;
import unnamed.NrgsApiClient;
import unnamed.NrgsUserFunComponent;
import unnamed.ObservableListener;
import unnamed.OptionValidator;
import unnamed.PolicyHelper;
import unnamed.PolicyService;
import unnamed.ProfileState;
import unnamed.QuestComponent;
import unnamed.RoomListUtils;
import unnamed.AsyncExecutors;
import unnamed.FlagValidator;
import unnamed.DefaultJsonResponse;
import unnamed.SuccessCallback;
import unnamed.TaskFactory;
import unnamed.TrackingEvent;
import unnamed.PlayerVipStatus;
import unnamed.UserData;
import unnamed.UserModel;
import unnamed.ViewUtils;
import unnamed.ActionUtils;

public class StateUserLogin extends StatePopupBase<NrgsUserCoreComponent, AppContext> implements ObservableListener, ModelObserver, OptionValidator
{

	/**
	 * Localization keys passed to localize(); the title and the login button text are uppercased
	 * after lookup.
	 */
	private static final String			LABEL_TITLE_TEXT						= "loc_welcome_back";
	private static final String			LABEL_SUBTITLE_TEXT						= "loc_welcome_back_log_in_description";
	private static final String			INPUTFIELD_NICKNAME_TEXT				= "loc_login_nickname";
	private static final String			INPUTFIELD_PASSWORD_TEXT				= "loc_login_password";
	private static final String			INPUTFIELD_NICKNAME_ERROR_TEXT			= "loc_login_nickname_required";
	private static final String			INPUTFIELD_PASSWORD_ERROR_TEXT			= "loc_login_password_required";
	private static final String			BUTTON_LOGIN_TEXT						= "loc_login_button";
	private static final String			LABEL_COMEBACK_TEXT						= "loc_welcome_back_log_in_come_back";
	private static final String			BUTTON_TROUBLE_TEXT						= "loc_welcome_having_trouble_logging_in";

	/**
	 * View ids taken from IdGenerator.nextId() once, at class initialization; the layout, the
	 * validator group and the form view all address elements by these values.
	 */
	public static final int				LABEL_TITLE								= IdGenerator.nextId();
	public static final int				LABEL_SUBTITLE							= IdGenerator.nextId();
	public static final int				LABEL_NICKNAME							= IdGenerator.nextId();
	public static final int				LABEL_PASSWORD							= IdGenerator.nextId();
	public static final int				LABEL_ERROR								= IdGenerator.nextId();
	public static final int				INPUTFIELD_NICKNAME						= IdGenerator.nextId();
	public static final int				INPUTFIELD_PASSWORD						= IdGenerator.nextId();
	public static final int				BUTTON_LOGIN							= IdGenerator.nextId();
	public static final int				LABEL_COMEBACK							= IdGenerator.nextId();
	public static final int				BUTTON_TROUBLE							= IdGenerator.nextId();
	public static final int				LABEL_TROUBLE							= IdGenerator.nextId();
	/**
	 * Busy key set to true just before the login chain starts and cleared in both the success
	 * handler and the error handler.
	 */
	private static final int			TASK_LOGIN								= IdGenerator.nextId();

	public static final String			PROPERTY_ERROR							= "propertyLoginError";

	public InputFieldGroup				inputValidator;

	/**
	 * Created inactive in initInputFields and toggled by onEvent as the field's text gets longer
	 * than two characters.
	 */
	public FlagValidator				nicknameField, passwordField;
	/**
	 * Set on the first login press and never reset here; from then on every text change
	 * revalidates its own field at once.
	 */
	public boolean						loginRequested;

	/**
	 * Supplied as the message of onEnter or onResume2; when it is still null, performLogin builds
	 * a default dispatcher instead.
	 */
	public ActionDispatcher				loginListener;
	
	public UserData						userData;
	public UserModel					authManager;

	public StateUserLogin(int id, int localId, AppContext app, boolean modal, NrgsUserCoreComponent msgResult)
	{
		super(id, localId, app, modal, msgResult);
		
		loginRequested = false;
		// Both references are fetched once, at construction; userData is observed only between
		// onEnter and onLeave.
		userData = getOwner().getModels().getUserCoreModel();
		authManager = getOwner().getAuthManager(); 
	}
	
	@Override
	public void onValue(int buttonId)
	{
		super.onValue(buttonId);
		
		// Both fields are validated before either result is read, so each one can report its own
		// error on the same press.
		if (BUTTON_LOGIN == buttonId)
		{
			loginRequested = true;
			inputValidator.validate(INPUTFIELD_NICKNAME);
			inputValidator.validate(INPUTFIELD_PASSWORD);
			
			if (inputValidator.isValid(INPUTFIELD_NICKNAME) && inputValidator.isValid(INPUTFIELD_PASSWORD))
			{
				performLogin();
			}
			else
			{
				// Only the failure path hides the keyboard here; performLogin hides it itself.
				ViewUtils.hideKeyboard(getStateManager().getView());
			}
		}
		else if (BUTTON_TROUBLE == buttonId)
		{
			getOwner().showLoginHelp();
		}
	}

	@Override
	public void dispatchCommand(final LayoutContext layoutContext)
	{
		super.dispatchCommand(layoutContext);
		
		layoutContext.setLabel(LABEL_TITLE, localize(StateUserLogin.LABEL_TITLE_TEXT).toUpperCase());
		layoutContext.setLabel(LABEL_SUBTITLE, localize(StateUserLogin.LABEL_SUBTITLE_TEXT));
		layoutContext.setLabel(LABEL_NICKNAME, localize(StateUserLogin.INPUTFIELD_NICKNAME_TEXT));
		layoutContext.setLabel(LABEL_PASSWORD, localize(StateUserLogin.INPUTFIELD_PASSWORD_TEXT));
		layoutContext.setLabel(LABEL_COMEBACK, localize(StateUserLogin.LABEL_COMEBACK_TEXT));
		layoutContext.setLabel(LABEL_TROUBLE, localize(StateUserLogin.BUTTON_TROUBLE_TEXT));
		// The error label starts with no text.
		layoutContext.setLabel(LABEL_ERROR, null);
		
		layoutContext.addInputField(INPUTFIELD_NICKNAME, null);
		layoutContext.addInputField(INPUTFIELD_PASSWORD, null);
		layoutContext.addButton(BUTTON_TROUBLE, null, "hint:chat");
		layoutContext.addButton(BUTTON_LOGIN, localize(StateUserLogin.BUTTON_LOGIN_TEXT).toUpperCase(), "hint:login");
		
		// Registers this state as the input listener, which routes text changes to onEvent.
		layoutContext.getInputHandler().setListener(this);
		
		// Must run here: onValue and onEvent use inputValidator, nicknameField and passwordField
		// without null checks.
		initInputFields(layoutContext);
	}

	public final void initInputFields(final LayoutContext layout)
	{
		// Each layout pass creates a new group, so validators from any earlier layout are not
		// carried over.
		inputValidator = new InputFieldGroup();
		inputValidator.addValidator(this);
		// The layout is added as an extra validator only when it implements OptionValidator.
		if (layout instanceof OptionValidator)
		{
			inputValidator.addValidator((OptionValidator) layout);
		}
		nicknameField = new FlagValidator(INPUTFIELD_NICKNAME, false, localize(INPUTFIELD_NICKNAME_ERROR_TEXT));
		passwordField = new FlagValidator(INPUTFIELD_PASSWORD, false, localize(INPUTFIELD_PASSWORD_ERROR_TEXT));
		inputValidator.addValidator(INPUTFIELD_NICKNAME, nicknameField);
		inputValidator.addValidator(INPUTFIELD_PASSWORD, passwordField);
	}

	@Override
	public boolean acceptsValue(int index, String value)
	{
		// This state's OptionValidator hooks answer false for every index and id, so per-field
		// rules come from the two FlagValidators.
		return false;
	}

	@Override
	public boolean isRequired(final int id)
	{
		return false;
	}
	
	/**
	 * Updates the validity of an input field when its text changes; a value needs more than two characters.
	 * 
	 * @param id
	 *            Editable element id.
	 * @param value
	 *            New value.
	 */
	@Override
	public void onEvent(int id, String value)
	{
		// Example: "abc" has length 3 and activates its flag, while "ab" deactivates it. The value
		// must not be null.
		boolean accept = (value.length() > 2);
		if (id == INPUTFIELD_NICKNAME)
		{
			nicknameField.setActive(accept);
		}
		else if (id == INPUTFIELD_PASSWORD)
		{
			passwordField.setActive(accept);
		}
		// Before the first login press, edits only update the flags and trigger no validation.
		if (loginRequested)
		{
			inputValidator.validate(id);
		}
	}
	@Override
	public boolean onBackPressed(boolean b)
	{
		// The back press is never consumed here; this always returns false.
		boolean handled= false;
		return handled;
	}

	public final void performLogin()
	{
		
		ViewUtils.hideKeyboard(getStateManager().getView());
		final GameHost gameHost = (GameHost) findComponent(GameHost.COMPONENT_KEY);
		final AppStateRouter appRouter = (AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY);
		final ProfileState profileState = appRouter.getShopComponent().getModels().getProfileState();
		final MenuComponent menuComponent = (MenuComponent) findComponent(MenuComponent.COMPONENT_KEY);
		final NrgsUserFunComponent accountComponent = (NrgsUserFunComponent) findComponent(NrgsUserFunComponent.COMPONENT_KEY);
		ActionDispatcher dispatcher = loginListener;
		
		// Default dispatcher, used when no listener was passed in. On completion it runs the shop
		// profile task, then the account status fetch on the background executor, and finally
		// pushes the policy update modal if consents are pending.
		if (dispatcher == null)
		{
			dispatcher = new ActionDispatcher()
			{
				@Override
				public void onActionComplete(int type, Object result)
				{
					final CoinShopComponent shopComponent = (CoinShopComponent) findComponent(CoinShopComponent.COMPONENT_KEY);
					final ProfileState shopProfile = shopComponent.getModels().getProfileState();

					TaskFactory.createProfileTask(appRouter.getAppContext(), authManager, shopProfile).thenOn(AsyncExecutors.BACKGROUND, accountComponent.fetchStatus())
						.setFinalizer(new Runnable()
						{
							@Override
							public void run()
							{
								final ConsentDefinitions consents = PolicyService.buildRequestConfig(authManager);
								if (consents != null)
								{
									getStateMachine().push(AppStateRouter.AppStateType.POLICY_UPDATE_MODAL, consents);
								}
							}
						}).start();
				}

				// The default dispatcher ignores errors.
				@Override
				public void onActionError(int index, int errorCode, String errorType)
				{
				}
			};
		}
		
		setBusyFor(TASK_LOGIN, true);
		
		final NrgsApiClient apiClient = getOwner().getApiClient();
		final ActionDispatcher listener = dispatcher;
		final AppContext appContext = appRouter.getAppContext();
		// The credentials are read from the form view at call time, after both fields have passed
		// validation.
		final String username = getStateManager().getFormView().getText(INPUTFIELD_NICKNAME);
		final String password = getStateManager().getFormView().getText(INPUTFIELD_PASSWORD);
		
		// Step order: login, then load the user, then the privacy/terms and marketing chains, then
		// the menu, favourite-games and bonus tasks, then the rank refresh, the user task, the
		// stage callback and the profile task.
		AsyncChain.self(LoginApi.login(appContext, authManager, username, password)).then(LoginApi.loadUser(apiClient, authManager))
			.thenAll(PolicyService.createPrivacyAndTermsChain(apiClient, authManager), PolicyService.createMarketingChain(apiClient, authManager))
			.thenAll(TaskFactory.createMenuTask(apiClient, menuComponent).runOn(null), RoomListUtils.createFavouriteGamesSyncTask(getController(), gameHost.getGames()).runOn(null),
					GameHelpers.createBonusCheckTask(apiClient, authManager, gameHost.getGames(), appContext.getAppSettings(), appContext.getPlayer()).runOn(null)).then(PolicyHelper.createRankRefreshTask(appRouter).runOn(null)).then(TaskFactory.createUserTask(apiClient, authManager).runOn(null)).then(new CompletionCallback()
		{	
			@Override
			public void process(Object result)
			{				
				// The router is looked up again and null-checked, so the stage update is skipped
				// if the router is absent.
				AppStateRouter appRouter = (AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY);
				if (appRouter != null)
				{
					appRouter.getModels().getMainModel().updateStage(ChallengeNotifier.NotificationType.NEW_TIMED_COINPACK_STAGE, ChallengeNotifier.QueueTarget.LOBBY);
				}
				// complete() is called after the stage update, which ends this step of the chain.
				complete();
			}
		})
		.then(TaskFactory.createProfileTask(appContext, authManager, profileState)).setSuccessHandler(new SuccessCallback<Object>()
		{
			@Override
			public void onSuccess(Object result)
			{				
				// The busy flag is cleared before the tracking and model resets run.
				setBusyFor(TASK_LOGIN, false);

				// These three values are the tracking fields. The account home falls back to
				// VipLevel.NONE when no country is set.
				String accountType = (authManager.isGuestUser()) ? "Guest" : "Registered";
				// Example: a guest user with level 5 and no VIP status is tracked as ("Guest", 5,
				// VipLevel.NONE).
				int level = authManager.getLevel();
				String accountHome = VipLevel.NONE.toString();
				final PlayerVipStatus uc = authManager.getVipStatus();
				if (uc != null)
				{
					accountHome = uc.getLevel().toString();
				}
				getOwner().getTracker().notifyListeners(
						TrackingEvent.Events.loginSuccessful(accountType, level, accountHome));
				
				((AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY)).getModels().getMainModel().clear();

				((QuestComponent) findComponent(QuestComponent.COMPONENT_KEY)).getModelsProvider().getModel().reset();
				
				// Clears any pending offer and product carried over from before the login.
				profileState.setPendingOffer(null);
				profileState.setPendingProduct(null);
	
				//finally notify the dispatcher
				final int resultCode = NrgsUserCoreComponent.Result.LOGIN;
				// Clears the login session callback before the listener is notified.
				accountComponent.getLoginSession().setCallback(null);

				if(appContext.getPendingRequest() != null)
				{
					throw null;
				}

				Logger.debug("[StateUserLogin] - login tasks succeeded");
				
				// The listener (or the default dispatcher) is notified before sendEvent reports
				// the LOGIN result to the owner.
				listener.onActionComplete(resultCode, null);
				
				sendEvent(resultCode);
			}

		}).onErrorOn(AsyncExecutors.MAIN, new ErrorCallback()
		{
			@Override
			public void accept(Object error, String type)
			{
				// Runs on the main executor. It clears the busy flag first, so the popup is usable
				// again even if a later step throws.
				setBusyFor(TASK_LOGIN, false);

				ErrorMapper errorMapper = getOwner().getErrorMapper();
				// Only ServerResponse errors produce a mapped message. For other errors, the dialog
				// receives a null message.
				ServerResponse res = (error instanceof ServerResponse) ? (ServerResponse) error : null;
				String msg = null;
				
				if (res != null)
				{
					msg = errorMapper.getMessage(res.getErrorCode());
				}
				// The error type is looked up from the code only when none was supplied and the
				// error is a ServerResponse; otherwise tracking and the dialog get the type as
				// given.
				if (type == null && res != null)
				{
					type = errorMapper.getErrorType(res.getErrorCode(), StateUserLogin.this.getClass());
				}

				getOwner().getTracker().notifyListeners(TrackingEvent.Events.loginFailed(type));
				
				// The failure is recorded on userData, the same model this state observes for
				// failedLoginAttempts.
				userData.recordLoginFailure();
				
				ErrorDialog.show(msg, type, getController().getContext());
				// Every HTTP failure locks the login view and persists the lock flag, except a
				// DefaultJsonResponse. onEnter reads the flag back, so the popup reopens locked.
				if (res != null && !(res instanceof DefaultJsonResponse))
				{
					getOwner().getModels().getUserCoreModel().setModalState(true);
					refreshLoginView(true);
				}

				// Clear password field
				getStateManager().getFormView().setText(INPUTFIELD_PASSWORD, "");
			}
		}).setFinalizer(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs after the chain ends and refreshes the game item states through the state
				// machine.
				getStateMachine().dispatchEvent(ActionUtils.create(GameHost.GameListCommands.UPDATE_GAME_ITEM_STATES));
			}
		}).start();
	}
	
	/**
	 * Called when properties of an observed data model have changed.
	 * 
	 * @param model
	 *            The data model.
	 * @param properties
	 *            Names of the properties which have been updated.
	 */
	@Override
	public void onModelChanged(DataModel model, Set<String> properties)
	{
		// Example: the fourth recorded failure (count 4) opens login help, and so does each later
		// one; a count of 3 does not.
		if (model instanceof UserData)
		{
			// Too many failed login attempts open the login help
			if (properties.contains("failedLoginAttempts"))
			{
				if ( ((UserData)model).getFailedLoginAttempts() >= 4)
				{
					getOwner().showLoginHelp();
				}
			}
		}
	}
	
	@Override
	public void setModal(boolean modal)
	{
		super.setModal(modal);
	}

	/**
	 * Called when the state is switched, entered.
	 * 
	 * @param buttonId
	 *            Passed on to the parent.
	 * @param message
	 *            Additional message when state is switched.
	 */
	@Override
	public void onEnter(int buttonId, Object message)
	{
		super.onEnter(buttonId, message);

		// A dispatcher passed as the message replaces the stored listener; any other message
		// leaves it unchanged.
		if (message instanceof ActionDispatcher)
		{
			final ActionDispatcher dispatcher = (ActionDispatcher) message;
			this.loginListener = dispatcher;
		}

		// Always - Clear password field
		getStateManager().getFormView().setText(INPUTFIELD_PASSWORD, "");
		
		// Paired with removeObserver in onLeave so that only the visible popup reacts to failed
		// attempts.
		userData.addObserver(this, "failedLoginAttempts");
		
		// Restores the lock persisted by the error handler, so a popup reopened after a locking
		// error stays locked.
		refreshLoginView(userData.isModalState());
	}

	@Override
	public void onLeave(int buttonId)
	{
		super.onLeave(buttonId);

		userData.removeObserver(this, "failedLoginAttempts");
		userData.release();
	}
	
	
	@Override
	public void onResume2(final int buttonId, final Object message)
	{
		// Pass to parent for processing
		super.onResume2(buttonId, message);
		
		// Unlike onEnter, resuming only replaces the listener and clears the password; it does not
		// add an observer or refresh the lock.
		if (message instanceof ActionDispatcher)
		{
			final ActionDispatcher dispatcher = (ActionDispatcher) message;
			this.loginListener = dispatcher;
		}
		// Always - Clear password field
		getStateManager().getFormView().setText(INPUTFIELD_PASSWORD, "");
	
		
	}
	
		
	
	/**
	 * Locks or unlocks the login view; the close button is hidden and disabled while locked.
	 * @param disableUserInput
	 */
	public final void refreshLoginView(final boolean disableUserInput)
	{
		// true makes the popup modal and both hides and disables the close button; false reverses
		// all three.
		setModal(disableUserInput);
		getStateManager().getButtons().setVisible(StatePopupBase.BUTTON_CLOSE, !disableUserInput);
		getStateManager().getButtons().setEnabled(StatePopupBase.BUTTON_CLOSE, !disableUserInput);
	}
}
