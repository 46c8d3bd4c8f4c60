/*
 * Shows queued notifications for one queue location, one entry per pass, as a dialog, screen or
 * state-machine dispatch. setChildAt decides whether a change should start a pass: it skips some
 * request ids, schedules a game-list error when the host has no games, and sets queued under lock.
 * It then chains refreshBusyState, createRequestTask, which may schedule the daily bonus, and
 * finally processQueue. handleMessage runs processQueue again on check-messages commands while
 * queued is set, and pauses or resumes the draining on disable and resume commands. removeAt
 * clears queued.
 */
package unnamed;

import com.ixledor.gta.app.states.StateFreeSpinsFinished;
import com.ixledor.gta.app.states.StateGenericBonus;
import com.ixledor.gta.app.states.StateLobby;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.List;

public class ScreenRequestController extends ItemList<AppContext> {
	/**
	 * The app context's shared notifier, taken in the constructor; entries are pulled from it and
	 * scheduled into it.
	 */
	public ChallengeNotifier messageQueue;
	private static final String GAME_ERROR_TITLE = "loc_error";
    private static final String MESSAGE_OK_TEXT = "loc_ok";
    public final AppStateRouter session;
	private static final String PURCHASE_ERROR_MESSAGE = "loc_purchase_error_message";
	private static final String PURCHASE_ERROR_OK = "loc_ok";
	private static final String PURCHASE_ERROR_TITLE = "loc_purchase_error_title";
	public final QuestComponent promotions;
    public final ClaimableBonusModel availability;

	/**
	 * The queue this controller drains; GAME_ERROR entries for finished games are scheduled here
	 * too.
	 */
	public final ChallengeNotifier.QueueTarget location;
	public final GameHost requests;
    public final Object lock = new Object();
    /**
     * Set by setChildAt and cleared by removeAt under lock; handleMessage drains only while it is
     * set.
     */
    public boolean queued;
    /**
     * Set by a DisableEvent and cleared by a LazySingleton; while true, processQueue pulls
     * nothing.
     */
    public boolean paused;

    /**
     * Chains a step after the combined rank-fetch and status-fetch tasks that schedules the daily
     * bonus to the lobby queue. It does so only when no start bonus is pending, the offer is
     * enabled and not blocked, and the request is not PREPARE_LOBBY.
     */
    public static CompletionCallback checkDailyBonus(final AppContext context, final int requestId) {
        ComponentRegistry registry = context.getComponentRegistry();
        AppStateRouter router = (AppStateRouter) registry.getComponent(AppStateRouter.COMPONENT_KEY);
        NrgsUserFunComponent screen = (NrgsUserFunComponent) registry.getComponent(NrgsUserFunComponent.COMPONENT_KEY);
        final DailyBonusOffer offers = router.getDailyBonusOffer();
        final ChallengeNotifier messages = router.getAppContext().getChallengeNotifier();
        return AsyncChain.allOnExecutor(AsyncExecutors.MAIN, PolicyHelper.createRankFetchTask(router), screen.fetchStatus()).then(new AsyncChain<Object[], Object>() {
            @Override
            public void process(Object[] result) {
                boolean dailyBonusDue = !BonusUtils.hasStartBonus(context) && offers.isEnabled() && !offers.isBlocked();
                dailyBonusDue = (requestId != AppStateRouter.StateType.PREPARE_LOBBY && dailyBonusDue);
                if (dailyBonusDue)
                    messages.schedule(ChallengeNotifier.NotificationType.DAILY_BONUS, ChallengeNotifier.QueueTarget.LOBBY);
                // Completes whether or not anything was scheduled, so the outer chain always moves
                // on.
                complete();
            }
        }).toTask();
    }

    /**
     * Only when the state view is busy-capable and the fetch trigger is TRUE is a busy callback
     * with a fresh id returned, and the trigger is cleared first so the next call will not repeat
     * it; otherwise an immediately completing step is returned.
     */
    public final CompletionCallback refreshBusyState() {
        ViewState state = getStateView();
        if (state instanceof BusyComponentState && isAvailable()) {
            this.availability.clearFetchTrigger();
            return ScreenHelpers.createBusyCallback(null, this.session, ((BusyComponentState) state)
                .createBusyListener(IdGenerator.nextId()));
        }
        return AsyncChain.createCompleter();
    }

