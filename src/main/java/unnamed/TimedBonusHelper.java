package unnamed;

import com.ixledor.gta.app.states.StateFreeSpinsFinished;

/**
 * Handles a due entry of the scheduled free-spins messages for the lobby's timer.
 */
public final class TimedBonusHelper {

    private TimedBonusHelper() {
    }

    /**
     * The entry's free-spins package has run out (its expiry, or its game's page finished it, which
     * forces the entry): the package is consumed, the entry is marked finished, and the lobby queues
     * the free-spins-finished message with the package's result from the server (rounds played,
     * amount won). An entry already finished is left alone.
     */
    public static void handleEntry(final NrgsApiClient client, final ChallengeNotifier notifier,
                                   final ListSource scheduledMessages, final StateManager<?> stateManager,
                                   final ListSource.Entry entry) {
        if (entry.finished) {
            return;
        }
        entry.finished = true;
        final ListSource.FreespinPackage freespinPackage = scheduledMessages.getPackage(entry.gameId);
        scheduledMessages.consumeFreespin(entry.gameId);
        if (freespinPackage != null) {
            client.getPlayerGamesPackage(freespinPackage.packageId, 0, new ResponseCallback() {
                @Override
                public void onResponse(ServerResponse response) {
                    HttpHeaders result = response instanceof HttpHeaders ? (HttpHeaders) response : new HttpHeaders(new java.util.Hashtable());
                    notifier.postMessage(ChallengeNotifier.NotificationType.FREE_SPIN_PACKAGE_FINISHED,
                            new StateFreeSpinsFinished.FinishedResult(result.getLongOrDefault("wonAmount", 0),
                                    result.getIntOrDefault("roundsPlayed", 0), 0),
                            ChallengeNotifier.QueueTarget.LOBBY);
                    // The lobby checked its messages as it came back, before this answer: it checks them again.
                    stateManager.parent.getStateMachine().dispatchEvent(ActionUtils.create(AppStateRouter.TaskIds.CHECK_LOBBY_MESSAGES));
                }
            }, null);
        }
    }
}
