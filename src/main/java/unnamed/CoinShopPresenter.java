/*
 * Drives the coin shop screen: it fills the coin pack list from the profile state, follows one
 * timed coin pack through stage events from an event bus, and starts purchases of regular and
 * timed packs. Lifecycle calls set the order: onCreateView wires the list adapter, profile state,
 * fade controller and subscriptions; onEnter registers as model listener and disables the buy
 * buttons; onInTransitionComplete sets listening so refreshTimedCoinpack starts posting repaints;
 * onLeave and onRemove undo these steps. The field lock guards timedCoinpack and coinpackList
 * between event callbacks and tasks posted to the workspace scheduler. purchasePending marks a
 * timed pack purchase so the purchase callbacks can re-post or show the timed offer.
 */
package unnamed;

import com.ixledor.gta.app.models.AppModelsProvider;
import com.rennonex.app.mvc.components.coin_shop.states.StateShop;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.List;
import java.util.Set;
import java.util.Vector;

public class CoinShopPresenter extends BasePresenter<CoinShopComponent, AppContext>
		implements ViewClickListener, ShopListener, EventListener<TimedCoinpackProvider.Stage>, ModelObserver {
	private static final String LOG_TAG = "COIN SHOP - ";
	/**
	 * Operation id passed to createBusyListener by both purchase paths, so the busy state tracks a
	 * running purchase under one key.
	 */
	private static final int OPERATION_TRIGGER_PURCHASE = IdGenerator.nextId();

	/**
	 * View ids for the labels, the timed pack buy button and the coin pack list; onValue compares
	 * click ids against BUTTON_TIMED_COINPACK_BUY.
	 */
	public static final int LABEL_TITLE = IdGenerator.nextId();
	public static final int LABEL_UNAVAILABLE = IdGenerator.nextId();
	public static final int LABEL_TIMED_COINPACK_DURATION = IdGenerator.nextId();
	public static final int BUTTON_TIMED_COINPACK_BUY = IdGenerator.nextId();
	public static final int LIST_COIN_PACKAGES = IdGenerator.nextId();
	private static final String LABEL_UNAVAILABLE_TEXT = "loc_could_not_be_loaded";
	/**
	 * Property keys passed to getView().setProperty; the switch key is set to TRUE when an
	 * Activated stage replaces one timed pack with another and is cleared to null in onLeave.
	 */
	public static final String PROPERTY_TIMED_COINPACK_VISIBLE = "propertyTimedCoinpackVisible";
	public static final String PROPERTY_COINPACKS_VISIBLE = "propertyCoinpacksVisible";
	public static final String PROPERTY_TIMED_COINPACK_SWITCH = "propertyTimedCoinpackSwitch";
	public static final String PROPERTY_COINPACK_LIST_SIZE_CHANGED = "propertyCoinpackListSizeChanged";
	public static final String PROPERTY_ANIMATIONS_ENABLED = "propertyAnimationsEnabled";

	public final NrgsUserCoreComponent sessionData;
	public final AppStateRouter gameContext;

	/**
	 * Returned by getCoinpackItems and passed to LayoutHelper.showDealIcon each time a timed pack
	 * is repainted.
	 */
	public final Vector<Container> coinpackViews;
	/**
	 * Set to null in onRemove; code holding lock checks for null to tell that the presenter has
	 * been removed.
	 */
	public ItemAdapter coinpackList;

	public PurchaseCallbacks.SpecialDealFadeController specialDealFadeController;
	public EventBus<TimedCoinpackProvider.Stage> eventBus;
	/**
	 * Current timed offer, or null when there is none; onEvent writes it under lock, and it
	 * decides whether the timed buy button is enabled and visible.
	 */
	public TimedCoinpackShopItem timedCoinpack;
	public ProfileState profileState;
	public final Object lock = new Object();

	public VipPresenter vipInfoComponent;

	/**
	 * True only between onInTransitionComplete and onLeave; refreshTimedCoinpack posts nothing
	 * while it is false.
	 */
	public boolean listening;
	/**
	 * Set by purchaseTimedCoinpack and cleared by purchaseCoinpack and onPurchaseComplete; while
	 * true, the cancel and error callbacks re-post an Active stage.
	 */
	public boolean purchasePending;

	public CoinShopPresenter(final ViewState state, final int handlerKey,
                              final CoinShopComponent coinShopComponent, final NrgsUserCoreComponent model,
                              final AppStateRouter gameContext) {
		super(state, handlerKey, coinShopComponent);
		this.sessionData = model;
		this.gameContext = gameContext;
		// Holds the coin pack rows that the layout builds (the timed coin pack row).
		this.coinpackViews = new Vector<>();
		// Each list item gets a BuyButtonPresenter holding the model, the pack and this presenter;
		// items must be Coinpack instances, as refreshCoinpackList binds them, or the cast throws.
		this.coinpackList = new ItemAdapter(LIST_COIN_PACKAGES, getViewState()) {

			@Override
			public StateManager createItemPresenter(LayoutContext context,
			                                        Object item, int index) {
				return new BuyButtonPresenter(getViewState(), context, CoinShopPresenter.this.getModel(), (Coinpack) item, CoinShopPresenter.this);
			}
		};
	}

	/**
	 * Starts a regular pack purchase: it disables every buy button, clears purchasePending so
	 * completion does not show the timed offer, and tells the view state it is disabled.
	 */
	public void purchaseCoinpack(final Coinpack coinpack) {
		setCoinpacksEnabled(false);
		purchasePending = false;
		getViewState().handleMessage(new StateShop.DisabledEvent());

		// The view state must be a BusyComponentState, or this cast throws ClassCastException.
		final BusyComponentState busyState = (BusyComponentState) getViewState();
		// The model receives the busy listener and the view state's simple class name; the
		// Runnable refetches coin pack info only when the view state is a StateShop.
		getModel().startPurchase(coinpack,
				busyState.createBusyListener(OPERATION_TRIGGER_PURCHASE), getViewState().getClass().getSimpleName(),
				new Runnable() {
					@Override
					public void run() {
						if (busyState instanceof StateShop) {
							((StateShop) busyState).fetchCoinpackInfo();
						}
					}
				});
	}

	/**
	 * Reacts only when the product id resolves to a Coinpack, so purchases of other item types are
	 * ignored; it turns the buttons and the view state back on.
	 */
	@Override
	public void onPurchaseCancelled(String productId) {
		if (getModel().findItemById(productId) instanceof Coinpack) {
			setCoinpacksEnabled(true);
			refreshIfPurchasing();
			getViewState().handleMessage(new StateShop.EnabledEvent());
		}
	}

	/**
	 * Shows the result through PurchaseDialogs and leaves the buy buttons disabled; onResume turns
	 * them back on when resumed from the MESSAGE_BOX state.
	 */
	@Override
	public void onPurchaseError(String productId, OperationResult result) {
		if (getModel().findItemById(productId) instanceof Coinpack) {
			PurchaseDialogs.showPurchaseResult(getWorkspace(), profileState,
					sessionData.getAccountStore(), result);
			refreshIfPurchasing();
		}
	}

	/**
	 * Shows success, resets the failed pay count and refreshes the router's context; if the
	 * purchase was the timed pack, it clears the flag and shows the timed offer through
	 * PurchaseCallbacks.
	 */
	@Override
	public void onPurchaseComplete(String productId, PurchaseInfo purchaseResult) {
		if (getModel().findItemById(productId) instanceof Coinpack) {
			Logger.log(LOG_TAG + "on purchase complete");
			getModel().showPurchaseSuccess();
			profileState.resetFailedPayAttempts();
			// getChild must return an AppStateRouter for this key, or the cast throws.
			AppStateRouter provider = (AppStateRouter) getChild(AppStateRouter.COMPONENT_KEY);
			AppContext context = provider.getContext();
			context.refresh();

			if (purchasePending) {
				purchasePending = false;
				PurchaseCallbacks.showTimedCoinpack(getWorkspace(), profileState);
			}
		}
	}

	/**
	 * Holding lock keeps onEvent from replacing timedCoinpack between the null check and the
	 * purchase call; with no offer it returns before disabling anything.
	 */
	public final void purchaseTimedCoinpack() {
		synchronized (lock) {
			if (timedCoinpack == null) {
				return;
			}

			setCoinpacksEnabled(false);
			purchasePending = true;

			BusyComponentState state = (BusyComponentState) getViewState();
			gameContext.getShopManager().purchaseItem(timedCoinpack,
					state.createBusyListener(OPERATION_TRIGGER_PURCHASE), getViewState().getClass().getSimpleName());
		}
	}

	/**
	 * Active sets the offer and its visibility at once; Deactivated clears it; Activated flags a
	 * switch when a different non-null offer was already shown; Updated replaces it; Countdown
	 * only updates the duration. Every branch but Countdown ends in refreshTimedCoinpack, and
	 * other stage types are ignored.
	 */
	@Override
	public void onEvent(TimedCoinpackProvider.Stage stage) {
		synchronized (lock) {
			if (stage instanceof TimedCoinpackProvider.Active) {
				timedCoinpack = stage.coinpack;
				getView().setProperty(PROPERTY_TIMED_COINPACK_VISIBLE, timedCoinpack != null);
				refreshTimedCoinpack();
			} else if (stage instanceof TimedCoinpackProvider.Deactivated) {
				timedCoinpack = null;
				refreshTimedCoinpack();
			} else if (stage instanceof TimedCoinpackProvider.Activated) {
				// equals is called on stage.coinpack, so an Activated stage must carry a non-null
				// pack; with current A, an incoming B gives a switch, while an incoming A, or a
				// null current offer, gives none.
				if (!stage.coinpack.equals(timedCoinpack) && timedCoinpack != null) {
					specialDealFadeController.reset();
					getView().setProperty(PROPERTY_TIMED_COINPACK_SWITCH, Boolean.TRUE);
				}

				timedCoinpack = stage.coinpack;
				refreshTimedCoinpack();
			} else if (stage instanceof TimedCoinpackProvider.Updated) {
				timedCoinpack = stage.coinpack;
				refreshTimedCoinpack();
			} else if (stage instanceof TimedCoinpackProvider.Countdown) {
				TimedCoinpackProvider.Countdown countdown = (TimedCoinpackProvider.Countdown) stage;
				setTimedDuration(countdown.remainingMillis, countdown.label);
			}
		}
	}

	/**
	 * The timed button is enabled only if an offer exists: enabled true with timedCoinpack null
	 * leaves it disabled. Once onRemove has nulled the list, nothing changes, including the timed
	 * button.
	 */
	public final void setCoinpacksEnabled(boolean enabled) {
		ItemList list = coinpackList;
		if (list != null) {
			for (BuyButtonPresenter presenter : (List<BuyButtonPresenter>) list.getChildren2()) {
				presenter.setBuyEnabled(enabled);
			}

			getButtonView().setEnabled(BUTTON_TIMED_COINPACK_BUY,
					timedCoinpack != null && enabled);
		}
	}

	/**
	 * The adapter is added as a child and as a list model item before the list view attaches.
	 * profileState is first set here, so methods that use it need onCreateView to have run; the
	 * fade controller is built once, and later calls keep the one made with the first view.
	 */
	@Override
	public void onCreateView(int id, Object parameters) {
		super.onCreateView(id, parameters);
		final LayoutContext view = this.getView();
		view.setToggle(LIST_COIN_PACKAGES, false, "coin packages");
		this.addChild(this.coinpackList);
		this.getListModel().setItemAt(LIST_COIN_PACKAGES, this.coinpackList);
		view.getListView().onAttach(this);
		view.setLabel(LABEL_TITLE, localize("loc_coin_title"));
		view.setLabel(LABEL_UNAVAILABLE, localize(LABEL_UNAVAILABLE_TEXT));
		view.setLabel(LABEL_TIMED_COINPACK_DURATION, "");

		view.setButton(BUTTON_TIMED_COINPACK_BUY, "", "");

		this.profileState = getModel().getShopModels().getProfileState();
		if (specialDealFadeController == null) {
			specialDealFadeController = new PurchaseCallbacks.SpecialDealFadeController(view, getWorkspace().getScheduler());
		}
		eventBus = getWorkspace().getStateHolder().getPublisher();

		// The 'timed_coinpacks' key is the one onModelChanged checks before repainting the timed
		// offer.
		EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave)
				.register(new PublisherEvent<>(eventBus, this))
				.register(new PropertyEvent(profileState, this, "timed_coinpacks"));
	}

	@Override
	public void onInTransitionComplete(int id, Object parameters) {
		super.onInTransitionComplete(id, parameters);

		// The coin pack list stays hidden until refreshCoinpackList shows it; listening is set
		// before refreshTimedCoinpack so that this first call posts a repaint.
		synchronized (lock) {
			getView().setProperty(PROPERTY_TIMED_COINPACK_VISIBLE, timedCoinpack != null);
		}

		getView().setProperty(PROPERTY_COINPACKS_VISIBLE, Boolean.FALSE);

		listening = true;
		refreshTimedCoinpack();
	}

	/**
	 * The repaint runs as a task on the workspace scheduler and reads timedCoinpack under lock
	 * when it runs, so it shows the latest offer rather than the one present at posting.
	 */
	public final void refreshTimedCoinpack() {
		if (!listening) {
			return;
		}

		getWorkspace().getScheduler().post(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					// A task that runs after the state was removed (its list is gone) has no view left.
					if (coinpackList == null) {
						return;
					}
					if (timedCoinpack != null) {
						LayoutHelper.showDealIcon(timedCoinpack, coinpackViews, "deal_icon", getWorkspace());
						final String s = timedCoinpack.getBuyText();
						// Null or empty buy text is shown as "-".
						getButtonView().setText(BUTTON_TIMED_COINPACK_BUY, s == null || s.isEmpty() ? "-" : s);
					}

					// Enabled state and visibility both follow whether an offer exists, so after a
					// Deactivated stage the button is disabled and hidden.
					getButtonView().setEnabled(BUTTON_TIMED_COINPACK_BUY, timedCoinpack != null);
					getView().setProperty(PROPERTY_TIMED_COINPACK_VISIBLE, timedCoinpack != null);
				}
			}
		});
	}

	/**
	 * Shows the unavailable label only when the profile has no packs: a null or empty array keeps
	 * visible false and shows it, while an array of three packs hides it. Loading is hidden in
	 * every case, even with no profileState.
	 */
	public final void refreshCoinpackList() {
		boolean visible = false;
		final ProfileState profile = this.profileState;
		if (profile != null) {
			final Coinpack[] array = profile.getCoinpacks();
			visible = (array != null && array.length > 0);
			synchronized (this.lock) {
				if (this.coinpackList != null) {
					this.getView().setProperty(PROPERTY_COINPACKS_VISIBLE,
							true);
					this.coinpackList.bindArray(this.getListModel(), array);
					// The reported size is the adapter's child count after binding.
					this.getView().setProperty(PROPERTY_COINPACK_LIST_SIZE_CHANGED,
							this.coinpackList.getChildren2().size());
				}
			}
		}
		this.hideLoading();
		this.getLabelView().setVisible(LABEL_UNAVAILABLE, !visible);
	}

	/**
	 * Applies the reward multiplier with align false and then true, then fills the list or shows
	 * the unavailable label, enables animations and updates VIP info; setListener must have been
	 * called first, or vipInfoComponent is null.
	 */
	public void onDataUpdated() {
		Logger.log(CoinShopPresenter.LOG_TAG + "update data completed");
		this.updateStore(false);
		this.updateStore(true);
		if (getModel().getShopModels().getProfileState().getCoinpacks() != null) {
			refreshCoinpackList();
		} else {
			this.getView().getLabelView().setVisible(LABEL_UNAVAILABLE, true);
			this.hideLoading();
		}
		getView().setProperty(PROPERTY_ANIMATIONS_ENABLED, Boolean.TRUE);
		vipInfoComponent.updateVipInfo();
	}

	/**
	 * Starts each visit with the unavailable label hidden, buy buttons disabled and animations
	 * off, and drops queued lobby notifications of the NEW_TIMED_COINPACK_STAGE type.
	 */
	@Override
	public void onEnter(int id, Object parameters) {
		super.onEnter(id, parameters);
		getModel().addListener(this);
		getView().getLabelView().setVisible(LABEL_UNAVAILABLE, false);
		setCoinpacksEnabled(false);
		getView().setProperty(PROPERTY_ANIMATIONS_ENABLED, Boolean.FALSE);
		gameContext.getModelsProvider().getAccountModel().removeMessages(ChallengeNotifier.NotificationType.NEW_TIMED_COINPACK_STAGE, ChallengeNotifier.QueueTarget.LOBBY);
	}

	@Override
	public void onValue(int viewId) {
		// Only the timed pack button is handled here; other view ids are ignored.
		if (viewId == BUTTON_TIMED_COINPACK_BUY) {
			getViewState().handleMessage(new StateShop.DisabledEvent());
			purchaseTimedCoinpack();
		}
	}

	@Override
	public void onModelChanged(DataModel dataModel, Set<String> keySet) {
		if (dataModel instanceof ProfileState && keySet.contains("timed_coinpacks")) {
			refreshTimedCoinpack();
		}
	}

	/**
	 * After listening goes false, further refreshTimedCoinpack calls post nothing; the switch and
	 * fade-out properties are cleared to null.
	 */
	@Override
	public void onLeave(int id) {
		super.onLeave(id);
		getModel().removeListener(this);
		profileState.resetFailedPayAttempts();
		listening = false;

		getView().setProperty(PROPERTY_TIMED_COINPACK_SWITCH, null);
		getView().setProperty("property_special_deal_fade_out", null);
		getView().setProperty(PROPERTY_ANIMATIONS_ENABLED, Boolean.FALSE);
	}

	@Override
	public void onResume(int id, Object parameters) {
		super.onResume(id, parameters);
		// Buy buttons are re-enabled only when the resumed state is the message box.
		if (id == MessageBoxComponent.StateIds.MESSAGE_BOX) {
			setCoinpacksEnabled(true);
		}
	}

	@Override
	public void onRemove(int id) {
		super.onRemove(id);
		// Tasks already posted to the scheduler, and refreshCoinpackList, check this null under
		// lock and skip their view work.
		this.coinpackList = null;
	}

	/**
	 * Sets the VIP presenter that onDataUpdated calls.
	 */
	public void setListener(VipPresenter vipInfoComponent) {
		this.vipInfoComponent = vipInfoComponent;
	}

	/**
	 * Re-posts an Active stage with the current offer on the bus this presenter subscribes to; it
	 * does nothing unless a timed purchase is pending.
	 */
	public final void refreshIfPurchasing() {
		if (purchasePending) {
			eventBus.post(new TimedCoinpackProvider.Active(timedCoinpack));
		}
	}

	/**
	 * Applies the VIP reward multiplier using the VIP level info store, the profile state and the
	 * account store; align is passed through.
	 */
	public final void updateStore(boolean align) {
		AppModelsProvider context = gameContext.getModel();
		VipUtils.applyRewardMultiplier(context.getVipLevelInfoStore(),
				profileState, sessionData.getAccountStore(), align);
	}

	/**
	 * Clears the busy flag for the coin pack info fetch, only when the view state is a
	 * BusyComponentState.
	 */
	public final void hideLoading() {
		ViewState category = getStateView();
		if (category instanceof BusyComponentState) {
			((BusyComponentState) category).setBusyFor(StateShop.OPERATION_FETCH_COINPACK_INFO, false);
		}
	}

	/**
	 * onEvent passes Countdown.remainingMillis as the first argument, which goes to fadeOut;
	 * nothing changes while no offer is set.
	 */
	public final void setTimedDuration(final long durationSeconds, final String timeRemaining) {
		if (timedCoinpack != null) {
			getLabelView().setText(LABEL_TIMED_COINPACK_DURATION, timeRemaining);
			specialDealFadeController.fadeOut(durationSeconds);
		}
	}

	public Vector<Container> getCoinpackItems() {
		return coinpackViews;
	}

	/**
	 * Thin aliases for base class getters.
	 */
	public ViewState getViewState() {
		return getStateView();
	}

	public AppContext getWorkspace() {
		return getContext();
	}

	public ButtonPanel getButtonView() {
		return getButtons();
	}
}