    public final CompletionCallback createRequestTask(int requestId) {
        AppContext context = getContext();
        // A context that already holds a pending request is rejected by throwing.
        if (context.getPendingRequest() != null) {
            throw new NullPointerException();
        }
        if (this.session.getDailyBonusOffer().isReady())
            return checkDailyBonus(context, requestId);
        return AsyncChain.createCompleter();
    }

    /**
     * Works only while the state view is active. The loop pulls entries for this location and
     * returns after the first one that counts as handled, so each call shows at most one
     * notification. An entry left unhandled (a failed bonus claim, a game-list error, a
     * timed-coinpack stage with no current push, an unlisted type) lets the loop move on to the
     * next entry.
     */
    public final void processQueue() {
        ViewState state = getStateView();
        if (state != null && state.isActiveState()) {
            // While paused no entry is pulled, so entries stay queued for the resume.
            while (!this.paused) {
                ChallengeNotifier.QueuedMessage entry = this.messageQueue.next(this.location);
                if (entry == null) {
                    // Reaching the end of the lobby queue resets the bonus style counter.
                    if (this.location == ChallengeNotifier.QueueTarget.LOBBY)
                        StateGenericBonus.resetStyleCounter();
                    break;
                }
                boolean handled = false;
                switch (entry.type) {
                    case GAME_ERROR:
                        handled = true;
                        DialogFactory.newDialog()
                                .setTitle(localize(GAME_ERROR_TITLE))
                                .setMessage(this.session.getAppContext().getChallengeNotifier().getGameErrorMsg())
                                .setPositiveButton(localize(MESSAGE_OK_TEXT).toUpperCase(), -1)
                                .show();
                        break;
                    case PUSH_NOTIFICATIONS:
                        handled = true;
                        this.session.showNotificationReminder(entry.data);
                        break;
                    case CLAIMABLE_BONUS:
                        // Handled follows the claim result, so a failed claim lets the next entry
                        // be tried in this pass.
                        handled = BonusUtils.claimNextBonus(getContext());
                        break;
                    case STAMP_COLLECTED:
                        handled = true;
                        ((CoinShopComponent)getContext().getComponentRegistry().getComponent(CoinShopComponent.COMPONENT_KEY)).hideStampCollected();
                        break;
                    case DAILY_BONUS:
                        handled = true;
                        this.session.showDailyBonus();
                        break;
                    case CHALLENGE_COMPLETE:
                        handled = true;
                        this.session.showChallengesComplete();
                        break;
                    case PENDING_PURCHASE_SUCCESS:
                        handled = true;
                        ((CoinShopComponent)getContext().getComponentRegistry().getComponent(CoinShopComponent.COMPONENT_KEY)).hidePurchaseSuccess();
                        break;
                    case PENDING_PURCHASE_FAILURE:
                        handled = true;
                        DialogFactory.newDialog()
                                .setTitle(localize(PURCHASE_ERROR_TITLE))
                                .setMessage(localize(PURCHASE_ERROR_MESSAGE))
                                .setPositiveButton(localize(PURCHASE_ERROR_OK).toUpperCase(), -1)
                                .show();
                        break;
                    case RACES_REWARD:
                        if (entry.data instanceof BonusInfo)
                            state.getStateMachine().dispatch(AppStateRouter.StateType.RACES_SCORE, entry.data);
                        handled = true;
                        break;
                    case UNFINISHED_SESSION:
                        handled = true;
                        if (entry.data instanceof RoomListUtils.SessionRange)
                            this.requests.onUnfinishedSession((RoomListUtils.SessionRange)entry.data);
                        break;
                    case ICON_DOWNLOAD_CONFIRMATION:
                        handled = true;
                        if (entry.data instanceof Pair) {
                            Pair viewEntry = (Pair)entry.data;
                            // The notifier's queue is cleared before the icon download screen is
                            // shown.
                            this.messageQueue.clear();
                            this.session.showLobbyIconDownload((Long)viewEntry.first, (GameIconLoader)viewEntry.second);
                        }
                        break;
                    case FREE_SPIN_PACKAGE_FINISHED:
                        if (entry.data instanceof StateFreeSpinsFinished.FinishedResult)
                            state.getStateMachine().dispatch(AppStateRouter.StateType.FREE_SPINS_FINISHED, entry.data);
                        handled = true;
                        break;
                    case PROMOTION:
                        handled = true;
                        if (this.promotions != null) {
                            LobbyEntry promotion = this.promotions
                                    .getState().getModel().getPromotion();
                            if (promotion != null)
                                this.promotions.showPromotion(promotion);
                        }
                        break;
                    case UPGRADE_ACCOUNT_REMINDER:
                        if (this.session.getSessionModel().isGuestUser()) {
                            this.session.showUpgradeAccountReminder();
                        }
                        handled = true;
                        break;
                    case GAMELIST_LOADING_ERROR:
                        // Never counted as handled, so the loop goes on to the next entry after
                        // showing the failure.
                        if (state instanceof StateLobby)
                            ((StateLobby)state).showGameListFailure();
                        break;
                    case NEW_TIMED_COINPACK_STAGE:
                        if (getContext().getPushClient().getCurrent() != null) {
                            handled = true;
                            ((CoinShopComponent)getContext().getComponentRegistry().getComponent(CoinShopComponent.COMPONENT_KEY)).hideTimedCoinShop();
                        }
                        break;
                    case CONSENT_REMINDER:
                        handled = true;
                        this.session.showConsentReminder();
                        break;
                    case TRACKING_CONSENT:
                        handled = true;
                        this.session.showTrackingConsent();
                        break;
                    case BOOSTER_EXPIRED:
                        // Expiry is shown only when no booster of the same type is still active
                        // after now; if a second booster of that type is still running, the
                        // message is dropped.
                        if (entry.data instanceof Booster.BoosterType) {
                            boolean showBoosterExpired = true;
                            final Booster.BoosterType type = (Booster.BoosterType)entry.data;
                            List<Booster> activeBoosters = this.session.getSessionModel().getBoostersAfter(System.currentTimeMillis());
                            if (CollectionUtils.filter(activeBoosters, new Mapper<Boolean, Booster>() {
                                        @Override
                                        public Boolean convert(Booster value) {
                                            return Boolean.valueOf((value.getType() == type));
                                        }
                                    }).size() >= 1)
                                showBoosterExpired = false;
                            if (showBoosterExpired) {
                                this.session.showBoosterExpired((Booster.BoosterType)entry.data);
                            }
                        }
                        handled = true;
                        break;
                    case RATE_THE_APP:
                        handled = true;
                        this.session.showRateApp();
                        break;
                    case VIP_NOTIFICATION:
                        if (entry.data instanceof VipNotification)
                            PolicyHelper.dispatchLevelChange(this.session, (VipNotification)entry.data);
                        handled = true;
                        break;
                    case WHATS_NEW:
                        handled = true;
                        this.session.showWhatsNew();
                        break;
                    default:
                        break;
                }
                if (handled)
                    return;
            }
        }
    }

