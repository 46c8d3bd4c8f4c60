package unnamed;

/**
 * The lobby's menu presenter, bound to the app's router.
 */
public class MenuHandler extends StateManager<AppContext> {
    public final AppStateRouter router;

    public MenuHandler(ViewState parent, AppStateRouter router) {
        super(parent);
        this.router = router;
    }
}
