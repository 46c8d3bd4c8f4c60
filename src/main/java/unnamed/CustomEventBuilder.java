/*
 * Gathers a name and attributes, then copies them into a Crashlytics Answers CustomEvent in build.
 * Each build call makes a new event from the current map.
 */
package unnamed;

import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;
import java.util.Map;

public class CustomEventBuilder {
    public final String eventName;
    public final Map<String, Object> attributes = new HashMap<>();

    //region Creation
    public CustomEventBuilder(String eventName) {
        this.eventName = eventName;
    }

    public CustomEventBuilder putAttribute(String key, String value) {
        // A repeated key replaces the earlier value.
        attributes.put(key, value);
        return this;
    }
    //endregion

    //region Result
    public CustomEvent build() {
        CustomEvent customEvent = new CustomEvent(eventName);
        for (String key : attributes.keySet()) {
            Object value = attributes.get(key);
            // Only String and Number values are copied. Any other type put straight into the
            // public map is dropped.
            if (value instanceof String) {
                customEvent.putCustomAttribute(key, (String) value);
            } else if (value instanceof Number) {
                customEvent.putCustomAttribute(key, (Number) value);
            }
        }

        return customEvent;
    }
    //endregion
}
