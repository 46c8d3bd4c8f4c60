/*
 * Looks up a string resource by name in the app's own package, returning null when the name is
 * unknown (id 0) or the id cannot be resolved.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class ResourceStrings {

    public static String getStringByName(
            Context context,
            String name) {
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        int appLabelId = res.getIdentifier(name, "string", packageName);
        String label = null;
        if (appLabelId != 0) {
            try {
                label = context.getString(appLabelId);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return label;
    }
}
