package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's details that a registration update sends: its token, ad id, user agent and
 * referrer, those that are set.
 */
public final class TagStore {
    public static Map<String, String> load(Context context) {
        Map<String, String> tags = new HashMap<>();
        put(tags, "token", PushPreferences.getRegistrationId(context));
        put(tags, "adid", PushPreferences.getAdid(context));
        put(tags, "user_agent", PushPreferences.getUserAgent(context));
        put(tags, "referrer", PushPreferences.getReferrer(context));
        return tags;
    }

    public static void put(Map<String, String> tags, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            tags.put(key, value);
        }
    }
}
