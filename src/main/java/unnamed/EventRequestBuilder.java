/*
 * Static helpers that build request parameter maps. One serializes event data to a JSON string
 * under "EventData" and tags it with EventType 22. The other holds a single "userId" entry.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EventRequestBuilder {

    /**
     * Public, static and not final, so any code can reassign this shared name.
     */
    public static String eventName = "RecieveEventV1";

    public static Map<String, Object> wrapEventData(Map<String, Object> data) {
        Map<String, Object> returnMap = new HashMap<>();

        returnMap.put("EventData", JsonUtils.toJson(data));
        returnMap.put("EventType", 22);
        return returnMap;
    }

    public static Map<String, String> userIdParams(String userId){
        Map<String, String> returnMap = new HashMap<>();

        returnMap.put("userId", userId);
        return returnMap;
    }
}
