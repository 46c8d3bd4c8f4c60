/*
 * Wraps the Branch deep-link SDK. createInstance is called once from the application's onCreate.
 * initBranch and initBranchSession start a session for an activity, and only initBranch hands the
 * referral result on to DeepLinkHelper.
 */
package com.ixledor.gta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

import unnamed.BranchUtils;
import unnamed.AppContext;
import unnamed.Logger;

public class BranchHelper {
  public static void createInstance(Context context) {
    Branch.getAutoInstance(context);
  }

  public static void initBranch(final AppContext gameContext, Activity activity) {
    initSession(activity, new Branch.BranchReferralInitListener() {
      @Override
      public void onInitFinished(JSONObject referringParams,
                                 BranchError error) {
        Logger.log("[BRANCH.IO] - BranchHelper initBranch");

        // The error message, or null when there is no error, goes to DeepLinkHelper together with
        // the parsed referral data.
        if (DeepLinkHelper.applyDeepLinkParams(gameContext,
            BranchUtils.parseReferringParams(referringParams),
            error != null ? error.getMessage() : null)) {
          // The deep link tasks are scheduled only when applyDeepLinkParams returns true.
          DeepLinkHelper.scheduleDeepLinkTasks(gameContext);
        }
      }
    });
  }

  public static void initBranchSession(Activity activity) {
    // Starts a session with no listener, so the referral result is not handed on.
    initSession(activity, null);
  }

  public static void initSession(Activity activity,
                                 Branch.BranchReferralInitListener listener) {
    Branch branch = Branch.getInstance();
    Intent intent = activity.getIntent();
    Uri uriData = intent != null ? intent.getData() : null;

    // No session is started when no Branch instance is available.
    if (branch != null) {
      // When the activity was launched with a data URI, that URI is passed to the session as well.
      if (uriData != null) {
        branch.initSession(listener, uriData, activity);
      } else {
        branch.initSession(listener, activity);
      }
    }
  }
}
