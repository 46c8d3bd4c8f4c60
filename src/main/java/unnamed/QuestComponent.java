package unnamed;

import com.ixledor.gta.app.usecases.CrmActionUseCases;
import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.promotion.models.PromotionModelsProvider;
import com.rennonex.app.mvc.components.promotion.states.StateMailbox;
import com.rennonex.app.mvc.components.promotion.states.StatePopupPromotions;

/**
 * The promotion component: the campaign entries (promotions, mailbox messages, quest filters) in
 * its QuestManager, and the mailbox popup.
 */
public class QuestComponent extends ComponentBase<AppContext> implements Component {
    public static final int COMPONENT_KEY = IdGenerator.nextId();

    public static class StateIds {
        public final static int MAILBOX = IdGenerator.nextId();
        public final static int PROMOTION_POPUP = IdGenerator.nextId();
    }

    public static class PopupIds {
        public final static int MAILBOX_POPUP = IdGenerator.nextId();
    }

    public static class ViewId {
        public final static int PROMOTIONS_BANNER = IdGenerator.nextId();
    }

    /** Request ids the component's screens send through the state machine. */
    public static class Request {
        public final static int NEWS_PROMOTION_REQUESTED = IdGenerator.nextId();
    }

    public final PromotionModelsProvider modelsProvider;
    /** The app's filter for campaign entries; null lets every entry through. */
    public String questFilter;
    public UserPropertyTracker tracker;
    public AppStateRouter router;
    public CoinShopComponent shop;
    public GameHost games;
    public EventLogger analytics;

    public QuestComponent(final AppContext context) {
        super(context);
        this.modelsProvider = new PromotionModelsProvider(new DelegateProvider() {
            @Override
            public ConfigSource provide() {
                return context.getPlatformServices().getConfigSource();
            }
        }, null);
        modelsProvider.createModels();
    }

    @Override
    public int getComponentKey() {
        return COMPONENT_KEY;
    }

    /** The models are made in the constructor, so the component has nothing left to set up. */
    @Override
    public void initialize() {
    }

    @Override
    public ViewState createState(int stateId, AppContext context) {
        if (stateId == StateIds.MAILBOX) {
            return new StateMailbox(stateId, PopupIds.MAILBOX_POPUP, context, false, this);
        }
        if (stateId == StateIds.PROMOTION_POPUP) {
            return new StatePopupPromotions(stateId, PopupIds.MAILBOX_POPUP, context, true, this, context.getSoundPlayer());
        }
        return null;
    }

    public void setDependencies(UserPropertyTracker tracker, AppStateRouter router, CoinShopComponent shop, GameHost games, EventLogger analytics) {
        this.tracker = tracker;
        this.router = router;
        this.shop = shop;
        this.games = games;
        this.analytics = analytics;
    }

    public UserPropertyTracker getTracker() {
        return tracker;
    }

    public PromotionModelsProvider getModelsProvider() {
        return modelsProvider;
    }

    public String getQuestFilter() {
        return questFilter;
    }

    public void openMailbox() {
        getStateMachine().push(StateIds.MAILBOX, null);
    }

    public PromotionModelsProvider getState() {
        return modelsProvider;
    }

    public QuestManager getModel() {
        return modelsProvider.getModel();
    }

    /** The component's views: the promotions banner of the lobby. */
    public StateManager createView(ViewState state, int viewId) {
        if (viewId == ViewId.PROMOTIONS_BANNER) {
            return new PromotionsListPresenter(state, viewId, this);
        }
        return null;
    }

