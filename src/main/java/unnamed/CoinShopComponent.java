/*
 * Runs an in-app shop for coin packs and boosters: it builds the shop models on init, opens shop
 * screens through the state machine, starts purchases and bonus collection as chained async tasks,
 * and loads store prices into the profile model. A purchase starts in startPurchase, which records
 * the source and, once the purchase flow succeeds, the pending item. The billing side then calls
 * onPurchaseComplete, onPurchaseError or onPurchaseCancelled, which notify the registered
 * ShopListeners, log tracking events and clear pendingItem. initializeServices and
 * setUserAndResolver must run before shops open or purchases start, because eventLogger and
 * gameContext are used there without null checks. loadShopData fetches the catalog if coin packs
 * or boosters are missing, then ShopProductsLoader builds the product key list and
 * ShopPriceFetcher asks the price provider.
 */
package unnamed;

import com.ixledor.gta.app.states.game.StateGameBase;
import com.ixledor.gta.app.usecases.BoosterUseCases;
import com.rennonex.app.mvc.components.coin_shop.models.ShopModelsProvider;
import com.rennonex.app.mvc.components.coin_shop.states.StatePurchaseSuccess;
import com.rennonex.app.mvc.components.coin_shop.states.StateShop;
import com.rennonex.app.mvc.components.coin_shop.states.StateStampCollected;
import com.rennonex.app.mvc.components.coin_shop.states.StateTimedCoinShop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CoinShopComponent extends ComponentBase<AppContext> implements Component, ModelComponent<ShopModelsProvider>, ShopListener, PaymentProvider {

	/**
	 * Taken once from IdGenerator when the class is initialized and returned by getComponentKey,
	 * so the registry can find this component by key, the same way QuestComponent.COMPONENT_KEY is
	 * used below.
	 */
	public static final int COMPONENT_KEY = IdGenerator.nextId();
	/**
	 * Every dispatch loop iterates over a new Vector copy of this list, so a listener can remove
	 * itself during a callback without disturbing the loop.
	 */
	public final Vector<ShopListener> listeners = new Vector<ShopListener>();
	public ShopModelsProvider shopModels;
	public DependencyProvider shopConfig;
	public UserPropertyTracker eventLogger;
	public ErrorMapper stringResolver;
	public AppStateRouter gameContext;
	public NrgsUserCoreComponent rewardProvider;
	/**
	 * Overwritten by each startPurchase call and read later by its success handler and by
	 * applyItemResult; when it is null, "-" is logged.
	 */
	public String source;
	/**
	 * Set in startPurchase's success handler. applyPaymentInfo reads it for the expected coin
	 * count, and onPurchaseComplete reads it for the last-bought ids. It is cleared on completion,
	 * error and cancel, so one purchase's item is never reused by the next.
	 */
	public ListItem pendingItem;
	public NrgsApiClient userSession;
	public BalanceFormatter sessionStore;

	public CoinShopComponent(AppContext appContext) {
		super(appContext);
	}


	@Override
	public void init() {
		// The provider looks up the config source from the controller each time the models ask for
		// it, not once here.
		shopModels = new ShopModelsProvider(new DelegateProvider() {
			@Override
			public ConfigSource provide() {
				return getController().getPlatformServices().getConfigSource();
			}
		});
		// Every later getShopModels().getProfileState() call depends on this running first; before
		// init, shopModels is null.
		shopModels.createModels();
	}

	/** The shop's models are made in init, when the component is built. */
	@Override
	public void initialize() {
	}

	@Override
	public int getComponentKey() {
		return COMPONENT_KEY;
	}

	public void showPurchaseSuccess() {
		getStateMachine().changeState(ShopScreens.PURCHASE_SUCCESS, null);
	}

	/**
	 * Wraps collectBonus with a single retry. On success it refreshes the user of any game on the
	 * state stack and then forwards to callback. On the first error it calls collectBonus again
	 * with the same wrapper; on the second error it forwards to callback.
	 */
	public void collectShopBonus(final ActionDispatcher callback, final BusyCallback purchaseListener) {
		collectBonus(new ActionDispatcher() {

			// Counted per collectShopBonus call, since each call creates a new wrapper; retries
			// reuse this instance and share the counter.
			private int failures = 0;

			@Override
			public void onActionComplete(int actionId, Object data) {
				// A game screen only needs a refresh when a GAME state is on the stack; the state
				// or its component may still be null, hence both checks.
				if (getStateMachine().containsStateId(AppStateRouter.StateType.GAME)) {
					//retrieve game and update balance
					StateGameBase stateMgr = (StateGameBase) getStateMachine().findStateInStack(AppStateRouter.StateType.GAME);
					GameComponentBase comp = null;
					if (stateMgr != null) {
						comp = stateMgr.getGameComponent();
					}
					if (comp != null) {
						comp.refreshUser();
					}
				}
				if (callback != null) {
					callback.onActionComplete(actionId, data);
				}
			}

			@Override
			public void onActionError(int actionId, int errorCode, String message) {
				failures++;
				// With the limit of 2, the first error gives failures 1 and a retry, and the
				// second gives 2 and a report. When the user is not logged in, collectBonus fails
				// at once, so this retries once synchronously and then reports.
				if (failures < 2) {
					collectBonus(this, purchaseListener);
				} else {
					if (callback != null) {
						callback.onActionError(actionId, errorCode, message);
					}
				}
			}
		}, purchaseListener);
	}

	/**
	 * Stores the shared services. shopConfig is later used by ShopPriceFetcher, gameContext by
	 * purchases, key building and tracking, and rewardProvider by purchase completion and
	 * createState.
	 */
	public void initializeServices(DependencyProvider config, BalanceFormatter sessionStore
			, AppStateRouter gameContext, NrgsUserCoreComponent rewardProvider, UserPropertyTracker eventLogger) {
		this.shopConfig = config;
		this.sessionStore = sessionStore;
		this.eventLogger = eventLogger;
		this.gameContext = gameContext;
		this.rewardProvider = rewardProvider;
	}

	public void setUserAndResolver(final NrgsApiClient user, final ErrorMapper stringResolver) {
		this.userSession = user;
		this.stringResolver = stringResolver;
	}

	/**
	 * Logs the shop-open event with the simple class name of the current state, or "null" if there
	 * is none. With anim set, it returns to a SHOP state already on the stack, or changes to a new
	 * one; without anim, it pushes a new SHOP state on top. The entry is passed to the state in
	 * every case.
	 */
	public void openShop(ShopEntry entry, boolean anim) {
		ViewState state = getStateMachine().getCurrentState();
		String name = state != null ? state.getClass().getSimpleName() : "null";
		eventLogger.notifyListeners(TrackingEvent.Events.shopOpened(name));

		if (anim) {
			if (getStateMachine().containsStateId(ShopScreens.SHOP)) {
				getStateMachine().popStateToId(ShopScreens.SHOP, entry);
			} else {
				getStateMachine().changeState(ShopScreens.SHOP, entry);
			}
		} else {
			getStateMachine().push(ShopScreens.SHOP, entry);
		}
	}

	/** Opens the timed coinpack deal. */
	public void openDeal() {
		hideTimedCoinShop();
	}

	/**
	 * Pushes TIMED_COIN_SHOP with no argument on top of the current state; openDeal relies on this
	 * to show the deal screen.
	 */
	public void hideTimedCoinShop() {
		getStateMachine().push(ShopScreens.TIMED_COIN_SHOP, null);
	}

	public void hidePurchaseSuccess() {
		getStateMachine().push(ShopScreens.PURCHASE_SUCCESS, null);
	}

	public void hideStampCollected() {
		getStateMachine().push(ShopScreens.STAMP_COLLECTED, null);
	}

	/** After a purchase: the purchase's promotion, payment and expected coins are cleared. */
	public void reset() {
		clearShopData();
	}

	@Override
	public void clearShopData() {
		ProfileState m = getShopModels().getProfileState();
		if (m != null) {
			m.setPromotionId(null);
			m.setPaymentDetails(null);
			m.setPaymentMethod(null);
			m.setExpectedCoins(null);
		}
	}

	@Override
	public void onPurchaseError(String itemName, OperationResult result) {
		//inform listeners
		for (ShopListener listener : new Vector<ShopListener>(listeners)) {
			listener.onPurchaseError(itemName, result);
		}
		// The error code is logged as a decimal string; a null result logs null for both title and
		// message.
		logPurchase(result != null ? String.valueOf(result.getErrorCode()) : null, result != null ? result.getMessage() : null);
		pendingItem = null;
	}

	@Override
	public void onPurchaseComplete(String store, PurchaseInfo purchase) {
		// Null unless a promotion id is set. The returned object reads the profile fields on each
		// call, so applyItemResult sees the values present when the sync succeeds, not at this
		// line.
		final PaymentInfo info = getPaymentInfo();
		//tracking
		if (pendingItem != null) {
			ProfileState model = getShopModels().getProfileState();

			// Coin packs record their tag as the last bought pack. Boosters record it only for the
			// Xp and TimeBonus types; any other booster type records nothing.
			if (pendingItem instanceof Coinpack) {
				model.setLastBoughtCoinPkgId(pendingItem.getTag());
			} else if (pendingItem instanceof TimestampedEntry) {
				TimestampedEntry boosterItem = (TimestampedEntry) pendingItem;
				Booster.BoosterType type = Booster.BoosterType.fromValue(boosterItem.getBoosterType());
				if (Booster.BoosterType.Xp.equals(type)) {
					model.setLastBoughtXpBoosterId(pendingItem.getTag());
				} else if (Booster.BoosterType.TimeBonus.equals(type)) {
					model.setLastBoughtTimebonusBoosterId(pendingItem.getTag());
				}
			}
			pendingItem = null;
		}

		//inform listeners
		for (ShopListener listener : new Vector<ShopListener>(listeners)) {
			listener.onPurchaseComplete(store, purchase);
		}

		//check purchase
		final String purchased = store;
		UserModel user = rewardProvider.getAccountStore();
		final ProfileState profile = getShopModels().getProfileState();
		// Syncs the user with the server. On success it asks QuestComponent for promotions, sends
		// the new balance to balanceListeners and logs the purchase events for the bought item.
		// The finalizer reloads the profile.
		TaskFactory.syncUser(userSession, user)
				.setSuccessHandler(new SuccessCallback<Object>() {
					@Override
					public void onSuccess(Object result) {
						((QuestComponent) getAppContext().getComponentRegistry().getComponent(QuestComponent.COMPONENT_KEY)).requestPromotions();
						if (user != null) {
							for (GameStatusListener listener : new Vector<GameStatusListener>(balanceListeners)) {
								listener.onBalanceChanged(user.getFunMoney());
							}
						}

						if (profile == null) {
							return;
						}

						Coinpack[] items = profile.getCoinpacks();
						if (items == null) {
							return;
						}

						// With no user the multiplier is 0, so applyItemResult skips the
						// purchaseNumber event, which needs 1 to 3.
						int creditMultiplier = user != null ? user.getCreditMultiplier() : 0;

						// the last coin pack named "m" is used for the max value comparison
						ListItem claimItem = null;
						for (ListItem entry : items) {
							if (entry.getName().equals("m")) {
								claimItem = entry;
							}
						}

						String itemTag = null;
						// The store argument is used as the product id. The part after its last
						// dot is the item tag, so "a.b.pack5" gives "pack5"; a string without a
						// dot is used whole.
						if (purchased != null && purchased.contains(".")) {
							itemTag = purchased.substring(purchased.lastIndexOf(".") + 1);
						} else {
							itemTag = purchased;
						}
						// Each call stops at the first match within its own array, but all three
						// arrays are searched. A tag found in two arrays therefore logs its events
						// twice.
						applyItemResult(items, itemTag, creditMultiplier, info, claimItem);
						applyItemResult(profile.getOtherItems(), itemTag, creditMultiplier, info, claimItem);
						applyItemResult(profile.getBoosters(), itemTag, creditMultiplier, info, claimItem);
					}
				})
				.setFinalizer(new Runnable() {
					@Override
					public void run() {
						// Reads the account store again here rather than reusing the user captured
						// before the sync.
						TaskFactory.refreshProfile(getAppContext(), rewardProvider.getAccountStore(), profile).start();
					}
				})
				.start();
	}

	public void removeListener(ShopListener l) {
		listeners.remove(l);
	}

	/** Running games (StateGameBase) that show the balance: told the new balance once a purchase's user sync is done. */
	public final Vector<GameStatusListener> balanceListeners = new Vector<GameStatusListener>();

	/**
	 * Ignores null and duplicates, so registering the same listener twice still gives one
	 * notification per balance change.
	 */
	public void addListener(GameStatusListener l) {
		if (l != null && !balanceListeners.contains(l)) {
			balanceListeners.add(l);
		}
	}

	public void removeListener(GameStatusListener l) {
		balanceListeners.remove(l);
	}

	/**
	 * If both coin packs and boosters are present, prices are fetched only when the price map is
	 * null or empty; otherwise nothing happens. If either list is missing or empty, both catalogs
	 * are loaded in parallel and the price loader runs after them. The profile state must exist,
	 * as m is dereferenced without a check.
	 */
	public void loadShopData() {
		ProfileState m = getShopModels().getProfileState();

		Coinpack[] coinpacks = m.getCoinpacks();
		TimestampedEntry[] booster = m.getBoosters();

		if (coinpacks != null && coinpacks.length != 0
				&& booster != null && booster.length != 0) {
			Map<String, ProfileState.PriceInfo> priceMap = getShopModels().getProfileState().getShopItemPrices();
			if (priceMap == null || priceMap.size() == 0) {
				//Prices not yet available, just start in-app purchase check
				createProductLoader().start();
			}
		} else {
			//products have to be loaded, first
			AppContext appContext = getAppContext();

			AsyncChain.allOf(
					PurchaseCallbacks.coinpack(appContext, m)
					, BoosterUseCases.createBoosterTask(appContext.getGameClient(), m, appContext.getUserSettings(), null, appContext.getAppSettings().getEnvironment())
			)
					.then(createProductLoader())
					.start();
		}
	}

	/**
	 * The 32 fixed keys are prefixed through toPriceKey by ShopProductsLoader and fetched together
	 * with the keys of the coin packs and boosters in the profile.
	 */
	public CompletionCallback createProductLoader() {
		final ProfileState m = getShopModels().getProfileState();

		//get in-app prices
		final List priceKeys = Arrays.asList(
				"s1_0" , "s1_1" , "s1_2" , "s1_3"
				, "s2_0", "s2_1", "s2_2", "s2_3"
				, "s3_0", "s3_1", "s3_2", "s3_3"
				, "s4_0", "s4_1", "s4_2", "s4_3"
				, "s5_0", "s5_1", "s5_2", "s5_3"
				, "s6_0", "s6_1", "s6_2", "s6_3"
				, "s7_0", "s7_1", "s7_2", "s7_3"
				, "s8_0", "s8_1", "s8_2", "s8_3"
		);

		// The loader is a CompletionCallback that resolves once the price map is stored, so
		// callers can chain it with then or start it alone.
		return new ShopProductsLoader(this, m, priceKeys);
	}

	@Override
	public ViewState createState(int state, AppContext appContext) {
		AppContext ctx = appContext;
		if (state == ShopScreens.SHOP) {
			return new StateShop(state, -1002, ctx, false, this, gameContext);
		} else if (state == ShopScreens.PURCHASE_SUCCESS) {
			// Needs rewardProvider and gameContext to be set, as their models are read here
			// without checks.
			return new StatePurchaseSuccess(state, -1002, ctx, true, this, rewardProvider.getAccountStore(), gameContext.getGameModels().getChallengeNotifier(), gameContext.getGameModels().getBonusState(), gameContext.getGameModels().getBalanceModel());
		} else if (state == ShopScreens.TIMED_COIN_SHOP) {
			return new StateTimedCoinShop(state, -1002, ctx, false, this, rewardProvider.getAccountStore());
		} else if (state == ShopScreens.STAMP_COLLECTED) {
			return new StateStampCollected(state, -1002, ctx, true, this);
		}
		return null;
	}

	@Override
	public void applyPaymentInfo(PaymentInfo info) {
		ProfileState m = getShopModels().getProfileState();
		if (m != null) {
			// When a promotion is already stored and the new payment method differs, ignoring
			// case, a purchaseMultipleFail event is logged: a stored "Card" against a new "card"
			// logs nothing, against "Paypal" it logs. The new info then overwrites the stored info
			// either way.
			if (hasPromotion()) {
				//check payment method
				String storeTag = info.getPaymentMethod();
				if (!m.getPaymentMethod().equalsIgnoreCase(storeTag)) {
					eventLogger.notifyListeners(TrackingEvent.Events.purchaseMultipleFail());
				}
			}

			//apply payment info
			m.setPromotionId(info.getPromotionId());
			m.setPaymentDetails(info.getPaymentDetails());
			m.setPaymentMethod(info.getPaymentMethod());

			//remember expected amount of coins
			if (pendingItem != null) {
				// With no pending item, the expected coins from the earlier payment stay
				// unchanged.
				m.setExpectedCoins(pendingItem.getCount());
			}
		}
	}

	@Override
	public boolean hasPromotion() {
		ProfileState m = getShopModels().getProfileState();
		String promotedItemsID = m != null ? m.getPromotionId() : null;
		// A null profile or an empty id both count as no promotion.
		return promotedItemsID != null && !promotedItemsID.isEmpty();
	}

	@Override
	public PaymentInfo getPaymentInfo() {
		final ProfileState m = getShopModels().getProfileState();
		return m != null && hasPromotion()
				?
				new PaymentInfo() {
					@Override
					public String getPromotionId() {
						return m.getPromotionId();
					}

					@Override
					public String getPaymentMethod() {
						return m.getPaymentMethod();
					}

					@Override
					public String getPaymentDetails() {
						return m.getPaymentDetails();
					}
				}
				:
				null;
	}

	/**
	 * Purchase errors and cancels are both logged through this method as purchaseCancelled events,
	 * told apart only by title and message.
	 */
	public final void logPurchase(String title, String message) {
		//log event
		eventLogger.notifyListeners(TrackingEvent.Events.purchaseCancelled(title, message));
	}

	@Override
	public void onPurchaseCancelled(String item) {
		//inform listeners
		for (ShopListener listener : new Vector<ShopListener>(listeners)) {
			listener.onPurchaseCancelled(item);
		}
		logPurchase("User Cancel", "User Cancelled");
		pendingItem = null;
	}


	/** Loads the shop's bonus promotion. */
	public PromotionLoader getPromotionLoader() {
		// A new loader is built on each call; nothing is cached.
		return new PromotionLoader(this);
	}

	public AppContext getAppContext() {
		return getController();
	}

	/** The shop's models; the other getters are the names callers use for them. */
	/** The formatter of coin amounts. */
	public BalanceFormatter getBalanceFormatter() {
		// Returns the controller's stats collector, not the sessionStore field set in
		// initializeServices.
		return getController().getStatsCollector();
	}

	public ShopModelsProvider getModel() {
		return getShopModels();
	}

	public ShopModelsProvider getModels() {
		return getShopModels();
	}

	public ShopModelsProvider getModelsProvider() {
		return getShopModels();
	}

	public ShopModelsProvider getData() {
		return getShopModels();
	}

	public ShopModelsProvider getShop() {
		return getShopModels();
	}

	public ShopModelsProvider getShopData() {
		return getShopModels();
	}

	public ShopModelsProvider getSessionState() {
		return getShopModels();
	}

	public ShopModelsProvider getServices() {
		return getShopModels();
	}

	/** The billing services the shop was set up with. */
	public DependencyProvider getPurchaseServices() {
		return getShopConfig();
	}

	/**
	 * These four methods forward to addListener and removeListener with the ShopListener
	 * overloads, so they share the null and duplicate rules of the listeners list.
	 */
	public void addPurchaseListener(ShopListener l) {
		addListener(l);
	}

	public void registerListener(ShopListener l) {
		addListener(l);
	}

	public void removePurchaseListener(ShopListener l) {
		removeListener(l);
	}

	public void unregisterListener(ShopListener l) {
		removeListener(l);
	}

	@Override
	public ShopModelsProvider getShopModels() {
		return shopModels;
	}

	public BalanceFormatter getSessionStore() {
		return sessionStore;
	}

	public DependencyProvider getShopConfig() {
		return shopConfig;
	}

	public UserPropertyTracker getEventLogger() {
		return eventLogger;
	}

	/**
	 * Prefixes the id with the store's coin prefix, so a prefix "x." turns "s1_0" into "x.s1_0".
	 * It returns null when the id or gameContext is null.
	 */
	public String toPriceKey(String productId) {
		if (productId != null && gameContext != null) {
			AppConfig.StoreInfo config = gameContext.getController().getAppSettings().getStoreInfo();
			return config.iapCoinPrefix + productId;

		}
		return null;
	}

	/**
	 * Coin packs get the coin prefix and boosters the booster prefix; any other item keeps its
	 * bare name. Coin pack keys and the fixed price keys share one prefix, so both resolve in the
	 * same price response.
	 */
	public String toItemKey(ListItem item) {
		if (item != null && item.getName() != null && gameContext != null) {
			AppConfig.StoreInfo config = gameContext.getController().getAppSettings().getStoreInfo();
			if (item instanceof Coinpack) {
				return config.iapCoinPrefix + item.getName();
			} else if (item instanceof TimestampedEntry) {
				return config.iapBoosterPrefix + item.getName();
			}
			return item.getName();
		}
		return null;
	}

	/**
	 * Returns an unstarted task; the caller adds handlers and calls start.
	 */
	public final ProgressTask<HashMap<String, ProfileState.PriceInfo>> newPriceFetch(
			List<String> productIDs
	) {
		return new ShopPriceFetcher(this, productIDs);
	}

	/**
	 * Logs tracking events for the first item whose tag equals itemName; a null array or no match
	 * logs nothing. purchaseNumber is sent only for multipliers 1 to 3, and the three purchase
	 * events share the same arguments and the wallet credits read once.
	 */
	public final void applyItemResult(ListItem[] result, String itemName, int multiplier, PaymentInfo info, ListItem claimItem) {
		//inform listeners
		if (result != null) {
			for (ListItem item : result) {
				if (item.getTag().equals(itemName)) {
					if (multiplier >= 1 && multiplier <= 3) {
						getEventLogger().notifyListeners(TrackingEvent.Events.purchaseNumber(item, multiplier));
					}

					// With a claim item of score 10, a bought item of score 12 or 10 counts as max
					// value and one of 8 does not; without a claim item it is always false.
					boolean isMaxValue = claimItem != null
							&& item.getScore() >= claimItem.getScore();

					int credit = gameContext.getWallet().getCredits();
					getEventLogger().notifyListeners(TrackingEvent.Events.successfulPurchase(item, multiplier, info, isMaxValue, source != null ? source : "-", credit));
					getEventLogger().notifyListeners(TrackingEvent.Events.purchaseEvent(item, multiplier, info, isMaxValue, source != null ? source : "-", credit));
					getEventLogger().notifyListeners(TrackingEvent.Events.successfulPurchase14Days(item, multiplier, info, isMaxValue, source != null ? source : "-", credit));
					return;
				}
			}
		}
	}

	/**
	 * Starts a purchase with no error callback; the error dialog is still shown by startPurchase.
	 */
	public void purchaseItem(
			ListItem item,
			BusyCallback callback,
			String source
	) {
		startPurchase(item, callback, source, null);
	}

	/**
	 * Matches ids against toItemKey, so itemID must be the full prefixed store key, not the bare
	 * item name. Coin packs are searched first, then other items, then boosters, and the first hit
	 * wins.
	 */
	public ListItem findItemById(String itemID) {
		if (itemID == null) {
			return null;
		}

		final Mapper<Boolean, ListItem> mapper = new Mapper<Boolean, ListItem>() {

			@Override
			public Boolean convert(ListItem input) {
				return itemID.equals(toItemKey(input));
			}
		};

		ProfileState m = getShopModels().getProfileState();

		ListItem result = CollectionUtils.findFirst(m.getCoinpacks(), mapper);
		if (result != null) {
			return result;
		}

		result = CollectionUtils.findFirst(m.getOtherItems(), mapper);
		if (result != null) {
			return result;
		}

		return CollectionUtils.findFirst(m.getBoosters(), mapper);
	}

	public final ErrorMapper getStringResolver() {
		return stringResolver;
	}

	/**
	 * When no user is logged in, it reports an error with code -1 and a null message at once.
	 * Otherwise it fetches the bonus transaction and reports success or failure. The finalizer
	 * then runs the purchase flow and, if that succeeds, adds the shop bonus progress.
	 */
	public final void collectBonus(final ActionDispatcher callback, final BusyCallback purchaseListener) {
		if (userSession != null && userSession.isLoggedIn()) {
			//get Bonus info
			PurchaseCallbacks.createResultCallback(userSession)
					.setSuccessHandler(new SuccessCallback<BonusTransaction>() {
						@Override
						public void onSuccess(BonusTransaction result) {
							//inform success
							callback.onActionComplete(ShopMessages.COLLECT_SHOP_BONUS, result);
						}
					})
					.setErrorHandler(new ErrorCallback() {
						@Override
						public void accept(Object o, String errorMessage) {
							// Errors whose payload is an Integer pass that code to the callback;
							// any other failure is reported with -1.
							//inform failed
							callback.onActionError(ShopMessages.COLLECT_SHOP_BONUS, o instanceof Integer ? (Integer) o : -1, errorMessage);
						}
					})
					.setFinalizer(new Runnable() {
						@Override
						public void run() {
							//get purchase & apply result
							PurchaseCallbacks.createFlowCallback(userSession, CoinShopComponent.this)
									.setSuccessHandler(new SuccessCallback<Object>() {
										@Override
										public void onSuccess(Object o) {
											applyShopBonus();
										}
									})
									.start();
						}
					})
					.start();
		} else {
			//inform failed
			callback.onActionError(ShopMessages.COLLECT_SHOP_BONUS, -1, null);
		}
	}

	public void addListener(ShopListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	/**
	 * Adds progress only when gameContext is set and the SHOP_BONUS achievement is being tracked;
	 * the amount is the xp value from the shop bonus model.
	 */
	public void applyShopBonus() {
		if (gameContext != null) {
			AchievementTracker xp = gameContext.getController().getAchievementTracker();
			if (xp.isTracking(AchievementTracker.Key.SHOP_BONUS)) {
				int xpValue = getShopModels().getShopBonusModel().getXp();
				xp.addProgress(AchievementTracker.Key.SHOP_BONUS, xpValue);
			}
		}
	}

	public void startPurchase(
			final ListItem item,
			final BusyCallback purchaseListener,
			final String source,
			final Runnable errorCallback
	) {

		// Items other than coin packs and boosters return silently, before the listener is told it
		// is busy.
		if (item == null || !(item instanceof Coinpack || item instanceof TimestampedEntry)) {
			return;
		}


		// Captured here because the handlers below run later; source is also saved on the
		// component for applyItemResult.
		final boolean isBooster = item instanceof TimestampedEntry;

		//save for later
		this.source = source;

		//inform purchase listener
		if (purchaseListener != null) {
			// onBusy is paired with onIdle in both the success and the error handler.
			purchaseListener.onBusy();
		}

		PurchaseDialogs.buildPurchaseFlow(
				item
				, userSession
				, this
				, gameContext.getController().getSessionInfo()
				, null)
				.setSuccessHandler(new SuccessCallback<Object>() {
					@Override
					public void onSuccess(Object result) {
						//inform purchase listener
						if (purchaseListener != null) {
							purchaseListener.onIdle();
						}

						String sourceEvent = CoinShopComponent.this.source != null ? CoinShopComponent.this.source : "-";
						getEventLogger().notifyListeners(TrackingEvent.Events.purchaseStarted(sourceEvent));

						//change models - coin balance and booster
						pendingItem = item;
						if (!isBooster) {
							Coinpack coinpack = (Coinpack) item;
							// Double.valueOf(x).longValue() truncates toward zero, so 1500.9 total
							// credits are recorded as 1500; boosters record 0 coins.
							getShopModels().getProfileState().applyPurchase(
									Double.valueOf(coinpack.getTotalCredits()).longValue()
									, coinpack.getPriceLabel(gameContext.getController())
									, coinpack.getPriceValue()
							);
						} else {
							TimestampedEntry boosterItem = (TimestampedEntry) item;
							getShopModels().getProfileState().applyPurchase(0, boosterItem.getPriceLabel(gameContext.getController()), boosterItem.getPriceValue());
						}
					}
				})
				.setErrorHandler(new ErrorCallback() {
					@Override
					public void accept(Object o, String s) {
						//inform purchase listener
						if (purchaseListener != null) {
							purchaseListener.onIdle();
						}

						//show error dialog
						ErrorMapper resolver = getStringResolver();
						String message = s;
						String code = null;
						// Only ServerResponse errors get a title, which is resolved from the
						// status code; their message falls back to a typed string when none is
						// given. Other errors show the given message with a null title.
						if (o instanceof ServerResponse) {
							int error = ((ServerResponse) o).getStatusCode();
							code = resolver.resolveString(error);
							if (message == null) {
								message = resolver.resolveTyped(error, CoinShopComponent.class);
							}
						}
						DialogFactory.newDialog()
								.setTitle(code)
								.setMessage(message)
								.setPositiveButton(getAppContext().getLocalization().getString("loc_ok"), -1)
								.setLongPressBehaviour(message != null && message.length() > 100 ? 3 : 0)
								.show();

						//execute callback
						if (errorCallback != null) {
							errorCallback.run();
						}
					}
				})
				.start();
	}

	/**
	 * Sends the key list to the price provider of shopConfig; its ShopPriceCallback resolves or
	 * fails this task.
	 */
	private static class ShopPriceFetcher extends ProgressTask<HashMap<String, ProfileState.PriceInfo>> {

		private final List priceKeys;
		private final CoinShopComponent coinShop;

		public ShopPriceFetcher(
				CoinShopComponent coinShop,
				List priceKeys
		) {
			this.coinShop = coinShop;
			this.priceKeys = priceKeys;
		}

		@Override
		public void process(Object o) {
			//get prices for all available product
			coinShop.shopConfig.getPriceProvider().requestPrices(
					(String[]) priceKeys.toArray(new String[0])
					, new ShopPriceCallback(this)
					, null
			);
		}
	}

	private static class ShopPriceCallback implements PriceListener {

		private final ShopPriceFetcher fetcher;

		public ShopPriceCallback(ShopPriceFetcher fetcher) {
			this.fetcher = fetcher;
		}

		@Override
		public void onResponse(PriceResponse priceResponse) {
			// A null or unsuccessful response fails the task with a fixed message, and its
			// handlers receive the response itself as data.
			if (priceResponse != null && priceResponse.isSuccessful()) {
				HashMap<String, ProfileState.PriceInfo> priceDetails = new HashMap<String, ProfileState.PriceInfo>();
				for (String itemName : (List<String>) fetcher.priceKeys) {
					PriceEntry price = priceResponse.getPrice(itemName);
					// Keys the provider has no price for are left out, so the map can hold fewer
					// entries than were asked for, or none.
					if (price != null) {
						ProfileState.PriceInfo item = new ProfileState.PriceInfo();
						item.price = price.amount;
						item.localizedPrice = price.price;
						item.currencyCode = price.currency;

						priceDetails.put(itemName, item);
					}

				}

				fetcher.resolve(priceDetails);
			} else {
				fetcher.accept(priceResponse, "no shop prices available");
			}
		}
	}

	/**
	 * Collects the keys of the profile's coin packs and boosters plus the prefixed fixed keys into
	 * one request, in that order; duplicates are kept. The request's success stores the price map
	 * and resolves this callback, and its error is forwarded to this callback.
	 */
	private class ShopProductsLoader extends CompletionCallback {

		private final ProfileState profile;
		private final CoinShopComponent coinShop;
		private final List priceKeys;

		private ShopProductsLoader(CoinShopComponent coinShop, ProfileState profile, List r) {
			this.coinShop = coinShop;
			this.profile = profile;
			this.priceKeys = r;
		}

		@Override
		public void process(Object o) {
			//get price info for all items
			ItemIdMapper itemKey = new ItemIdMapper(this);
			List items = CollectionUtils.map(profile.getCoinpacks(), itemKey);
			List items2 = CollectionUtils.map(profile.getBoosters(), itemKey);
			List black = CollectionUtils.map((List<String>) priceKeys, new PriceKeyMapper(this));

			final ArrayList<String> listItems = new ArrayList<String>(items);
			listItems.addAll(items2);
			listItems.addAll(black);

			coinShop.newPriceFetch(listItems)
					.setSuccessHandler(new LoadSuccessHandler(this))
					.setErrorHandler(new LoadErrorForwarder(this))
					.start();

		}
	}

	private class ItemIdMapper implements Mapper<String, ListItem> {

		private final ShopProductsLoader loader;

		private ItemIdMapper(ShopProductsLoader loader) {
			this.loader = loader;
		}

		@Override
		public String convert(ListItem input) {
			return loader.coinShop.toItemKey(input);
		}
	}

	private class PriceKeyMapper implements Mapper<String, String> {

		private final ShopProductsLoader loader;

		private PriceKeyMapper(ShopProductsLoader loader) {
			this.loader = loader;
		}

		@Override
		public String convert(String input) {
			return loader.coinShop.toPriceKey(input);
		}
	}

	private class LoadErrorForwarder implements ErrorCallback {

		private final ShopProductsLoader loader;

		private LoadErrorForwarder(ShopProductsLoader loader) {
			this.loader = loader;
		}

		@Override
		public void accept(Object data, String errorMessage) {
			loader.accept(data, errorMessage);
		}
	}

	private class LoadSuccessHandler implements SuccessCallback<HashMap<String, ProfileState.PriceInfo>> {

		private final ShopProductsLoader loader;

		private LoadSuccessHandler(ShopProductsLoader loader) {
			this.loader = loader;
		}

		/**
		 * The keys are copied to an array first, so the copy does not depend on the source map's
		 * iterator.
		 */
		private void fillPriceMap(
				final Map<String, ProfileState.PriceInfo> targetMap,
				final Map<String, ProfileState.PriceInfo> sourceMap
		) {
			CollectionUtils.forEach(
					sourceMap.keySet().toArray(new String[0])
					, new PriceMapFiller(this, targetMap, sourceMap)
			);
		}

		@Override
		public void onSuccess(HashMap<String, ProfileState.PriceInfo> result) {
			// The stored map is keyed by the part after the last dot of each store key. A null
			// result stores an empty map.
			HashMap<String, ProfileState.PriceInfo> map = new HashMap<String, ProfileState.PriceInfo>();
			if (result != null) {
				fillPriceMap(map, result);
			}

			//update shop model: price map
			loader.profile.setPriceMap(map);

			//end chain
			loader.resolve(null);
		}
	}

	private class PriceMapFiller implements SuccessCallback<String> {

		private final LoadSuccessHandler handler;
		public final Map target;
		public final Map source;

		private PriceMapFiller(LoadSuccessHandler handler, Map targetMap, Map sourceMap) {
			this.handler = handler;
			this.target = targetMap;
			this.source = sourceMap;
		}

		@Override
		public void onSuccess(String key) {
			// "a.b.pack5" is stored as "pack5". A key without a dot is dropped, and when two keys
			// share a suffix, the one visited later replaces the other.
			int index = key.lastIndexOf(".");
			if (index >= 0) {
				target.put(
						key.substring(index + 1)
						, source.get(key)
				);
			}
		}
	}

	/**
	 * Sorts in ascending sort value; a null item on either side compares as equal to anything.
	 */
	public static class BoosterItemComparator implements Comparator<TimestampedEntry> {
		@Override
		public int compare(TimestampedEntry item1, TimestampedEntry item2) {
			if (item1 != null && item2 != null) {
				double value1 = item1.getSortValue();
				double value2 = item2.getSortValue();

				if (value1 > value2) {
					return 1;
				} else if (value1 < value2) {
					return -1;
				}
			}

			return 0;
		}
	}

	/** Booster items by percentage, highest first; equal percentages by price, highest first. */
	public static class HighestValueComparator implements Comparator<TimestampedEntry> {
		@Override
		public int compare(TimestampedEntry item1, TimestampedEntry item2) {
			if (item1.getSize() != item2.getSize()) {
				// Sizes are subtracted in reverse, so sizes 50 and 20 give 20 - 50 = -30 and the
				// larger size sorts first.
				return item2.getSize() - item1.getSize();
			}
			return Double.compare(item2.getSortValue(), item1.getSortValue());
		}
	}

	/**
	 * Sorts in ascending score, with a null score counted as 0; equal scores are ordered by
	 * ascending base credits. A null item compares as equal to anything.
	 */
	public static class ItemPriceComparator implements Comparator<Coinpack> {
		@Override
		public int compare(Coinpack item1, Coinpack item2) {
			if (item1 != null && item2 != null) {
				double value1 = item1.getScore() != null ? item1.getScore() : 0;
				double value2 = item2.getScore() != null ? item2.getScore() : 0;

				if (value1 == value2) {
					value1 = item1.getBaseCredits();
					value2 = item2.getBaseCredits();

					if (value1 > value2) {
						return 1;
					} else if (value1 < value2) {
						return -1;
					}
				} else {
					if (value1 > value2) {
						return 1;
					} else if (value1 < value2) {
						return -1;
					}
				}
			}

			return 0;
		}
	}

	public static class TimedMessages {
		/**
		 * Like every id here, it comes from IdGenerator when its class is initialized; code should
		 * refer to the constant, never to a literal number.
		 */
		public static final int MESSAGE_SHOW_NEXT_TIMED_COIN_PACK = IdGenerator.nextId();
	}

	public static class ShopScreens {
		public static final int SHOP = IdGenerator.nextId();
		public static final int PURCHASE_SUCCESS = IdGenerator.nextId();
		public static final int TIMED_COIN_SHOP = IdGenerator.nextId();
		public static final int STAMP_COLLECTED = IdGenerator.nextId();
	}

	/** The names callers use for ShopScreens and TimedMessages. */
	public static class StateIds extends ShopScreens {
	}

	public static class States extends ShopScreens {
	}

	public static class TaskIds extends TimedMessages {
	}

	public static class Messages extends TimedMessages {
	}

	public static class ShopSections {
		public static final int COIN_SHOP = IdGenerator.nextId();
		public static final int BOOSTER_SHOP = IdGenerator.nextId();
		public static final int BOOSTER_TIME = IdGenerator.nextId();
		public static final int BOOSTER_XP = IdGenerator.nextId();
		public static final int VIP_INFORMATION = IdGenerator.nextId();
		public static final int SHOP_BONUS = IdGenerator.nextId();
		public static final int STAMP_CARD_BAR = IdGenerator.nextId();
	}

	/**
	 * toString returns the tag, and sectionId links the entry to the ShopSections section it
	 * opens.
	 */
	public enum ShopEntry {
		COINSHOP("coinshop", ShopSections.COIN_SHOP),
		BOOSTERSHOP("boostershop", ShopSections.BOOSTER_SHOP);

		public final String tag;
		public final int sectionId;

		private ShopEntry(String tag, int sectionId) {
			this.tag = tag;
			this.sectionId = sectionId;
		}

		/**
		 * Returns a new array on each call, so callers may change it without affecting the enum.
		 */
		public static ShopEntry[] allValues() {
			return new ShopEntry[]{COINSHOP, BOOSTERSHOP};
		}

		@Override
		public String toString() {
			return tag;
		}
	}

	public static class ShopMessages {
		/**
		 * Sent as the action id to the ActionDispatcher callbacks of collectBonus, on success and
		 * on failure alike.
		 */
		public static final int COLLECT_SHOP_BONUS = IdGenerator.nextId();
	}

}
