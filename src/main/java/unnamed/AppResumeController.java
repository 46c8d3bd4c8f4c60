/*
 * Re-fetches, when the app resumes, each startup data set whose last request failed, then reacts
 * to the results. fetchMissingData asks collectMissingData for one callback per failed data set,
 * marks the owner busy, sets pendingCount to the number of callbacks and starts each one through
 * fetchItem. Each callback's finalizer reports back to onFetchResult. That method counts down and,
 * after the last report, clears the busy flag and lets applyFetchedStates dispatch follow-up
 * events. Between setChildAt and removeAt the controller also observes the news model and posts a
 * what's-new notification when its version content changes.
 */
package unnamed;

import com.rennonex.app.mvc.components.states.BusyComponentState;
import com.rennonex.app.mvc.states.StateMachine;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AppResumeController extends ItemList<AppContext> implements ModelObserver
{
    private static final String OPERATION_FETCH_MISSING_DATA = "fetch_missing_data";

    /**
     * Notification poster taken from the router's notification hub; used for the what's-new and
     * daily-bonus notifications.
     */
    public ChallengeNotifier navigator;
    public AppNewsModel versionContent;
    /**
     * Number of fetches still running in the current round; fetchMissingData resets it, and each
     * finished callback decrements it once.
     */
    public AtomicInteger pendingCount = new AtomicInteger(0);

    public AppResumeController(ViewState<AppContext> model, AppStateRouter router)
    {
        super(model);
        navigator = router.getNotificationHub().getNavigator();
        versionContent = router.getNotificationHub().getAppNews();
    }

    /**
     * Static hop used by the finalizer in fetchItem to report a finished callback.
     */
    public static void dispatchFetchResult(AppResumeController controller, Map cbs)
    {
        controller.onFetchResult(cbs);
    }

    /**
     * Builds one unstarted callback for each data set whose last fetch failed, keyed by
     * StartupStep. When everything is current the map is empty.
     */
    public static Map<Integer, CompletionCallback> collectMissingData(AppContext ctx)
    {
        Map<Integer, CompletionCallback> cbs = new HashMap<Integer, CompletionCallback>();
        NrgsApiClient httpClient = ctx.getGameClient();
        ComponentRegistry holder = ctx.getComponentRegistry();
        AppStateRouter router = (AppStateRouter) holder.getComponent(AppStateRouter.COMPONENT_KEY);
        UserModel user = router.getSessionModel();
        AppNewsModel appNews = router.getNotificationHub().getAppNews();
        MenuComponent menu = (MenuComponent) holder.getComponent(MenuComponent.COMPONENT_KEY);
        NrgsUserFunComponent nrgs = (NrgsUserFunComponent) holder.getComponent(NrgsUserFunComponent.COMPONENT_KEY);
        GameCollection games = ((GameHost) holder.getComponent(GameHost.COMPONENT_KEY)).getModelsFilter();

        if (!user.isLastXpDetailSuccessful())
        {
            // The login sync is added only when the last XP detail request failed.
            cbs.put(StartupStep.LOGIN, TaskFactory.createSyncTask(httpClient, user));
        }
        if (!appNews.isLastResponseOk())
        {
            // What's-new and social promotion are chained into one callback, so the two count as a
            // single pending fetch.
            CompletionCallback cb = MobileCoreContent.fetchWhatsNew(ctx, appNews)
                    .then(MobileCoreContent.fetchSocialPromotion(ctx, appNews)).toTask();
            cbs.put(StartupStep.FETCH_APP_NEWS, cb);
        }
        if (!nrgs.getDailyBonusHolder().getDailyBonusState().isLastResponseOk())
        {
            CompletionCallback cb = nrgs.fetchStatus();
            cbs.put(StartupStep.FETCH_DAILYBONUS, cb);
        }
        if (!games.isJackpotsResponseOk())
        {
            // Jackpot data is fetched by a sync followed by a purchase task for the game
            // collection, again counted as one fetch.
            CompletionCallback cb = TaskFactory.createSyncTask(httpClient, user)
                    .then(TaskFactory.createPurchaseTask(httpClient, user, games)).toTask();
            cbs.put(StartupStep.FETCH_JACKPOTSLOTS, cb);
        }
        // Unlike the other checks, the timed bonus is reloaded whenever its state is not
        // available, not only after a failed response.
        if (!menu.getTimedBonusHolder().getTimedBonusState().isAvailable())
        {
            CompletionCallback cb = TaskFactory.createLoadTask(httpClient, menu);
            cbs.put(StartupStep.FETCH_TIMED_BONUS, cb);
        }
        return cbs;
    }

    @Override
    public void setChildAt(int index, Object child)
    {
        super.setChildAt(index, child);
        Logger.info("ControllerAppResume onEnter");
        // Observes only the currentVersionContent property; removeAt removes the same
        // registration, so the two calls must stay paired.
        this.versionContent.addObserver(this, "currentVersionContent");
    }

    @Override
    public void onModelChanged(DataModel model, Set<String> changedProps)
    {
        // Other models and properties are ignored; a matching change queues a what's-new
        // notification for the lobby.
        if (model instanceof AppNewsModel && changedProps.contains("currentVersionContent"))
        {
            navigator.post(
                    ChallengeNotifier.NotificationType.WHATS_NEW,
                    ChallengeNotifier.QueueTarget.LOBBY);
        }
    }

    public final void onFetchResult(Map<Integer, CompletionCallback> requests)
    {
        // With three callbacks the counter goes 3, 2, 1, 0, so only the third report clears busy
        // and applies states. Every key of the request map is applied, whatever each fetch's
        // outcome.
        if (pendingCount.decrementAndGet() <= 0)
        {
            setBusy(OPERATION_FETCH_MISSING_DATA, false);
            applyFetchedStates(requests.keySet());
        }
    }

    public final void applyFetchedStates(Set<Integer> fetched)
    {
        // Without an owning state or a state machine, nothing is dispatched.
        ViewState<?> s = getStrongOwner();
        StateMachine sm = ((s != null) ? s.getStateMachine() : null);
        if (sm != null)
        {
            if (fetched.contains(StartupStep.FETCH_JACKPOTSLOTS))
            {
                // Refetched jackpot data makes the game list refresh its item states.
                Event event = ActionUtils.createEvent(GameHost.GameListCommands.UPDATE_GAME_ITEM_STATES);
                sm.dispatchEvent(event);
            }
            // Daily-bonus follow-ups are skipped when a start bonus is present, and they need a
            // picked value on a state that has finished loading.
            if (fetched.contains(StartupStep.FETCH_DAILYBONUS) && !BonusUtils.hasStartBonus(getOwner()))
            {
                NrgsUserFunComponent nrgs = (NrgsUserFunComponent) getOwner().getComponentRegistry()
                        .getComponent(NrgsUserFunComponent.COMPONENT_KEY);
                DailyBonusState state = nrgs.getDailyBonusHolder().getDailyBonusState();
                if (state.hasPickedValue() && !state.isLoading())
                {
                    navigator.post(
                            ChallengeNotifier.NotificationType.DAILY_BONUS,
                            ChallengeNotifier.QueueTarget.LOBBY);
                    // After queuing the bonus notification, the state machine is asked to check
                    // lobby messages.
                    Event event = ActionUtils.createEvent(AppStateRouter.TaskIds.CHECK_LOBBY_MESSAGES);
                    sm.dispatchEvent(event);
                }
            }
        }
    }

    @Override
    public void removeAt(int index)
    {
        super.removeAt(index);
        Logger.info("ControllerAppResume onLeave");
        this.versionContent.removeObserver(this, "currentVersionContent");
    }

    public void fetchMissingData()
    {
        Map<Integer, CompletionCallback> cbs = collectMissingData(getOwner());
        // An empty map leaves the busy flag untouched and starts nothing, though pendingCount is
        // still reset to zero.
        if (!cbs.isEmpty())
        {
            setBusy(OPERATION_FETCH_MISSING_DATA, true);
        }
        // The counter is set before any callback starts, so an early completion counts down from
        // this round's total.
        pendingCount = new AtomicInteger(cbs.size());
        for (Map.Entry<Integer, CompletionCallback> entry : cbs.entrySet())
        {
            fetchItem(entry.getValue(), cbs);
        }
    }

    public final void fetchItem(CompletionCallback wrapped, final Map<Integer, CompletionCallback> requests)
    {
        // The finalizer is attached before start, so the report back to onFetchResult is in place
        // when the callback runs.
        wrapped.setFinalizer(new Runnable() {
            @Override
            public void run()
            {
                dispatchFetchResult(AppResumeController.this, requests);
            }
        }).start();
    }

    public final void setBusy(Object key, boolean value)
    {
        // The busy flag is keyed by the given key and is set only when the strong owner supports
        // busy state; otherwise the call does nothing.
        ViewState<?> s = getStrongOwner();
        if (s instanceof BusyComponentState)
        {
            ((BusyComponentState) s).setBusyFor(key, value);
        }
    }
}
