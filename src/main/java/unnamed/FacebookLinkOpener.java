/*
 * Opens a Facebook page, trying the app link first and falling back to the web page when no app
 * handles it.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;

public class FacebookLinkOpener implements PageLauncher {
    /**
     * Held weakly so the opener does not keep a finished activity alive; once it is cleared, both
     * paths silently open nothing.
     */
    public WeakReference<Activity> activity;

    public FacebookLinkOpener(Activity baseActivity) {
        this.activity = new WeakReference<>(baseActivity);
    }

    @Override
    public void openFacebookPage(String pageName, String pageId) {
        try {
            // The app link uses the page id, while the web fallback uses the page name, so callers
            // must supply both.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
            Activity activity;
            if ((activity = this.activity.get()) != null) {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // No Facebook app installed: fall back to the web page
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + pageName));
            Activity activity;
            if ((activity = this.activity.get()) != null) {
                activity.startActivity(intent);
            }
        }

    }

    /**
     * Replaces the weak reference, for example after the activity is recreated.
     */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
