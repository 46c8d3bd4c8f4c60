/*
 * Creates and wires the lobby's screen components in stages. createComponents builds one instance
 * of each component and registers it under its type's COMPONENT_KEY. onCreate gives the components
 * their context services and each other. onStart hands them the user model and bonus state, and
 * onStop sets their network clients and settings stores. The later hooks dereference the fields
 * set in createComponents, so that method must have run first. refreshGameLists refreshes the
 * model provider of each registered component that holds one.
 */
package unnamed;

import com.rennonex.app.mvc.components.user.models.UserModelsProvider;

import java.util.Collection;
import java.util.HashMap;

public class LobbyComponentsManager extends ComponentHost<AppContext> {

    /**
     * The field names do not follow the types they hold; for example, gameListComponent is the
     * GameHost and lobbyComponent the AppStateRouter. The map keys follow the types.
     */
    public UserComponent userComponent;
    public MessageBoxComponent appStateComponent;
    public QuestComponent gameCatalogComponent;
    public MenuComponent promoComponent;
    public GameComponent gameStartComponent;
    public CoinShopComponent jackpotComponent;
    public NrgsUserFunComponent walletComponent;
    public GameHost gameListComponent;
    public NrgsUserCoreComponent roomComponent;
    public AppStateRouter lobbyComponent;

    public LobbyComponentsManager(AppContext context, HashMap<Integer, ComponentViewFactory> components) {
        super(context, components);
    }

    @Override
    public void createComponents() {
        AppContext context = getContext();

        appStateComponent = new MessageBoxComponent(context);
        gameCatalogComponent = new QuestComponent(context);
        promoComponent = new MenuComponent(context);
        gameStartComponent = new GameComponent(context);
        jackpotComponent = new CoinShopComponent(context);
        walletComponent = new NrgsUserFunComponent(context);
        gameListComponent = new GameHost(context);
        roomComponent = new NrgsUserCoreComponent(context);
        userComponent = new UserComponent(context);
        lobbyComponent = new AppStateRouter(context);

        // A fresh map replaces any earlier one, so only the ten components built above are
        // registered, each under its own type's key.
        components = new HashMap<>();
        components.put(MessageBoxComponent.COMPONENT_KEY, appStateComponent);
        components.put(QuestComponent.COMPONENT_KEY, gameCatalogComponent);
        components.put(MenuComponent.COMPONENT_KEY, promoComponent);
        components.put(GameComponent.COMPONENT_KEY, gameStartComponent);
        components.put(CoinShopComponent.COMPONENT_KEY, jackpotComponent);
        components.put(NrgsUserFunComponent.COMPONENT_KEY, walletComponent);
        components.put(GameHost.COMPONENT_KEY, gameListComponent);
        components.put(NrgsUserCoreComponent.COMPONENT_KEY, roomComponent);
        components.put(UserComponent.COMPONENT_KEY, userComponent);
        components.put(AppStateRouter.COMPONENT_KEY, lobbyComponent);
    }

