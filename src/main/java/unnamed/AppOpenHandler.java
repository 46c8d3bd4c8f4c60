/*
 * Handles the server's answer to an app open by taking a badge value from the response text and
 * saving it as the inbox badge. Failures are only logged, by the parent handler.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;

/**
 * Stores the inbox badge count that the server answers to an app open.
 */
public class AppOpenHandler extends AsyncResponseHandler {
    /**
     * Held weakly, so a pending request does not keep the context alive; a collected context means
     * the badge is dropped.
     */
    public final WeakReference<Context> contextRef;

    public AppOpenHandler(Context context) {
        super("AppOpenHandler", "App open failed: ");
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        String badge = ResponseCodes.parseBadge(responseString);
        // Nothing is stored when the context is gone or the parsed badge is null or empty.
        if (contextRef.get() != null && !TextUtils.isEmpty(badge)) {
            PushPreferences.setInboxBadge(badge, contextRef.get());
        }
    }
}
