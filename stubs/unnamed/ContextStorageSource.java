package unnamed;

import android.content.Context;

/**
 * Stand-in for the Play in-app review library's link to the Play Store app (an internal class of
 * com.google.android.play:review without a public name; no store runs here), under the name the code
 * gives it: it holds the application context the reviews are for.
 */
public final class ContextStorageSource {
    public final Context context;

    public ContextStorageSource(Context context) {
        this.context = context;
    }
}
