package unnamed;

/**
 * The player won a race reward: what it brings (RACES_SCORE shows it). The game queues it for
 * itself, the lobby for the lobby (RacesRewardEvent, the same event).
 */
public class RaceRewardEvent extends BaseRecord {
    public final BonusInfo reward;

    public RaceRewardEvent(BonusInfo reward) {
        this.reward = reward;
    }
}
