/*
 * Builds a ReviewManager backed by storage bound to the application context. It falls back to the
 * given context when the application context is null.
 */
package unnamed;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;

public class ProviderFactory3 {
    public static ReviewManager create(Context context) {
        Context appCtx = context.getApplicationContext();
        if (appCtx == null) appCtx = context;
        ContextStorageSource storageSource = new ContextStorageSource(appCtx);
        return new DefaultStorageProvider(storageSource);
    }
}
