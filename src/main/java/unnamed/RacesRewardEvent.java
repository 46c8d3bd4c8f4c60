package unnamed;

/**
 * Tells the states that a race reward is ready to be shown: the race reward event under the name
 * the lobby gives it.
 */
public class RacesRewardEvent extends RaceRewardEvent {

    public RacesRewardEvent(BonusInfo reward) {
        super(reward);
    }
}
