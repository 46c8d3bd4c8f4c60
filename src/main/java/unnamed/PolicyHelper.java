/*
 * Loads VIP data from the backend and turns VIP notifications into on-screen level changes or
 * lobby messages. The static fetch methods call a client, check the response type, build a result
 * and pass a status code to a callback. The task classes wrap those fetches and write the results
 * into the session model or services. The notification update task fetches the notification array,
 * and processVipNotifications folds it into at most one level change plus one warning. The static
 * inFlight flag lets only one notification update run at a time across all callers.
 */
package unnamed;

import com.ixledor.gta.app.states.StateLobby;
import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PolicyHelper {

    /**
     * Shared by every notification update task. A task sets it through compareAndSet before
     * fetching, and the fetch chain's finalizer clears it. A task that finds it already set
     * completes with false and does not fetch.
     */
    public static AtomicBoolean inFlight = new AtomicBoolean(false);

    public static AtomicBoolean getInFlight() {
        return inFlight;
    }

    public static void fulfillVipNotifications(AppStateRouter context, VipNotification[] notifications) {
        processVipNotifications(context, notifications);
    }

    public static void fetchNextRankAsync(AppContext ctx, ResponseHandler.Callback<PlayerVipStatus> callback, RequestLifecycleListener requestLifecycleListener) {
        fetchNextRank(ctx, callback, requestLifecycleListener);
    }


    public static void storeNotification(NrgsApiClient client, ChallengeNotifier challengeNotifier, ArrayList<CompletionCallback> completionCallbacks, VipNotification vipNotification) {
        applyNotificationState(client, challengeNotifier, completionCallbacks, vipNotification);
    }

    public static void fetchVipLevelsAsync(AppContext ctxt, ResponseHandler.Callback<Map<VipLevel, VipLevelConfig>> cb, RequestLifecycleListener errorListener) {
        fetchVipLevels(ctxt, cb, errorListener);
    }

    public static void fetchVipPointsAsync(AppContext ctxt, ResponseHandler.Callback<Map<String, Integer>> cb, RequestLifecycleListener errorListener) {
        fetchVipPoints(ctxt, cb, errorListener);
    }

    public static void fetchCurrentRankAsync(AppContext ctxt, ResponseHandler.Callback<PlayerVipStatus> cb, RequestLifecycleListener errorListener) {
        fetchCurrentRank(ctxt, cb, errorListener);
    }

    public static CompletionCallback createVipLevelsTask(AppStateRouter context) {
        return new LoadVipLevelsTask(context);
    }

    public static CompletionCallback createVipPointsTask(AppStateRouter context) {
        return new LoadVipPointsTask(context);
    }

    public static ProgressTask<PlayerVipStatus> createRankRefreshTask(AppStateRouter sessionContext) {
        return new LoadRankTask(sessionContext, true);
    }

    /**
     * Fetches the pending VIP notifications and hands a non-empty array to
     * processVipNotifications. The task's result is true when this task did the fetch, and false
     * when another update was already in flight.
     */
    public static ProgressTask<Boolean> createVipNotificationsUpdateTask(final AppStateRouter context) {
        return new ProgressTask<Boolean>() {
            @Override
            public void process(Object p) {
                // This is an atomic test-and-set, so when two tasks start together only one of
                // them wins and fetches.
                if (getInFlight().compareAndSet(false, true)) {
                    GameHelpers.createArrayFetchTask(context.getGameContext().getGameClient(), context.getSessionModel(), null)
                            .setSuccessHandler(new SuccessCallback<VipNotification[]>() {
                                @Override
                                public void onSuccess(VipNotification[] vipNotifications) {
                                    // A null or empty array is skipped here, because
                                    // processVipNotifications reads the array's length and
                                    // elements without a null check.
                                    if (vipNotifications != null && vipNotifications.length != 0) {
                                        fulfillVipNotifications(context, vipNotifications);
                                    }
                                }
                            })
                            .setFinalizer(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag is cleared before complete, so a task started from
                                    // a completion handler can run a new update instead of being
                                    // turned away.
                                    getInFlight().set(false);
                                    Logger.log("[VIPBackendUseCases] - fulfilled vip notifications update");
                                    complete(true);
                                }
                            })
                            .start();
                } else
                    complete(false);
            }
        };
    }

    public static ProgressTask<PlayerVipStatus> createRankFetchTask(AppStateRouter uiContext) {
        return new LoadRankTask(uiContext, false);
    }

    /**
     * Fetches the player's VIP status and stores it in the session model. With checkVip set, it
     * always uses the current-rank call. Without it, it uses that call only while no status is
     * stored, and the next-rank call after that.
     */
    public static class LoadRankTask extends ProgressTask<PlayerVipStatus> {

        public AppStateRouter context;
        public boolean checkVip;

        public LoadRankTask(AppStateRouter context, boolean checkVip) {
            this.context = context;
            this.checkVip = checkVip;
        }

        @Override
        public void process(Object p) {
            if (checkVip || context.getSessionModel().getVipStatus() == null) {
                fetchCurrentRankAsync(context.getGameContext(), createCallback(), null);
            } else {
                fetchNextRankAsync(context.getGameContext(), createCallback(), null);
            }
        }

        /**
         * The status code is stored on every response, whether it succeeded or not. Only HTTP_OK
         * replaces the stored status and completes the task with it. Any other code, including the
         * -1 used for an unexpected response type, goes to onFailure.
         */
        public final ResponseHandler.Callback<PlayerVipStatus> createCallback() {
            return new ResponseHandler.Callback<PlayerVipStatus>() {
                @Override
                public void onResult(int statusCode, PlayerVipStatus result, Object response, String errorText) {
                    context.getSessionModel().setLastVipStatusResponseCode(statusCode);
                    if (statusCode == NetworkCallContext.HTTP_OK) {
                        context.getSessionModel().setVipStatus(result);
                        complete(result);
                    } else {
                        onFailure(response, errorText);
                    }
                }
            };
        }

    }

    /**
     * Loads the VIP points for each tier and applies them to the profile state through
     * ModelMapper. A non-OK code fails the task and leaves the profile untouched.
     */
    public static class LoadVipPointsTask extends CompletionCallback {

        public AppStateRouter context;

        public LoadVipPointsTask(AppStateRouter appStateRouter) {
            this.context = appStateRouter;
        }

        @Override
        public void process(Object p) {
            fetchVipPointsAsync(context.getGameContext(), new ResponseHandler.Callback<Map<String, Integer>>() {

                @Override
                public void onResult(int statusCode, Map<String, Integer> result, Object response, String errorText) {
                    if (statusCode != NetworkCallContext.HTTP_OK) {
                        onFailure(response, errorText);
                    } else {
                        ModelMapper.applyLocalization(result, context.getShopManager().getServices().getProfileState());
                        finish();
                    }
                }
            }, null);
        }

    }

    /**
     * Loads the VIP level configurations and replaces the levels in the VIP level store. The store
     * is written only on HTTP_OK.
     */
    public static class LoadVipLevelsTask extends CompletionCallback {

        public AppStateRouter context;

        public LoadVipLevelsTask(AppStateRouter context) {
            this.context = context;
        }

        @Override
        public void process(Object p) {
            fetchVipLevelsAsync(context.getGameContext(), new ResponseHandler.Callback<Map<VipLevel, VipLevelConfig>>() {

                @Override
                public void onResult(int statusCode, Map<VipLevel, VipLevelConfig> result, Object response, String errorText) {
                    if (statusCode != NetworkCallContext.HTTP_OK) {
                        onFailure(response, errorText);
                    } else {
                        context.getServices().getVipLevelStore().setLevels(result);
                        finish();
                    }
                }
            }, null);
        }

    }

    /**
     * Folds a batch of notifications into at most one shown upgrade or downgrade and at most one
     * warning. A notification that a later upgrade or downgrade pushes out gets an id request task
     * in callbacks. Example with the array [W0 warning, D1 downgrade, U2 upgrade]: walking from
     * index 2, U2 is kept first. D1 then becomes the downgrade and U2's request is queued. W0 then
     * becomes the warning. As a result D1 is shown, W0 is posted to the lobby queue and U2 is
     * requested.
     */
    public static void processVipNotifications(AppStateRouter context, VipNotification[] vipNotifications) {

        AppContext gameContext = context.getGameContext();

        VipNotification upgrade = null;
        VipNotification downgrade = null;
        VipNotification warning = null;

        ArrayList<CompletionCallback> callbacks = new ArrayList<>();

        // Walk the notifications from the last one to the first one
        NrgsApiClient client = gameContext.getGameClient();
        // Because the walk runs backwards, the change nearest index 0 is folded in last, so its
        // kind decides whether an upgrade or a downgrade remains. Warnings never clear either one.
        for (int i = vipNotifications.length - 1; i >= 0; i--) {
            if (vipNotifications[i].isVipChange() && !vipNotifications[i].isPending()) {
                VipNotification vipNotification = vipNotifications[i];
                // Marking it pending lets a later pass that checks isPending on the same object
                // skip it.
                vipNotification.markPending();
                if (vipNotification.isVipUpgrade()) {
                    // An upgrade replaces any pending downgrade and warning
                    addNotificationIfPresent(client, callbacks, downgrade);
                    addNotificationIfPresent(client, callbacks, warning);
                    upgrade = vipNotification;
                    downgrade = null;
                    warning = null;
                } else if (vipNotification.isVipDowngrade()) {
                    // The first downgrade is kept and later ones are merged into it.
                    // A pending upgrade and warning are replaced.
                    if (downgrade == null) {
                        downgrade = vipNotification;
                    } else {
                        // A further downgrade is not kept. Its new level becomes the kept
                        // downgrade's new level instead.
                        downgrade.setNewVipLevel(vipNotification.getNewVipLevel());
                    }
                    addNotificationIfPresent(client, callbacks, upgrade);
                    addNotificationIfPresent(client, callbacks, warning);
                    upgrade = null;
                    warning = null;

                } else if (vipNotification.isVipWarning()) {
                    // A warning is only shown directly if no upgrade or
                    // downgrade is pending.
                    warning = vipNotification;
                }

            } else if (vipNotifications[i].isStampcardOrBooster() && !vipNotifications[i].isPending()) {
                // Stamp-card and booster notifications bypass the fold. Each one starts its own id
                // request at once, outside the callbacks batch, and is not marked pending here.
                CompletionCallback completionCallback = GameHelpers.createIntRequestTask(client, vipNotifications[i].getNotificationId());
                AsyncChain.self(completionCallback).start();
            }
        }

        // At most one of upgrade and downgrade is non-null here, because keeping one clears the
        // other. The else only chooses which of them applies.
        if (upgrade != null) {
            showLevelChange(context, callbacks, upgrade);
        } else if (downgrade != null) {
            showLevelChange(context, callbacks, downgrade);
        }

        if (warning != null) {
            if (upgrade == null && downgrade == null) {
                showLevelChange(context, callbacks, warning);
            } else {
                // The level change above finishes asynchronously, while this post happens now. If
                // the player is outside the lobby when the rank fetch completes, the level change
                // is also posted through applyNotificationState. It then takes the warning's
                // place, and the warning's id is requested.
                applyNotificationState(client, context.getServices().getChallengeNotifier(), callbacks, warning);
            }
        }

        // All the queued id requests run as one group. An empty list starts nothing.
        if (callbacks.size() > 0) {
            AsyncChain.allOf(callbacks.toArray(new CompletionCallback[0])).start();
        }

    }

    /**
     * Requests the bonus settings and turns each named entry into a VipLevelConfig keyed by
     * VipLevel.fromKey. A null settings map still yields an empty result, which goes through
     * propagateCounts. A response that is not a BonusConfig reports code -1, a null result and the
     * context's error text.
     */
    public static void fetchVipLevels(AppContext ctxt, final ResponseHandler.Callback<Map<VipLevel, VipLevelConfig>> cb, RequestLifecycleListener errorListener) {
        ctxt.getMobileCoreClient().fetchVipBenefits(new ResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                if (response instanceof BonusConfig) {
                    BonusConfig rawObject = (BonusConfig) response;
                    Map<VipLevel, VipLevelConfig> result = new HashMap<>();
                    Map<String, BonusConfig.BonusSettings> settings = rawObject.bonusSettingsByName;
                    if (settings != null)
                        for (Map.Entry<String, BonusConfig.BonusSettings> e : settings.entrySet()) {
                            // If two names map to the same VipLevel, only the entry iterated last
                            // remains, because HashMap.put replaces the earlier value.
                            VipLevel type = VipLevel.fromKey(e.getKey());
                            BonusConfig.BonusSettings bs = e.getValue();
                            // minPoints is cast to int, which drops any fractional part or high
                            // bits it may carry.
                            result.put(type, new VipLevelConfig(
                                    (int) bs.minPoints,
                                    bs.timeBonusPercentage,
                                    bs.bonusIntervalMinutes,
                                    bs.videoBonusMaximumViews,
                                    bs.videoBonusInterval,
                                    bs.dailyBonusPercentage,
                                    bs.promotionExtra));
                        }
                    VipUtils.propagateCounts(result);
                    // The code comes from the response's own status code, so a parsed BonusConfig
                    // can still report a non-OK code to the callback.
                    cb.onResult(ResponseHandler.extractCode(response.getStatusCode()), result, response, rawObject.getMessage());
                } else {
                    cb.onResult(-1, null, response, ResponseHandler.errorText(ctxt));
                }
            }
        }, errorListener);
    }

    /**
     * Copies the tier-to-points map into a new HashMap, so the callback gets its own map. A
     * missing map gives an empty one. A response that is not VipTierPoints reports code -1 and a
     * null result.
     */
    public static void fetchVipPoints(AppContext ctxt, final ResponseHandler.Callback<Map<String, Integer>> cb, RequestLifecycleListener errorListener) {
        ctxt.getMobileCoreClient().fetchVipCoinpacks(new ResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                if (response instanceof VipTierPoints) {
                    VipTierPoints tp = (VipTierPoints) response;
                    Map<String, Integer> result = new HashMap<>();
                    Map<String, Integer> tierVipPoints = tp.tierVipPoints;
                    if (tierVipPoints != null)
                        result.putAll(tierVipPoints);
                    cb.onResult(ResponseHandler.extractCode(tp.getStatusCode()), result, tp, tp.getMessage());
                } else {
                    cb.onResult(-1, null, response, ResponseHandler.errorText(ctxt));
                }
            }
        }, errorListener);
    }

    /**
     * A null vipLevel still yields a PlayerVipStatus, with a null type rather than a failure.
     */
    public static void fetchCurrentRank(AppContext ctxt, final ResponseHandler.Callback<PlayerVipStatus> cb, RequestLifecycleListener listener) {
        ctxt.getGameClient().loginVip(new ResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                if (response instanceof VipStatus) {
                    VipStatus vipStatus = (VipStatus) response;
                    VipLevel type = null;
                    if (vipStatus.vipLevel != null) {
                        type = VipLevel.fromKey(vipStatus.vipLevel.toString());
                    }
                    PlayerVipStatus userCountry = new PlayerVipStatus(type, vipStatus.pointsActive, vipStatus.expireDate, vipStatus.pointsNeeded, vipStatus.pointsCurrentLevel);
                    cb.onResult(ResponseHandler.extractCode(vipStatus.getStatusCode()), userCountry, vipStatus, vipStatus.getErrorMessage());
                } else {
                    cb.onResult(-1, null, response, ResponseHandler.errorText(ctxt));
                }
            }
        }, listener);
    }

    /**
     * Works like fetchCurrentRank, but through the game client's getVipStatus call and a
     * NextVipStatus response. A null vipLevel likewise gives a status with a null type.
     */
    public static void fetchNextRank(AppContext ctxt, final ResponseHandler.Callback<PlayerVipStatus> cb, RequestLifecycleListener listener) {
        ctxt.getGameClient().getVipStatus(new ResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                if (response instanceof NextVipStatus) {
                    NextVipStatus vipStatus = (NextVipStatus) response;
                    VipLevel type = null;
                    if (vipStatus.vipLevel != null) {
                        type = VipLevel.fromKey(vipStatus.vipLevel.toString());
                    }
                    PlayerVipStatus userCountry = new PlayerVipStatus(type, vipStatus.pointsActive, vipStatus.expireDate, vipStatus.pointsNeeded, vipStatus.pointsCurrentLevel);
                    cb.onResult(ResponseHandler.extractCode(vipStatus.getStatusCode()), userCountry, vipStatus, vipStatus.getErrorMessage());
                } else {
                    cb.onResult(-1, null, response, ResponseHandler.errorText(ctxt));
                }
            }
        }, listener);
    }

    /**
     * Skips a null notification and one without an id, so callers can pass the fold's empty slots
     * straight in.
     */
    public static void addNotificationIfPresent(NrgsApiClient client, ArrayList<CompletionCallback> callbacks, VipNotification vipNotification) {
        if (vipNotification != null && vipNotification.getNotificationId() != null) {
            callbacks.add(GameHelpers.createIntRequestTask(client, vipNotification.getNotificationId()));
        }
    }

    /**
     * Keeps at most one VIP notification in the lobby queue. A queued one is removed and its id
     * requested before the new one is posted. Only the queued one's request is started here; the
     * tasks in callbacks are left to the caller.
     */
    public static void applyNotificationState(NrgsApiClient client, final ChallengeNotifier challengeNotifier, ArrayList<CompletionCallback> callbacks, VipNotification vipNotification) {
        if (challengeNotifier.hasMessage(ChallengeNotifier.NotificationType.VIP_NOTIFICATION, ChallengeNotifier.QueueTarget.LOBBY)) {
            VipNotification data = (VipNotification) challengeNotifier.getMessageData(ChallengeNotifier.NotificationType.VIP_NOTIFICATION, ChallengeNotifier.QueueTarget.LOBBY);
            // A queued entry whose data is null is still removed below, only without an id
            // request.
            if (data != null) {

                ArrayList<CompletionCallback> queued = new ArrayList<>();
                addNotificationIfPresent(client, queued, data);
                if (queued.size() > 0) {
                    AsyncChain.allOf(queued.toArray(new CompletionCallback[0])).start();
                }
            }
            // The removal runs whether or not the queued data was usable.
            challengeNotifier.removeMessages(ChallengeNotifier.NotificationType.VIP_NOTIFICATION, ChallengeNotifier.QueueTarget.LOBBY);
        }
        challengeNotifier.postMessage(ChallengeNotifier.NotificationType.VIP_NOTIFICATION, vipNotification, ChallengeNotifier.QueueTarget.LOBBY);
    }

    /**
     * Refreshes the player's VIP status before showing the change, using the fetch task that
     * switches to the next-rank call once a status is stored. The decision runs on the main
     * executor after the fetch. In the lobby state the change is dispatched at once; in any other
     * state it waits in the lobby queue.
     */
    public static void showLevelChange(final AppStateRouter context, final ArrayList<CompletionCallback> callbacks, final VipNotification vipNotification) {
        ProgressTask<PlayerVipStatus> fetchTask = createRankFetchTask(context);
        fetchTask.finallyOn(AsyncExecutors.MAIN, new Runnable() {
            @Override
            public void run() {
                if (context.getStateManager().getCurrentState() instanceof StateLobby) {
                    dispatchLevelChange(context, vipNotification);
                } else {
                    storeNotification(context.getGameContext().getGameClient(), context.getServices().getChallengeNotifier(), callbacks, vipNotification);
                }
            }
        }).start();
    }

    public static void dispatchLevelChange(AppStateRouter context, VipNotification vipNotification) {
        // Anything that is not an upgrade maps to VIP_LEVEL_DOWN, including a warning passed in
        // from processVipNotifications.
        int levelChangeState = vipNotification.isVipUpgrade() ? AppStateRouter.StateType.VIP_LEVEL_UP : AppStateRouter.StateType.VIP_LEVEL_DOWN;
        // Without a stored VIP status nothing is dispatched, and the notification is not queued
        // either.
        if (context.getSessionModel().getVipStatus() != null) {
            context.getGameContext().getStateHolder().dispatchEvent(levelChangeState, vipNotification);
        }
    }

    /**
     * Marks the state busy for this task before starting it, and clears the mark in the task's
     * finalizer. With a null state the task just starts.
     */
    public static <I, O> void runWithBusyState(final AsyncChain<I, O> task, final BusyComponentState state) {
        if (state != null) {
            state.setBusyFor(task, true);
            task.setFinalizer(new Runnable() {
                @Override
                public void run() {
                    state.setBusyFor(task, false);
                }
            });
        }
        task.start();
    }

    /**
     * The router that apply uses. It is set once, in the constructor.
     */
    public final AppStateRouter router;

    public PolicyHelper(AppStateRouter router) {
        this.router = router;
    }

    public static PolicyHelper from(AppStateRouter router) {
        return new PolicyHelper(router);
    }

    /** Fetches the player's VIP notifications and shows or queues what they report. */
    public void apply() {
        // Each call builds and starts a new update task. A call made while another update is in
        // flight completes without fetching.
        createVipNotificationsUpdateTask(router).start();
    }



    /** The player's VIP status, fetched anew. */



    /** The player's VIP status: the stored one is refreshed, a missing one fetched. */

    /** Shows a VIP level change that waited in the lobby's queue. */

    public static AppStateRouter routerOf(AppContext context) {
        // Looks up the router registered under COMPONENT_KEY. The cast assumes that this key holds
        // an AppStateRouter.
        return (AppStateRouter) context.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY);
    }

    /**
     * These entry points take only an AppContext. Each one resolves the router and builds the
     * matching task without starting it.
     */
    public static CompletionCallback loadTierPoints(AppContext context) {
        return createVipPointsTask(routerOf(context));
    }

    public static CompletionCallback loadBonusConfig(AppContext context) {
        return createVipLevelsTask(routerOf(context));
    }

    public static ProgressTask<PlayerVipStatus> loadVipStatus(AppContext context) {
        return createRankRefreshTask(routerOf(context));
    }
}
