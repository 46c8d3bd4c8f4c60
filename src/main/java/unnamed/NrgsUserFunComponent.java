/*
 * Holds the player-account features of the app: it builds its models, turns four state ids into
 * popup states, and opens them by pushing those ids onto the state machine. Its request methods do
 * not send anything when called; they return ProgressTask or CompletionCallback objects whose
 * process method sends one NRGS request and reports through onSuccess, onError or complete. Those
 * tasks read the request sender, error mapper, user data, bonus model and settings fields when
 * process runs, so initContext, initState and initRequestSender (or their aliases setModels and
 * setServices) must have run first. Many getters are aliases that return the same field.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.nrgs_user_fun.models.NrgsUserFunModelsProvider;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateRegisterFun;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateUpdateEmail;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateUpdatePassword;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateUpdateSecurityQuestion;

import java.util.List;

public class NrgsUserFunComponent extends ComponentBase<AppContext> implements ComponentLifecycle, ModelsHolder<NrgsUserFunModelsProvider>
	{

	public static class StateIds {
		/**
		 * createState compares incoming ids against these constants with ==, so a state id must
		 * come from here to get a state.
		 */
		public final static int REGISTER				= IdGenerator.nextId();
		public final static int UPDATEEMAIL				= IdGenerator.nextId();
		public final static int UPDATEPASSWORD			= IdGenerator.nextId();
		public final static int UPDATESECURITYQUESTION	= IdGenerator.nextId();
	}

	/** unique id */
	public static final int COMPONENT_KEY = IdGenerator.nextId();

	public static class PopupIds {
		public final static int CHANGE_DATA_POPUP = IdGenerator.nextId();
	}

	public static class ProfileFieldIds {
		/** Field Ids for Profile */
		public final static int UPDATE_PROFILE = IdGenerator.nextId();
        public final static int REGISTER_PAGE_INDICATOR = IdGenerator.nextId();
		public final static int REGISTER_EMAIL = IdGenerator.nextId();
		public final static int REGISTER_USERNAME = IdGenerator.nextId();
		public final static int REGISTER_PASSWORD = IdGenerator.nextId();
		public final static int REGISTER_SECURITY_QUESTION = IdGenerator.nextId();
		public final static int REGISTER_MARKETING_CONSENT = IdGenerator.nextId();
	}

	public static class RegisterStepIds {
		/** Register Steps */
		public final static int REGISTER_COMPLETE = IdGenerator.nextId();
		public final static int PICK_SECURITY_QUESTION = IdGenerator.nextId();
	}

	/**
	 * The limit on how many transactions loadSecurityQuestions asks the server for.
	 */
	private static final int MAX_TRANSACTION_ITEMS				= 20;
	public static final String GAME_CLIENTNAME					= "gameClientName";
	public static final String AMOUNT							= "amount";
	public static final String GAME_ID							= "gameId";
	public static final String LEVEL							= "level";
	public static final String FUN_MONEY_BONUS					= "funMoneyBonus";


	public BalanceFormatter clientContext;
	public NrgsUserFunModelsProvider modelsProvider;
	public UserModel userData;
	public NrgsApiClient requestSender;

	/**
	 * Daily bonus settings; fetchStatus stores every response's status code here.
	 */
	public DailyBonusOffer settings;

	/** Error messages for response handling */
	public ErrorMapper errorMessages;
	public UserPropertyTracker gameInfo;
	public AppConfig componentRegistry;

	/**
	 * Holds a ClaimableBonusModel, not the machine states are pushed on; getClaimableBonusModel
	 * returns it and updateUserData writes to it.
	 */
	public ClaimableBonusModel stateMachine;

	public boolean refreshAfterUpdate;

	public NrgsUserFunComponent(AppContext context)
		{
		super(context);
		}

	@Override
	public int getComponentKey()
		{
		return COMPONENT_KEY;
		}

	@Override
	public void createModels()
		{
		// The provider gets the config source through the controller each time provide runs, not
		// once at construction.
		modelsProvider = new NrgsUserFunModelsProvider(new DelegateProvider()
			{
			@Override
			public ConfigSource provide()
				{
				return getController().getPlatformServices().getConfigSource();
				}
			});
		// Assigned before createModels() runs, so that call can already see the daily bonus state.
		modelsProvider.dailyBonusState = new DailyBonusOffer(getController());
		modelsProvider.createModels();
		}

	@Override
	public ViewState createState(int stateId, AppContext context)
		{
		// The register state gets its own fixed popup id, while the three update states share
		// CHANGE_DATA_POPUP; any other id returns null.
		if (stateId == StateIds.REGISTER)
			{
			// the registration dialog uses a fixed negative popup id
			return new StateRegisterFun(stateId, -1002, context, false, this);
			}
		if (stateId == StateIds.UPDATEEMAIL)
			{
			return new StateUpdateEmail(stateId, PopupIds.CHANGE_DATA_POPUP, context, false, this);
			}
		if (stateId == StateIds.UPDATEPASSWORD)
			{
			return new StateUpdatePassword(stateId, PopupIds.CHANGE_DATA_POPUP, context, false, this);
			}
		if (stateId == StateIds.UPDATESECURITYQUESTION)
			{
			return new StateUpdateSecurityQuestion(stateId, PopupIds.CHANGE_DATA_POPUP, context, false, this);
			}
		return null;
		}
	public UserPropertyTracker getGameInfo()
		{
		return gameInfo;
		}

	public ErrorMapper getErrorMessages()
		{
		return errorMessages;
		}
	public UserModel getUserData()
		{
		return userData;
		}

	public SecurityQuestionsModel getAccountModel()
		{
		// Needs createModels to have run first, because modelsProvider stays null until then.
		return modelsProvider.getAccountModel();
		}
	public DailyBonusOffer getSettings()
		{
		return settings;
		}
	public NrgsApiClient getRequestSender()
		{
		return requestSender;
		}

	/**
	 * Only stores its arguments, with no null checks; the same holds for initState and
	 * initRequestSender.
	 */
	public void initContext(BalanceFormatter context, UserPropertyTracker info)
		{
		clientContext = context;
		gameInfo = info;
		}
	public void initState(UserModel model, AppConfig registry, ClaimableBonusModel stateMachine, DailyBonusOffer settings)
		{
		userData = model;
		componentRegistry = registry;
		this.stateMachine = stateMachine;
		this.settings = settings;
		}
	public void initRequestSender(NrgsApiClient requestSender, ErrorMapper errorMessages)
		{
		this.requestSender = requestSender;
		this.errorMessages = errorMessages;
		}

	public ProgressTask<Pair<Integer, Object>> createSecurityQuestionDialog()
		{
		// The dialog title is localized and its items come from the account model, so createModels
		// must already have run.
		return DialogFactory.newDialog()
			.setTitle(getController().getLocalizer().localize("loc_update_security_question_title"))
			.setItems(getAccountModel().getItems())
			.build(getStateManager());
		}
	public void scheduleRegister(ActionDispatcher listener)
		{
		// Does the same as openRegister: the listener is wrapped in a ListenerHolder and passed as
		// the state's argument.
		getStateMachine().push(StateIds.REGISTER,new StateRegisterFun.ListenerHolder(listener));
		}
	@Override
	public void openRegister(ActionDispatcher listener)
		{
		getStateMachine().push(StateIds.REGISTER,new StateRegisterFun.ListenerHolder(listener));
		}
	public void openUpdateEmail()
		{
		// The update states are pushed with a null argument, unlike the register state.
		getStateMachine().push(StateIds.UPDATEEMAIL, null);
		}
	public void openUpdatePassword()
		{
		getStateMachine().push(StateIds.UPDATEPASSWORD, null);
		}
	public void openUpdateSecurityQuestion()
		{
		getStateMachine().push(StateIds.UPDATESECURITYQUESTION, null);
		}

	/**
	 * Sends the transaction items to the NRGS.
	 * @return A {@link ProgressTask} instance where the result is the user's
	 * transactions.
	 */
	public ProgressTask<AccountTransaction[]> loadSecurityQuestions(final String userId, final PurchaseTransactionType[] items)
		{
		// Sends at most MAX_TRANSACTION_ITEMS (20) items of the given types for the user, and only
		// once process is called.
		return new ProgressTask<AccountTransaction[]>()
			{
			@Override
			public void process(Object context)
				{
				getRequestSender().getPurchaseTransactions(userId, MAX_TRANSACTION_ITEMS, items, new ResponseCallback()
					{
					@Override
					public void onResponse(ServerResponse response)
						{
						String errorString = null;
						if (response instanceof HashtableJsonObject)
							{
							HashtableJsonObject transResponse = (HashtableJsonObject)response;
							int statusCode = response.getStatusCode();
							// Success needs both status 200 and the parser's check against the
							// user data; the result is then read from the user data, not from the
							// response.
							if (statusCode == 200 && PurchaseTransactionsParser.isValidFor(transResponse, getUserData()))
								{
								onSuccess(getUserData().getTransactions());
								return;
								}
							// A JSON response that fails, such as a 200 the parser rejects,
							// reports the server message; only if that message is null does the
							// mapper supply one.
							errorString = transResponse.getMessage();
							}

						if (errorString == null)
							{
							errorString = getErrorMessages().map(response.getStatusCode(), NrgsUserFunComponent.class);
							}

						onError(response, errorString);
						}
					}, null);
				}
			};
		}

	public ProgressTask<PurchaseHistory> sendAccountRequest(final String userId, final int statusFilter, final ShopItemType[] items)
		{
		return new ProgressTask<PurchaseHistory>()
			{
			@Override
			public void process(Object context)
				{
				// Runs the request with the given status filter and item types.
				getRequestSender().getTransactionPurchases(userId, statusFilter, items, new ResponseCallback() {
					@Override
					public void onResponse(ServerResponse response)
						{
						// A response of any other type fails with a message mapped from its
						// status code.
						if (response instanceof HashtableJsonObject)
							{
							HashtableJsonObject purchResponse = (HashtableJsonObject)response;
							int statusCode = response.getStatusCode();
							// On 200 the body is parsed into a history; if the parse yields null,
							// the task fails with "Unknown Error" instead.
							if (statusCode == 200)
								{
								PurchaseHistory history = PurchaseTransactionsParser.parsePurchases(purchResponse);
								if (history != null)
									{
									onSuccess(history);
									}
								else
									{
									onError(response, "Unknown Error");
									}
								return;
								}
							// A JSON response with any status other than 200 fails with the
							// server's own message.
							onError(response, purchResponse.getMessage());
							}
						else
							{
							onError(response, getErrorMessages().map(response.getStatusCode(), NrgsUserFunComponent.class));
							}
						}
				}, null);
				}
			};
		}
	public CompletionCallback fetchStatus()
		{
		return new CompletionCallback()
			{
			@Override
			public void process(Object context)
				{
				getRequestSender().getDailyBonusValues(new ResponseCallback()
					{
					@Override
					public void onResponse(ServerResponse response)
						{
						int statusCode = response.getStatusCode();
						// The status code is stored in the settings before the type check, so it
						// is recorded even for responses that fail.
						getSettings().setStatusCode(statusCode);

						if (response instanceof FetchStatusResponse)
							{
							FetchStatusResponse res = (FetchStatusResponse)response;
							ProfileModel model = getModelsProvider().getProfileModel();
							// The timestamp is refreshed for every FetchStatusResponse, whatever
							// its status.
							model.setTimestamp(System.currentTimeMillis());

							// A 403 is treated like a 200: both end in onSuccess(null).
							if (statusCode == NetworkCallContext.HTTP_OK || statusCode == NetworkCallContext.HTTP_FORBIDDEN)
								{
								if (res.ids != null)
									{
									// The ids come back as Double values and are cut to ints, for
									// example 7.0 becomes 7. When ids is null the model is left
									// unchanged, but the task still succeeds.
									int[] ids = new int[res.ids.size()];
									for (int i = 0; i < res.ids.size(); i++)
										ids[i] = ((Double) res.ids.get(i)).intValue();
									// After the model update, the router's state registry is
									// flagged so the screens refresh.
									model.update(ids, res.level, res.points, res.maxBet, res.lastUpdate);
									((AppStateRouter) getController().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getScreenManager().getStateRegistry().setRefreshRequired(true);
									}
								onSuccess(null);
								return;
								}
							else
								{
								onError(res, res.getMessage());
								}
							}
						else
							{
							// This message is looked up with NrgsUserCoreComponent.class, while the other
							// requests here use this component's class.
							String errorString = getErrorMessages().map(statusCode, NrgsUserCoreComponent.class);
							onError(response, errorString);
							}
						}
					}, null);
				}
			};
		}
	/**
	 * Claims one bonus by id. Status 200 or 403 calls complete(); any other status reports the
	 * server message; a response of another type fails with a null message.
	 */
	public CompletionCallback deleteEntry(final long id, final RequestLifecycleListener callContext)
		{
		return new CompletionCallback()
			{
			@Override
			public void process(Object context)
				{
				// The caller's lifecycle listener goes along with the request.
				getRequestSender().claimBonus(id, new ResponseCallback()
					{
					@Override
					public void onResponse(ServerResponse response)
						{
						if (response instanceof AwardedBonus)
							{
							AwardedBonus res = (AwardedBonus)response;
							if (res.getStatusCode() == NetworkCallContext.HTTP_OK || res.getStatusCode() == NetworkCallContext.HTTP_FORBIDDEN)
								{
								complete();
								return;
								}
							else
								{
								onError(res, res.getMessage());
								}
							}
						else
							{
							String errorString = null;
							onError(response, errorString);
							}
						}
					}, callContext);
				}
			};
		}
	/**
	 * Claims several bonuses in one request, with the same 200/403 rule as deleteEntry, but here
	 * the response must be a HashtableJsonObject.
	 */
	public CompletionCallback deleteEntries(final List<Long> ids, final RequestLifecycleListener callContext)
		{
		return new CompletionCallback()
			{
			@Override
			public void process(Object context)
				{
				getRequestSender().claimBonuses(ids, new ResponseCallback()
					{
					@Override
					public void onResponse(ServerResponse response)
						{
						if (response instanceof HashtableJsonObject)
							{
							HashtableJsonObject res = (HashtableJsonObject)response;
							if (res.getStatusCode() == NetworkCallContext.HTTP_OK || res.getStatusCode() == NetworkCallContext.HTTP_FORBIDDEN)
								{
								complete();
								return;
								}
							else
								{
								onError(res, res.getMessage());
								}
							}
						else
							{
							String errorString = null;
							onError(response, errorString);
							}
						}
					}, callContext);
				}
			};
		}
	/**
	 * Unlike the claim tasks, only 200 succeeds here; a 403 fails with the server message.
	 */
	public ProgressTask<ClaimableBonuses> updateUserData(final ClaimableBonus.Type query, boolean refresh, final RequestLifecycleListener callContext)
		{

		return new ProgressTask<ClaimableBonuses>()
			{
			@Override
			public void process(Object context)
				{
				getRequestSender().getClaimableBonusValues(query, new ResponseCallback()
					{
					@Override
					public void onResponse(ServerResponse response)
						{
						if (response instanceof ClaimableBonuses)
							{
							ClaimableBonuses r = (ClaimableBonuses)response;
							if (r.getStatusCode() == NetworkCallContext.HTTP_OK)
								{
								// When refresh is true, the bonuses are stored in the claimable
								// bonus model before onSuccess, so a success handler already sees
								// the new list.
								if (refresh)
									getClaimableBonusModel().setClaimableBonuses(r.bonuses);
								onSuccess(r);
								}
							else
								{
								onError(r, r.getMessage());
								}
							}
						else
							{
							String errorString = null;
							onError(response, errorString);
							}
						}
					}, callContext);
				}
			};
		}

	/**
	 * Collects the daily bonus; only a BonusTransaction with status 200 completes the task.
	 */
	public CompletionCallback closeSession()
		{
		return new CompletionCallback()
			{
			@Override
			public void process(Object context)
				{
				getRequestSender().collectDailyBonus(new ResponseCallback()
					{
					@Override
					public void onResponse(ServerResponse response)
						{
						if (response instanceof BonusTransaction)
							{
							BonusTransaction res = (BonusTransaction)response;
							if (res.getStatusCode() == NetworkCallContext.HTTP_OK)
								{
								complete();
								return;
								}
							else
								{
								onError(res, res.getMessage());
								}
							}
						else
							{
							String errorString = null;
							onError(response, errorString);
							}
						}
					}, null);
				}
			};
		}


	public ClaimableBonusModel getClaimableBonusModel()
		{
		// Returns the field named stateMachine, which holds the claimable bonus model.
		return stateMachine;
		}
	/** The state machine the component's dialogs go on (getStateMachine). */
	public com.rennonex.app.mvc.states.StateMachine getStateManager()
		{
		return getStateMachine();
		}

	/** The component's models (as getModelsProvider). */
	public NrgsUserFunModelsProvider getData()
		{
		return getModelsProvider();
		}

	/** Whether the player may register: only a guest can (an account upgrade). */
	public class Registration
		{
		public boolean isAvailable()
			{
			return getUserData().isGuestUser();
			}
		}

	public Registration getRegistration()
		{
		// Builds a new instance on each call; isAvailable reads the user data when it is called,
		// so the answer stays current.
		return new Registration();
		}

	@Override
	public NrgsUserFunModelsProvider getModelsProvider()
		{
		return modelsProvider;
		}
	public void setRefreshAfterUpdate(boolean refreshAfterUpdate)
		{
		this.refreshAfterUpdate = refreshAfterUpdate;
		}

	/**
	 * Hands the user's models and the daily bonus state to this component, as initState does.
	 */
	public void setModels(UserModel model, AppConfig registry, ClaimableBonusModel stateMachine, DailyBonusOffer settings)
		{
		initState(model, registry, stateMachine, settings);
		}

	/**
	 * getModels, get and getModel all return the same modelsProvider field as getModelsProvider.
	 */
	public NrgsUserFunModelsProvider getModels()
		{
		return modelsProvider;
		}

	public NrgsUserFunModelsProvider get()
		{
		return modelsProvider;
		}

	public void setServices(NrgsApiClient requestSender, ErrorMapper errorMessages)
		{
		initRequestSender(requestSender, errorMessages);
		}

	/**
	 * A guest upgrades the account by registering.
	 */
	public void openUpgradeAccount(ActionDispatcher listener)
		{
		openRegister(listener);
		}

	public NrgsUserFunModelsProvider getModel()
		{
		return modelsProvider;
		}

	/**
	 * getTracker, getErrorMapper and getUserApi are aliases for the gameInfo, errorMessages and
	 * requestSender fields.
	 */
	public UserPropertyTracker getTracker()
		{
		return gameInfo;
		}

	public ErrorMapper getErrorMapper()
		{
		return errorMessages;
		}

	public NrgsApiClient getUserApi()
		{
		return requestSender;
		}

	public void open(ActionDispatcher listener)
		{
		// Same as openRegister and openUpgradeAccount.
		openRegister(listener);
		}

	/** The state the login runs in (the app's current state); a login that succeeds drops its lifecycle listener. */
	public StateListenerHost getLoginSession()
		{
		return getStateMachine().getCurrentState();
		}
	}
