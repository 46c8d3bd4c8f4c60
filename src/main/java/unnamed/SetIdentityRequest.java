/*
 * Request sent with a post path and JSON parameters that, on a response, copies identity data into
 * prefs. It reports itself as async and as not skipping the session. On success it stores the
 * posted identity, the returned identity id and link, and any referring data, then notifies the
 * callback. On failure it notifies the callback with a fixed error-message object and a
 * BranchError carrying the reason and status code.
 */
package unnamed;

import android.content.Context;

import io.branch.referral.Branch;

import org.json.JSONException;
import org.json.JSONObject;

public class SetIdentityRequest extends BranchRequest {
    public String alias = null;
    public Branch.g callback;


    public SetIdentityRequest(String postPath, JSONObject params, Context context) {
        super(postPath, params, context);
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public boolean shouldSkipSession() {
        return false;
    }

    @Override
    public void clearCallback() { callback = null; }

    @Override
    public void onRequestFailed(int statusCode, String requestFailReason) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            try {
                // If the put fails, the failure is printed and the callback still runs with the
                // result object as it stands.
                result.put("error_message","Trouble reaching server. Please try again in a few minutes");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.a(result, new BranchError("Trouble setting the user alias. " + requestFailReason, statusCode));
        }
    }
    @Override
    public void onRequestSucceeded(ApiResponse resp, Branch branch) {
        try {
            // The identity is stored only when the posted data carries that key.
            if (getPostData() != null && getPostData().has(ServerKey.Identity.getKey())) {
                prefs.setIdentity(getPostData().getString(ServerKey.Identity.getKey()));
            }

            // getString throws JSONException when a key is missing, which skips the remaining
            // stores and the callback.
            prefs.setIdentityId(resp.getJson().getString(ServerKey.IdentityID.getKey()));
            prefs.setLink(resp.getJson().getString(ServerKey.Link.getKey()));
            if (resp.getJson().has(ServerKey.ReferringData.getKey())) {
                String params = resp.getJson().getString(ServerKey.ReferringData.getKey());
                prefs.setReferringData(params);
            }
            if (callback != null) {
                callback.a(branch.R(), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
