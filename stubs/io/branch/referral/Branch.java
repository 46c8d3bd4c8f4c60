package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Branch deep-link SDK (io.branch, not served): a session hands the link it is
 * started with to the listener, as the link's query parameters plus "~referring_link"; a link that
 * opened a session without a listener (the launcher activity's) goes to the next session that has
 * one. A link is handed on once; a session without a link hands on an empty set.
 */
public class Branch {
    private static Branch instance;
    /** The link of a session that had no listener, until a session with one takes it. */
    private JSONObject pending;
    private Context application;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch getAutoInstance(Context context) {
        // One per application (process).
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new Branch();
            instance.application = context.getApplicationContext();
        }
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    public boolean initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        // The activity's link was handed on by an earlier session (its start after a stop).
        if (activity.getIntent().getBooleanExtra("branch_used", false)) {
            return initSession(listener, activity);
        }
        activity.getIntent().putExtra("branch_used", true);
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
        } else {
            pending = params;
        }
        return true;
    }

    public boolean initSession(BranchReferralInitListener listener, Activity activity) {
        if (listener != null) {
            listener.onInitFinished(pending != null ? pending : new JSONObject(), null);
            pending = null;
        }
        return true;
    }
}