    public ScreenRequestController(ViewState stateView, AppStateRouter appContext, GameHost host, QuestComponent promotions, ClaimableBonusModel availability, ChallengeNotifier.QueueTarget location) {
        super(stateView);
        this.requests = host;
        this.session = appContext;
        this.promotions = promotions;
        this.messageQueue = appContext.getAppContext().getChallengeNotifier();
        this.availability = availability;
        this.location = location;
    }

    public boolean isAvailable() {
        // A null fetch trigger counts as unavailable.
        return (this.availability != null && Boolean.TRUE.equals(this.availability.getFetchTrigger()));
    }

    @Override
    public void setChildAt(int requestId, Object payload) {
        super.setChildAt(requestId, payload);
        // These request and payload pairs return before queued is set and before any pass starts.
        if (requestId == AppStateRouter.StateType.FREE_SPINS_USER_CONFIRMATION || (requestId == AppStateRouter.StateType.FREE_SPINS_FINISHED && payload instanceof Integer) || (requestId == GameHost.Event.UNFINISHED_SESSION && Boolean.TRUE.equals(payload)) || (requestId == AppStateRouter.StateType.RACES_INFORMATION && Boolean.TRUE.equals(payload)))
            return;
        if (payload instanceof Integer) {
            Integer reason = (Integer)payload;
            if (reason.equals(NrgsUserFunComponent.RegisterStepIds.REGISTER_COMPLETE))
                Logger.log("lobby messages: REGISTER_COMPLETE");
            // A news promotion request also returns without starting a pass.
            if (reason.equals(QuestComponent.Request.NEWS_PROMOTION_REQUESTED))
                return;
        }
        // A null or empty game list schedules a lobby game-list error. A pending action with a
        // non-null list returns early, leaving queued unchanged.
        if (this.requests != null) {
            boolean emptyGamelist = false;
            GameConfig[] gameList = this.requests.getQueue().getGames();
            if (gameList == null) {
                emptyGamelist = true;
            } else {
                String pendingAction = this.messageQueue.getPendingAction();
                if (pendingAction != null && !pendingAction.isEmpty()) {
                    Logger.log("[BRANCH.IO] - ControllerScreenRequests - don't start the queue if a action is scheduled");
                    return;
                }
                emptyGamelist = gameList.length == 0;
            }
            if (emptyGamelist)
                this.messageQueue.schedule(ChallengeNotifier.NotificationType.GAMELIST_LOADING_ERROR, ChallengeNotifier.QueueTarget.LOBBY);
        }
        // queued is set before the chain starts, so check-message commands arriving meanwhile can
        // already drain.
        synchronized (this.lock) {
            this.queued = true;
        }
        if (requestId == AppStateRouter.StateType.GAME && payload instanceof GameLaunchData) {
            GameLaunchData launchData = (GameLaunchData)payload;
            // A game that exited with an error stores its message and queues GAME_ERROR for this
            // location.
            if (launchData.errorOccurred) {
                this.session.getAppContext().getChallengeNotifier().setGameErrorMsg(launchData.exitMessage);
                this.session.getAppContext().getChallengeNotifier().schedule(ChallengeNotifier.NotificationType.GAME_ERROR, this.location);
            }
            // Returning to a game that is registered and ready skips the chain, though queued
            // stays set.
            if (this.session.getAppContext().getGameRegistry().contains(launchData.getConfig().getId()) && this.session.getAppContext().getGameRegistry().get(launchData.getConfig().getId()).ready)
                return;
        }
        // The busy refresh runs first, then the daily-bonus check, then processQueue, so a daily
        // bonus scheduled by the check is already queued when draining starts.
        refreshBusyState().then(createRequestTask(requestId)).setFinalizer(new Runnable() {
                    @Override
                    public void run() {
                        processQueue();
                    }
                })
                .execute();
    }

