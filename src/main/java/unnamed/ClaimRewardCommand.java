package unnamed;

/** The command to show and claim a reward the server granted. */
public class ClaimRewardCommand {
    public final Reward reward;

    public ClaimRewardCommand(Reward reward) {
        this.reward = reward;
    }
}
