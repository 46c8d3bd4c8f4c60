/*
 * Static pass-throughs to the Android WebView Safe Browsing APIs. They start Safe Browsing, set
 * the allowlisted hosts, and return the privacy policy URI. They also answer a
 * SafeBrowsingResponse by going back to safety, proceeding, or showing the interstitial.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.webkit.SafeBrowsingResponse;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.List;

public class SafeBrowsingHelper
{
  public static void backToSafety(SafeBrowsingResponse response, boolean report)
  {
    // The flag tells WebView whether to send a threat report.
    response.backToSafety(report);
  }
  
  public static Uri getPrivacyPolicyUrl()
  {
    return WebView.getSafeBrowsingPrivacyPolicyUrl();
  }
  
  public static void proceed(SafeBrowsingResponse response, boolean report)
  {
    response.proceed(report);
  }
  
  public static void setWhitelist(List<String> hosts, ValueCallback<Boolean> callback)
  {
    // Replaces the allowlist with these hosts; the callback receives a Boolean result.
    WebView.setSafeBrowsingWhitelist(hosts, callback);
  }
  
  public static void showInterstitial(SafeBrowsingResponse response, boolean allowReporting)
  {
    response.showInterstitial(allowReporting);
  }
  
  public static void startSafeBrowsing(Context context, ValueCallback<Boolean> callback)
  {
    // The callback receives whether Safe Browsing initialized.
    WebView.startSafeBrowsing(context, callback);
  }
}