    @Override
    public void removeAt(int requestId) {
        super.removeAt(requestId);
        // Cleared under the same lock handleMessage holds, so no check-messages drain runs after
        // removal.
        synchronized (this.lock) {
            this.queued = false;
        }
    }

    public void handleMessage(BaseRecord command) {
        ViewState state = getStateView();
        if (command instanceof ActionUtils && state != null) {
            int task = ((ActionUtils)command).commandId;
            // CHECK_LOBBY_MESSAGES applies only to a lobby controller, while CHECK_MESSAGES
            // applies to any location.
            boolean ready = (task == AppStateRouter.TaskIds.CHECK_LOBBY_MESSAGES && this.location == ChallengeNotifier.QueueTarget.LOBBY);
            if (!ready)
                ready = (task == AppStateRouter.TaskIds.CHECK_MESSAGES);
            if (ready && state.isActiveState()) {

                synchronized (this.lock) {
                    if (this.queued)
                        processQueue();
                }
            }
        }
        if (command instanceof DisableEvent) {
            command.enable();
            this.paused = true;
        }
        if (command instanceof LazySingleton) {
            // Resuming drains at once, without checking queued.
            this.paused = false;
            command.enable();
            processQueue();
        }
    }

    public AppContext getContext() {
        return getOwner();
    }

    public ViewState getStateView() {
        return getStrongOwner();
    }

    public String localize(String key) {
        return resolveString(key);
    }
}