    @Override
    public void onCreate() {
        final AppContext context = getContext();

        DialogFactory.setAppComponent(appStateComponent);
        // The router receives every other component except the user component. It also gets
        // context services and a provider that reads the balance provider, data source and game
        // loader from the context on each call.
        lobbyComponent.initComponents(
                gameListComponent,
                gameStartComponent,
                roomComponent,
                walletComponent,
                gameCatalogComponent,
                promoComponent,
                jackpotComponent,
                context.getAnalyticsTracker(),
                context.getNotificationCenter(),
                context.getAppSwitches(),
                context.getSessionInfo(),


                new DependencyProvider()
                        {

                            @Override
                            public PaymentMethod getPrimary() {
                                return context.getBalanceProvider();
                            }

                            @Override
                            public ResponseHandler getSecondary() {
                                return context.getDataSource();
                            }

                            @Override
                            public GameLoader getTertiary() {
                                return context.getGameLoader();
                            }
                        },

                context.getOrientation(),
                context.getPlayerSession2());

        gameListComponent.setDependencies(
                context.getGameDownloadManager(),
                context.getCatalog(),
                context.getOrientation(),
                context.getStatsCollector());


        // A second, separate provider with the same three context lookups is built for the coin
        // shop.
        jackpotComponent.initializeServices(new DependencyProvider()
                {

                    @Override
                    public PaymentMethod getPrimary() {
                        return context.getBalanceProvider();
                    }

                    @Override
                    public ResponseHandler getSecondary() {
                        return context.getDataSource();
                    }

                    @Override
                    public GameLoader getTertiary() {
                        return context.getGameLoader();
                    }
                },
                context.getStatsCollector(),
                lobbyComponent,
                roomComponent,
                context.getOrientation());

        gameStartComponent.setup(
                jackpotComponent,
                gameListComponent,
                context.getStatsCollector(),
                context.getOrientation(),
                context.getAppSwitches());

        roomComponent.setDependencies(
                walletComponent,
                context.getOrientation(),
                context.getSupportChat(),
                gameListComponent,
                lobbyComponent);

        walletComponent.initContext(
                context.getStatsCollector(),
                context.getOrientation());

        promoComponent.setDependencies(context.getImageLoader(), context.getOrientation());

        gameCatalogComponent.setDependencies(context.getOrientation(), lobbyComponent, jackpotComponent, gameListComponent, context.getBillingClient());
    }

    @Override
    public void onStart() {
        // Both models come from the user component's provider, and every later step uses them.
        // This local variable hides the field of the same name.
        UserModelsProvider userComponent = this.userComponent.get();
        UserModel userModel = userComponent.getStatsModel();
        ClaimableBonusModel claimableBonusModel = userComponent.getProfileModel();
        // Looked up through the component registry and cast. An entry of another type under
        // NrgsUserFunComponent.COMPONENT_KEY would throw ClassCastException.
        DailyBonusOffer dailyBonusState = ((NrgsUserFunComponent) getContext().getComponentRegistry().getComponent(NrgsUserFunComponent.COMPONENT_KEY)).get().getDailyBonusState();

        roomComponent.setAccountStore(userModel);
        walletComponent.setModels(userModel, getContext().getAppSettings(), claimableBonusModel, dailyBonusState);
        gameListComponent.setEventLoop(userModel);

        lobbyComponent.initModels(userModel, promoComponent.get().getConfig(), walletComponent.get().getDailyBonusState(), claimableBonusModel);
        gameStartComponent.setGameInfo(userModel);
        promoComponent.setUserModel(userModel);
    }

    @Override
    public void onStop() {
        AppContext context = getContext();

        // Each component gets a network client and a settings store from the context. The coin
        // shop gets the same pair through setUserAndResolver.
        roomComponent.setServices(context.getGameClient(), context.getUserSettings());
        walletComponent.setServices(context.getGameClient(), context.getUserSettings());
        gameListComponent.setServices(context.getMobileCoreClient(), context.getDiskSettings());
        promoComponent.setServices(context.getGameClient(), context.getUserSettings());
        gameCatalogComponent.setServices(context.getCrmClient(), context.getLocalSettings());
        jackpotComponent.setUserAndResolver(context.getGameClient(), context.getUserSettings());
    }

    /**
     Refreshes the models of all components that provide them.
     */
    public void refreshGameLists() {
        // Components that are not a ModelsProviderHolder are skipped. The held provider is cast to
        // ModelsProviderBase, so a provider of another type would throw ClassCastException.
        Collection<BaseScreenController> values = getComponents().values();
        for (BaseScreenController value : values) {
            if (value instanceof ModelsProviderHolder) {
                ModelsProviderBase modelsProviderBase = (ModelsProviderBase) ((ModelsProviderHolder) value).get();
                modelsProviderBase.refresh();
            }
        }
    }

}
