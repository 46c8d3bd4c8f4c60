/*
 * Shapes at-play event data into plain maps of strings, numbers and name lists. buildEvent
 * assembles one event and uses putNames for its enum lists; copyList gives a fresh list of events.
 * Parts passed as null are left out of an event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The at-play events that EventBatcher collects and sends over the mobilecore socket: one map per
 * event, with the enums as their names and null parts left out.
 */
public class EventMaps {

    /**
     * The copy is shallow: the event maps themselves are shared. A null list gives an empty one.
     */
    public static List<Map<String, Object>> copyList(List<Map<String, Object>> events) {
        return events != null ? new ArrayList<>(events) : new ArrayList<Map<String, Object>>();
    }

    /**
     * Only the non-null arguments become entries, so a call with just a depth yields a map with
     * the single key Depth.
     */
    public static Map<String, Object> buildEvent(List<ChallengeType> challengeTypes, String depth, Integer parentID,
                                                 List<ChallengeStatus> challengeStates, List<LeaderboardStatus> entries,
                                                 String interactionType) {
        Map<String, Object> event = new HashMap<>();
        putNames(event, "ChallengeTypes", challengeTypes);
        if (depth != null) event.put("Depth", depth);
        if (parentID != null) event.put("ParentId", parentID);
        putNames(event, "ChallengeStates", challengeStates);
        putNames(event, "LeaderboardStates", entries);
        if (interactionType != null) event.put("InteractionType", interactionType);
        return event;
    }

    /**
     * A null list adds no key, while an empty list stores an empty list of names. For example, [A,
     * B] is stored as the names "A" and "B".
     */
    public static void putNames(Map<String, Object> event, String key, List<? extends Enum<?>> values) {
        if (values == null) return;
        List<String> names = new ArrayList<>();
        for (Enum<?> value : values) {
            names.add(value.name());
        }
        event.put(key, names);
    }
}
