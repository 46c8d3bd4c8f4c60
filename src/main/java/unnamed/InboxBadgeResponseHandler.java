/*
 * Handles the HTTP response for the inbox badge. A new, non-empty badge value is saved in push
 * preferences and the prebuilt InboxBadge is posted on the main-thread bus. Failures, empty
 * bodies, and unparseable or unchanged values post a badge with an empty activity reference
 * instead. The context is held weakly, so once it has been collected onSuccess logs the body and
 * returns without posting anything.
 */
package unnamed;

import cz.msebera.android.httpclient.Header;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ie.nordavex.extremepush.api.model.InboxBadge;

import java.lang.ref.WeakReference;

public class InboxBadgeResponseHandler extends AsyncResponseHandler {
    private static final String TAG = "w85";
    public WeakReference<Context> contextRef;
    public InboxBadge inboxBadge;

    public InboxBadgeResponseHandler(Context context, WeakReference<Activity> activityRef) {
        super(TAG, "Failed to retrieve inboxBadge: ");
        contextRef = new WeakReference<>(context);
        // Built once, so every successful post reuses this same badge object and the activity
        // reference the caller passed in.
        inboxBadge = new InboxBadge(activityRef);
    }

    // Posts a badge without an activity reference
    public final void clearInboxBadge() {
        MainThreadBus.getDefault().post(new InboxBadge(new WeakReference<>(null)));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        // The parent logs the failure with the message given in the constructor; a cleared badge
        // is then posted so listeners still get an update.
        super.onFailure(statusCode, headers, responseBody, error);
        clearInboxBadge();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        Context context = contextRef.get();
        PushLog.log(TAG, "Caught response: " + responseBody);
        // Returning here skips both the preference write and any post, not even a cleared badge.
        if (context == null) return;

        // Empty response: clear the inbox badge
        if (TextUtils.isEmpty(responseBody)) {
            clearInboxBadge();
            return;
        }

        String inboxBadgeResult = ResponseCodes.parseBadge(responseBody);
        String currentBadge = String.valueOf(PushPreferences.getInboxBadge(context));

        // Example: stored badge "3" and a body that parses to "5" saves "5" and posts the badge. A
        // parse of "3" equals the stored value, so the cleared badge is posted instead.
        if (!TextUtils.isEmpty(inboxBadgeResult) && !TextUtils.equals(currentBadge, inboxBadgeResult)) {
            PushPreferences.setInboxBadge(inboxBadgeResult, context);
            MainThreadBus.getDefault().post(inboxBadge);
        } else {
            clearInboxBadge();
        }
    }
}
