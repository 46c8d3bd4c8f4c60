package unnamed;

/**
 * Makes the game thread's commands: a claimed reward is handed to the states as a
 * RacesRewardEvent with what it brings (the game or the lobby queues its notification).
 */
public class CommandFactory {

    public static Runnable create(final AppContext context, final ClaimRewardCommand command) {
        return new Runnable() {
            @Override
            public void run() {
                context.getStateMachine().dispatchEvent(new RacesRewardEvent(new BonusInfo(command.reward)));
            }
        };
    }
}
