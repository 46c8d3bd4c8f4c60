package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Aggregates and sends events.
 *
 */
public class EventBatcher implements SuccessCallback<List<Map<String, Object>>>, EventListener<SocketMessage> {

    /**
     * Events added within this window are delivered as one batch.
     */
    private static final int COLLECTION_WINDOW_IN_MILLISECONDS = 300;

    public final AppContext host;
    public final BatchCollector<Map<String, Object>> batcher;
    public List<Map<String, Object>> pendingEvents;

    public EventBatcher(AppContext host) {
        host.getEventBus2().subscribe(this);
        this.host = host;
        batcher = new BatchCollector<>(COLLECTION_WINDOW_IN_MILLISECONDS, TimeUnit.MILLISECONDS, host.getScheduler());
        batcher.setListener(this);
    }

    /**
     * Receives the events collected by the {@link BatchCollector}; sends them when connected,
     * otherwise keeps them pending.
     * @param events A list of events collected within the given interval.
     */
    @Override
    public void onSuccess(List<Map<String, Object>> events) {
        // Copied so later changes to the collector's list do not affect the stored events.
        events = EventMaps.copyList(events);

        // While disconnected, events accumulate in pendingEvents instead of being sent.
        if (!host.getSocketClient().isConnected()) {
            if (pendingEvents != null) {
                pendingEvents.addAll(events);
                pendingEvents = EventMaps.copyList(pendingEvents);
            } else {
                pendingEvents = events;
            }
        } else {
            sendEvents(events);
        }
    }

    @Override
    public void onEvent(SocketMessage type) {
        // When a Connected event arrives, the pending events are sent.
        if (type instanceof AlwaysEnabled) {
            sendEvents(pendingEvents);
            pendingEvents = null;
        }
    }

    /**
     * Adds an event in the collection queue. Events are sent based on the collection interval in {@link BatchCollector}.
     */
    public synchronized void addEvent(
        List<ChallengeType> challengeTypes,
        String depth,
        Integer parentID,
        List<ChallengeStatus> challengeStates,
        List<LeaderboardStatus> entries,
        String interactionType) {

        Map<String, Object> data = EventMaps.buildEvent(challengeTypes, depth, parentID, challengeStates, entries, interactionType);

        batcher.add(data);
    }

    /** Sends the event over the mobile core socket with the next batch, as addEvent. */
    public void send(List<ChallengeType> challengeTypes, String depth, Integer parentID, List<ChallengeStatus> challengeStates, List<LeaderboardStatus> entries, String interactionType) {
        addEvent(challengeTypes, depth, parentID, challengeStates, entries, interactionType);
    }

    /**
     * A null list is ignored. Each event is wrapped and sent as its own message.
     */
    public final void sendEvents(List<Map<String, Object>> events) {
        if (events != null) {
            for (Map<String, Object> map : events) {
                final Map<String, Object> msg = EventRequestBuilder.wrapEventData(map);
                host.getWebSocketClient().send(msg, EventRequestBuilder.eventName);
            }
        }
    }
}
