/*
 * Acts as a screen controller that only stores collaborators and hands them to the user bar it
 * builds. setup and setGameInfo fill the fields, and createUserBar reads them, so both should run
 * first. init does nothing, and createState always returns null.
 */
package unnamed;

public class GameComponent extends BaseScreenController<StateContext> {

    public static class ViewKeys {
        /**
         * Both keys come from IdGenerator when the class is first initialised, so their values
         * depend on initialisation order.
         */
        public static final int USER_BAR_VIEW = IdGenerator.nextId();
    }

    public static final int COMPONENT_KEY = IdGenerator.nextId();

    public GameHost navigator;
    public CoinShopComponent viewConfig;
    public UserPropertyTracker eventBus;
    public BalanceFormatter imageLoader;
    public UserModel gameInfo;
    public SwitchStore resourceCache;

    public GameComponent(StateContext activityContext) {
        super(activityContext);
    }

    @Override
    public void init() {
    }

    @Override
    public ViewState createState(int refViewId, StateContext controller) {
        return null;
    }

    public StateManager<AppContext> createUserBar(ViewState parent, int viewId) {
        // Reads the profile state through viewConfig, so setup must already have run. gameInfo is
        // passed as currently set and is null if setGameInfo was never called.
        return new UserBar(parent, viewId, this, navigator, viewConfig.getModel().getProfileState(), gameInfo, imageLoader, resourceCache);
    }

    public UserModel getGameInfo() {
        return gameInfo;
    }

    /**
     * Does not touch gameInfo, which only setGameInfo sets.
     */
    public void setup(CoinShopComponent viewConfig, GameHost navigator, BalanceFormatter imageLoader, UserPropertyTracker eventBus, SwitchStore resourceCache) {
        this.viewConfig = viewConfig;
        this.navigator = navigator;
        this.imageLoader = imageLoader;
        this.eventBus = eventBus;
        this.resourceCache = resourceCache;
    }

    public void setGameInfo(UserModel gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public int getViewId() {
        return COMPONENT_KEY;
    }

    public CoinShopComponent getViewConfig() {
        return viewConfig;
    }
}
