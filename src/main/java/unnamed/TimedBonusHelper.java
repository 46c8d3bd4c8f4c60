package unnamed;

import com.ixledor.gta.app.states.StateFreeSpinsFinished;

/**
 * Handles a due entry of the scheduled free-spins messages for the lobby's timer.
 */
public final class TimedBonusHelper {

    private TimedBonusHelper() {
    }

    /**
     * The entry's free-spins package has run out: the game leaves the free-spins list and the entry
     * is marked finished. Unless it already finished inside the game, which showed the result
     * there, the lobby queues the free-spins-finished message with the package's rounds. An entry
     * already finished is left alone.
     */
    public static void handleEntry(final NrgsApiClient client, final ChallengeNotifier notifier,
                                   final ListSource scheduledMessages, final StateManager<?> stateManager,
                                   final ListSource.Entry entry) {
        if (entry.finished) {
            return;
        }
        entry.finished = true;
        final ListSource.FreespinPackage freespinPackage = scheduledMessages.getPackage(entry.gameId);
        scheduledMessages.removeFreeSpinGameId(entry.gameId);
        if (!entry.finishedInGame) {
            final int rounds = freespinPackage != null ? freespinPackage.roundsAmount : 0;
            notifier.postMessage(ChallengeNotifier.NotificationType.FREE_SPIN_PACKAGE_FINISHED,
                    new StateFreeSpinsFinished.FinishedResult(0L, rounds, 0),
                    ChallengeNotifier.QueueTarget.LOBBY);
        }
    }
}
