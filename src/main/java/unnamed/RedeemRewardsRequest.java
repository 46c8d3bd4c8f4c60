/*
 * Redeems reward credits. On success it reads the bucket and amount from the posted JSON,
 * subtracts the amount from the locally stored credit count for that bucket, and reports the
 * result to the callback. Failures pass the server's reason and code to the callback, and the
 * request is never retried.
 */
package unnamed;

import android.content.Context;

import io.branch.referral.Branch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that redeems reward credits from a bucket.
 */
public class RedeemRewardsRequest extends BranchRequest {
    /**
     * May be null, including after clearCallback; each use checks for null first.
     */
    public Branch.h callback;

    public int retries;

    public RedeemRewardsRequest(String requestPath, JSONObject params, Context context) {
        super(requestPath, params, context);
        retries = 0;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public void clearCallback() {
        callback = null;
    }

    @Override
    public void onRequestFailed(int refCode, String failReason) {

        if(callback != null) {
            callback.a(false, new RequestError("Trouble redeeming rewards. " + failReason, refCode));
        }
    }

    @Override
    public void onRequestSucceeded(ApiResponse resp, Branch branch) {
        JSONObject json = getPost();
        boolean success = false;
        if(json != null
                && json.has(JsonKey.Bucket.getKey())
                && json.has(JsonKey.Amount.getKey()))

        {
            try {
                int credit = json.getInt(JsonKey.Amount.getKey());
                String bucket = json.getString(JsonKey.Bucket.getKey());

                // success requires a positive amount, but the stored count is reduced either way.
                // For example, stored 10 and amount 3 leaves 7 and reports success, while amount 0
                // leaves 10 and reports error -107.
                success = credit > 0;

                int redeemed = prefHelper.getCreditCount(bucket);
                int newTotal = redeemed - credit;
                prefHelper.setCreditCount(bucket, newTotal);
            } catch (JSONException e) {
                // A JSON read error leaves success false, so the callback gets the -107 error.
                e.printStackTrace();
            }
        }

        if (callback != null) {
            callback.a(success, success ? null : new RequestError("Trouble redeeming rewards.", -107) );
        }
    }
}
