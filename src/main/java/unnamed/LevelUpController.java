package unnamed;

/**
 * Shows a level-up over the running game: on the socket's level-up (a SourcedResult of the
 * level-up bonus and the new level) it hands its view (the state's view of its view id, which
 * LevelUpWidget builds) a LevelUpEvent from the last level it saw to the new one, with the bonus,
 * typed by whether the level raised the player's max bet (then the new max bet goes to its label).
 */
public class LevelUpController extends StateManager<AppContext> {
    public static final String PROPERTY_LEVEL_UP = "level_up_visible";
    public static final int LABEL_LEVEL = IdGenerator.nextId();
    public static final int LABEL_LEVEL_UP_BONUS_HEADER = IdGenerator.nextId();
    public static final int LABEL_NEW_MAXBET_HEADER = IdGenerator.nextId();
    public static final int LABEL_NEW_MAXBET_VALUE = IdGenerator.nextId();
    public static final int BUTTON_SET_NEW_MAXBET = IdGenerator.nextId();

    public enum LevelUpType { LevelUp, LevelUpWithNewMaxbet }

    public static class LevelUpEvent {
        public final int fromLevel;
        public final int toLevel;
        public final ClaimableBonus reward;
        public final LevelUpType type;

        public LevelUpEvent(int fromLevel, int toLevel, ClaimableBonus reward, LevelUpType type) {
            this.fromLevel = fromLevel;
            this.toLevel = toLevel;
            this.reward = reward;
            this.type = type;
        }
    }

    public final GameConfig game;
    public final AppConfig config;
    public final LevelUpModel levels;
    public final UserModel user;
    public int lastLevel;

    public LevelUpController(ViewState state, int viewId, GameConfig game, AppConfig config, LevelUpModel levels, UserModel user) {
        super(state, viewId);
        this.game = game;
        this.config = config;
        this.levels = levels;
        this.user = user;
        this.lastLevel = user.getLevel();
    }

    public void handleMessage(BaseRecord message) {
        LayoutContext view = getView();
        if (!(message instanceof SourcedResult)) {
            return;
        }
        // The level's bonus waits for the player as a claimable bonus: the lobby fetches them when
        // it is entered next (ScreenRequestController), which opens LEVEL_UP_BONUS.
        ((AppStateRouter) getContext().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getEventConfig().requestFetch();
        if (view == null) {
            return;
        }
        SourcedResult levelUp = (SourcedResult) message;
        LevelUpType type = LevelUpType.LevelUp;
        // The max bet counts as new once: the flag is cleared as soon as it is shown.
        if (levels != null && levels.isNewMaxBetValue()) {
            type = LevelUpType.LevelUpWithNewMaxbet;
            view.setLabelText(LABEL_NEW_MAXBET_VALUE,
                getContext().getStatsCollector().format(user.getMaxBetValue(), false));
            levels.clearNewMaxBetValue();
        }
        LevelUpEvent event = new LevelUpEvent(Math.min(lastLevel, levelUp.code), levelUp.code, levelUp.source, type);
        lastLevel = levelUp.code;
        view.setProperty(PROPERTY_LEVEL_UP, event);
    }
}
