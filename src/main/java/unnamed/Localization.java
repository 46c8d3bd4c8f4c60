package unnamed;

import android.content.Context;

/**
 * Texts that are needed before the game's translations are loaded: the app's string resource of
 * the key's name, or null when there is none.
 */
public class Localization {
    public static String getString(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : null;
    }
}
