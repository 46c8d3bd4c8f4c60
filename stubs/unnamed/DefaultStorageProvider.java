package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Stand-in for the Play in-app review manager (com.google.android.play:review is not served; no Play
 * Store runs here): a flow is granted for the app's own package, and launching it shows nothing and
 * finishes, as the store's flow does when it decides not to ask the user.
 */
public final class DefaultStorageProvider implements StorageProvider {
    public final ContextStorageSource source;

    public DefaultStorageProvider(ContextStorageSource source) {
        this.source = source;
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo(source.context.getPackageName()));
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.forResult(null);
    }
}
