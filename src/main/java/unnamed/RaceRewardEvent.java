package unnamed;

/**
 * The player won a race reward while in a game.
 */
public class RaceRewardEvent extends BaseRecord {
    public final long reward;

    public RaceRewardEvent(long reward) {
        this.reward = reward;
    }
}