    /**
     * Fetches the banner campaigns from the CRM and puts the entries that pass the quest filter
     * into the model; fails with the answer's status when it is not 200.
     */
    public CompletionCallback fetchEvents() {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                Credentials credentials = context.getGameClient().getCredentials();
                RequestResult started = context.getCrmClient().requestBannerCampaign(credentials != null ? credentials.accessToken : null, 0,
                        context.getSessionInfo().getLanguageCode(), new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (response.getStatusCode() != NetworkCallContext.HTTP_OK) {
                            accept(response.getStatusCode(), null);
                            return;
                        }
                        QuestUtils.applyQuestSource(response, QuestComponent.this);
                        complete();
                    }
                }, null);
                if (started != null && !started.result.isSuccess()) {
                    accept(started.result.code, started.result.getMessage());
                }
            }
        };
    }

    /** The first step of the lobby's load: the campaigns. */

    /** The campaigns' answer source and error texts the lobby hands over (as to its other components). */
    public CrmClient crmClient;
    public ErrorMapper errorMapper;
    /** The pending refresh at the next campaign's start; null when none is scheduled. */
    public Cancellable nextRefresh;

    public void setServices(CrmClient crmClient, ErrorMapper errorMapper) {
        this.crmClient = crmClient;
        this.errorMapper = errorMapper;
    }

    /**
     * Starts the campaign timing again (the lobby calls it on each resume): the refresh at the next
     * campaign's start is scheduled anew, replacing the one scheduled before.
     */
    public void resumeEngine() {
        GameHelpers.createNextReminder(this, context.getScheduler(), this).setSuccessHandler(new SuccessCallback<Cancellable>() {
            @Override
            public void onSuccess(Cancellable task) {
                if (nextRefresh != null) {
                    nextRefresh.cancel();
                }
                nextRefresh = task;
            }
        }).start();
    }

    public void requestPromotions() {
        fetchEvents().start();
    }

    /**
     * The label and the action of a campaign entry's button: a coin pack opens the shop, another
     * entry runs its CRM action (ActionUrl1, e.g. "OPEN:coinshop"). Null for no entry or an entry
     * of another type without an action.
     */
    public Pair<String, Runnable> createAction(final LobbyEntry entry, final Object caller) {
        if (entry == null) {
            return null;
        }
        if (entry.type != LobbyEntryType.COINPACK && entry.type != LobbyEntryType.TIMED_COINPACK) {
            final Pair<CrmActionUseCases.ActionType, String> action = CrmActionUseCases.parseActionUrl(entry.getAction());
            return action == null ? null : new Pair<String, Runnable>(entry.getButtonText(), new Runnable() {
                @Override
                public void run() {
                    CrmActionUseCases.executeAction(action, context);
                }
            });
        }
        return new Pair<String, Runnable>("loc_coin_buy", createAction(true));
    }

    /** The default action of a promotion's button: opens the coin shop (animated or not). */
    public Runnable createAction(final boolean animated) {
        return new Runnable() {
            @Override
            public void run() {
                if (shop != null) {
                    shop.openShop(null, animated);
                }
            }
        };
    }

    /** The lobby load's loaders, each reaching its owner through the context. */
    public CompletionCallback createDailyBonusLoader() {
        return ((AppStateRouter) context.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getDailyBonusOffer().fetch();
    }

    /**
     * Fetches the timed bonus values into the menu's TimedBonusModel: the amount, when it is ready
     * (now plus the wait the answer names) and the booster percent.
     */
    public CompletionCallback createTimeBonusLoader() {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                RequestResult started = context.getGameClient().getTimeBonusValues(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        if (response.getStatusCode() != NetworkCallContext.HTTP_OK || !(response instanceof HashtableJsonObject)) {
                            accept(response.getStatusCode(), null);
                            return;
                        }
                        HashtableJsonObject values = (HashtableJsonObject) response;
                        TimedBonusModel model = ((MenuComponent) context.getComponentRegistry().getComponent(MenuComponent.COMPONENT_KEY)).getModels().getConfig();
                        long wait = values.getLongOrDefault("nextTimedBonusAvailableInMilliseconds", 0L);
                        long interval = values.getLongOrDefault("timedBonusIntervalInMinutes", 0L) * 60000L;
                        model.update(values.getLongOrDefault("timedBonusValue", 0L), interval > 0 ? interval : Math.max(wait, model.getTotalDurationMillis()),
                                System.currentTimeMillis() + wait, true);
                        model.setBoostPercent(values.getIntOrDefault("boosterPercentage", 0));
                        model.setBaseAmount(values.getLongOrDefault("timedBonusBaseValue", 0L));
                        complete();
                    }
                }, null);
                if (started != null && !started.result.isSuccess()) {
                    accept(started.result.code, started.result.getMessage());
                }
            }
        };
    }

    public CompletionCallback createPackageLoader() {
        return ((CoinShopComponent) context.getComponentRegistry().getComponent(CoinShopComponent.COMPONENT_KEY)).createProductLoader();
    }

    public AsyncChain<Object, Boolean> createBoosterLoader() {
        return context.getSessionManager().loadBoosters(null);
    }

    /** The provider of the campaign model (getPromotionSource). */
    public PromotionModelsProvider getQuestManager() {
        return modelsProvider;
    }

    /** Opens the promotion popup for a campaign entry; its button runs the entry's action. */
    public void showPromotion(LobbyEntry entry) {
        getStateMachine().push(StateIds.PROMOTION_POPUP, entry);
    }

    /** The player's state (balance, level) again from the server. */
    public void syncUser() {
        TaskFactory.syncUser(context.getGameClient(), context.getUserModel()).start();
    }
}
