/*
 * Once a tag-map update request ends, the connection manager's processing flag is cleared and its
 * next queued update is asked for, so the queue moves on after a failure as well as after a
 * success. On failure the base handler first gets the error with its tag and message prefix.
 */
package unnamed;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

/**
 * Ends a registration update (the device's tag map): on either outcome the next queued update
 * may run.
 */
public class ImpressionMapHandler extends AsyncResponseHandler {
    public final Map<String, String> data;

    public ImpressionMapHandler(Context context, Map<String, String> data) {
        super("ImpressionMapHandler", "Update failed: ");
        this.data = data;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ConnectionManager.getInstance().setProcessing(false);
        ConnectionManager.getInstance().processNextUpdate();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Success needs no base-class handling here, and the reply body is not read.
        ConnectionManager.getInstance().setProcessing(false);
        ConnectionManager.getInstance().processNextUpdate();
    }
}
