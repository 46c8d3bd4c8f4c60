package unnamed;

/**
 * Tells the lobby that a race reward is ready to be shown.
 */
public class RacesRewardEvent extends BaseRecord {
    public final Reward reward;

    public RacesRewardEvent(Reward reward) {
        this.reward = reward;
    }
}
