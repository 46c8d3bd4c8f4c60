package unnamed;

import com.rennonex.app.mvc.components.user.models.UserModelsProvider;

/**
 * The user component: it holds the player's models (the user model and the profile model), made
 * when it is initialized on the app's config source, so the stored values fill them. It has no
 * states of its own.
 */
public class UserComponent extends ComponentBase<AppContext> implements ModelsProviderHolder<UserModelsProvider>, Component {
    public static final int COMPONENT_KEY = IdGenerator.nextId();

    public final UserModelsProvider models;

    public UserComponent(final AppContext context) {
        super(context);
        this.models = new UserModelsProvider(new DelegateProvider() {
            @Override
            public ConfigSource provide() {
                return context.getPlatformServices().getConfigSource();
            }
        });
    }

    @Override
    public int getComponentKey() {
        return COMPONENT_KEY;
    }

    @Override
    public ViewState createState(int stateId, AppContext controller) {
        return null;
    }

    @Override
    public UserModelsProvider get() {
        return models;
    }

    @Override
    public void initialize() {
        models.createModels();
    }

    @Override
    public ModelsProviderBase getModelsProvider() {
        return models;
    }
}
