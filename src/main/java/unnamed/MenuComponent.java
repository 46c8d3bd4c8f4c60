package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.timed_bonus.models.TimedBonusModelsProvider;

/**
 * The lobby menu component: registered under its key with the other lobby components, it holds the
 * timed bonus of the menu bar and claims it for the timed bonus widget. It has no states of its own.
 */
public class MenuComponent extends ComponentBase<AppContext> implements ModelsProviderHolder<TimedBonusModelsProvider> {
    public static final int COMPONENT_KEY = IdGenerator.nextId();

    /** The action ids the timed bonus replies are reported under. */
    public static class Event {
        public static final int CLAIM_TIMED_BONUS = IdGenerator.nextId();
        public static final int RESET_TIMED_BONUS = IdGenerator.nextId();
    }

    public final TimedBonusModelsProvider models;
    public EventLogger imageLoader;
    public UserPropertyTracker tracker;
    public NrgsApiClient client;
    public ErrorMapper errorMapper;
    public UserModel userModel;

    public MenuComponent(final AppContext context) {
        super(context);
        this.models = new TimedBonusModelsProvider(new DelegateProvider() {
            @Override
            public ConfigSource provide() {
                return context.getPlatformServices().getConfigSource();
            }
        });
    }

    public TimedBonusModelsProvider getModels() {
        return models;
    }

    @Override
    public TimedBonusModelsProvider get() {
        return models;
    }

    /**
     * The timed bonus model of the menu bar (created on first use).
     */
    public TimedBonusModel getConfig() {
        return models.getConfig();
    }

    public void setDependencies(EventLogger imageLoader, UserPropertyTracker tracker) {
        this.imageLoader = imageLoader;
        this.tracker = tracker;
    }

    public void setServices(NrgsApiClient client, ErrorMapper errorMapper) {
        this.client = client;
        this.errorMapper = errorMapper;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public int getComponentKey() {
        return COMPONENT_KEY;
    }

    @Override
    public ViewState createState(int stateId, AppContext controller) {
        return null;
    }

    /**
     * Claims the timed bonus; a 200 reply is passed to the listener as CLAIM_TIMED_BONUS, any other
     * as an error of CLAIM_TIMED_BONUS with its status and body.
     */
    public void submit(final ActionDispatcher listener, Object args) {
        context.getGameClient().collectTimeBonus(new ResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                if (response.getStatusCode() == NetworkCallContext.HTTP_OK) {
                    listener.onActionComplete(Event.CLAIM_TIMED_BONUS, response);
                } else {
                    listener.onActionError(Event.CLAIM_TIMED_BONUS, response.getStatusCode(),
                            response instanceof DefaultHttpResponse ? ((DefaultHttpResponse) response).getBody() : null);
                }
            }
        }, null);
    }

    /** A whole values answer came: closes the menu bar's message for an earlier answer that was not taken. */
    public void close() {
        getConfig().dismissMessage();
    }

    /**
     * The timed bonus anew, as the lobby asks each time it shows (AppStateRouter.getTimeBonus): its
     * values are fetched again; then runs, when given.
     */
    public void reset(final Runnable then) {
        AsyncChain.self(((QuestComponent) context.getComponentRegistry().getComponent(QuestComponent.COMPONENT_KEY)).createTimeBonusLoader())
                .setFinalizer(then).execute();
    }

    public void reset() {
        reset(null);
    }

    /** Drops the lobby bar's message for an answer that was not taken. */
    public void dismissMessage() {
        getConfig().dismissMessage();
    }
}
