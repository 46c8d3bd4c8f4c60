package unnamed;

/**
 * Shows a level-up over the running game: on a LevelUpEvent it hands the view slot the new level
 * and, when the level raised the player's max bet, the new max bet (else null).
 */
public class LevelUpController extends ItemList<AppContext> {
    public static final String PROPERTY_LEVEL_UP = "level_up_visible";

    public final int viewId;
    public final GameConfig game;
    public final AppConfig config;
    public final LevelUpModel levels;
    public final UserModel user;

    public LevelUpController(ViewState state, int viewId, GameConfig game, AppConfig config, LevelUpModel levels, UserModel user) {
        super(state);
        this.viewId = viewId;
        this.game = game;
        this.config = config;
        this.levels = levels;
        this.user = user;
    }

    public void handleMessage(BaseRecord message) {
        ViewState state = getStrongOwner();
        if (!(message instanceof LevelUpEvent) || state == null) {
            return;
        }
        Integer newMaxBet = null;
        // The max bet counts as new once: the flag is cleared as soon as it is shown.
        if (levels != null && levels.isNewMaxBetValue()) {
            newMaxBet = user.getMaxBetValue();
            levels.clearNewMaxBetValue();
        }
        state.getStateManager().getView().setProperty(PROPERTY_LEVEL_UP,
            new Object[]{viewId, ((LevelUpEvent) message).level, newMaxBet});
    }
}
