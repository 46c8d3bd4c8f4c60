package unnamed;

import com.rennonex.app.mvc.components.promotion.models.PromotionModelsProvider;
import com.rennonex.app.mvc.components.promotion.states.StateMailbox;

/**
 * The promotion component: the campaign entries (promotions, mailbox messages, quest filters) in
 * its QuestManager, and the mailbox popup.
 */
public class QuestComponent extends ComponentBase<AppContext> {
    public static final int COMPONENT_KEY = IdGenerator.nextId();

    public static class StateIds {
        public final static int MAILBOX = IdGenerator.nextId();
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

    @Override
    public ViewState createState(int stateId, AppContext context) {
        if (stateId == StateIds.MAILBOX) {
            return new StateMailbox(stateId, PopupIds.MAILBOX_POPUP, context, true, this);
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
}
