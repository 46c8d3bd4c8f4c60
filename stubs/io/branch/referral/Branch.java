package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Branch deep-link SDK (io.branch, not served): a session hands the link it is
 * started with to the listener, as the link's query parameters plus "~referring_link"; a session
 * without a link hands on an empty set.
 */
public class Branch {
    private static Branch instance;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    public boolean initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        try {
            for (String name : data.getQueryParameterNames()) {
                params.put(name, data.getQueryParameter(name));
            }
            params.put("~referring_link", data.toString());
        } catch (JSONException | UnsupportedOperationException e) {
            if (listener != null) {
                listener.onInitFinished(new JSONObject(), new BranchError("Invalid link: " + data));
            }
            return false;
        }
        if (listener != null) {
            listener.onInitFinished(params, null);
        }
        return true;
    }

    public boolean initSession(BranchReferralInitListener listener, Activity activity) {
        if (listener != null) {
            listener.onInitFinished(new JSONObject(), null);
        }
        return true;
    }
}
