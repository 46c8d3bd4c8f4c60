/*
 * Fetches credit balances per bucket and stores each returned balance in preferences. It then
 * tells the optional callback whether any balance differed from the stored one. Failures go to the
 * same callback as a RequestError that carries the status code.
 */
package unnamed;

import android.content.Context;

import io.branch.referral.Branch;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchCreditsRequest extends BranchRequest {

    public Branch.h callback;

    public BranchCreditsRequest(String requestPath, JSONObject post, Context context) {
        super(requestPath, post, context);
    }

    @Override
    public void reset() {
        // Dropping the callback means later results and failures reach no listener.
        callback = null;
    }

    @Override
    public boolean shouldRetry() {
        return true;
    }

    @Override
    public String getRequestPath() {
        // The preference suffix is read on every call, so the final path depends on the stored
        // value at send time.
        return super.getRequestPath() + preferences.getPathSuffix();
    }

    @Override
    public void onFailure(int statusCode, String error) {
        if (callback != null) {
            callback.a(false, new RequestError("Trouble retrieving user credits. " + error, statusCode));
        }
    }

    @Override
    public void onRequestFinished(ApiResponse response, Branch branch) {
        Iterator<String> i = response.getObject().keys();
        boolean creditHasChanged = false;
        while (i.hasNext()) {
            String bucket = i.next();
            try {
                int credits = response.getObject().getInt(bucket);
                // Compare before storing, since setCredits overwrites the old value; for example,
                // stored 5 and response 7 marks a change.
                if (credits != preferences.getCredits(bucket)) {
                    creditHasChanged = true;
                }
                preferences.setCredits(bucket, credits);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.a(creditHasChanged, null);
        }
    }
}
