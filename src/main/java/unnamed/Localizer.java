package unnamed;

import java.util.Map;

/**
 * Looks up the app's texts by key ("loc_..."); placeholders in a text are filled from params.
 */
public interface Localizer {
    String localize(String key);

    String localize(String key, Map<String, ?> params);

    default String resolve(String key) {
        return localize(key);
    }

    default String translate(String key) {
        return localize(key);
    }

    default String translate(String key, Map<String, ?> params) {
        return localize(key, params);
    }

    /** The text of the key with each "{name}" filled from params. */
    default String format(String key, Map<String, ?> params) {
        return localize(key, params);
    }

    default String getString(String key) {
        return localize(key);
    }

    default String getString(String key, Map<String, ?> params) {
        return localize(key, params);
    }

    default String getText(String key) {
        return localize(key);
    }

    default String getTextWithParams(String key, Map<String, ?> params) {
        return localize(key, params);
    }

    default String getFormattedString(String key, Map<String, ?> params) {
        return localize(key, params);
    }

    default String resolve(String key, Map<String, ?> params) {
        return localize(key, params);
    }
}
