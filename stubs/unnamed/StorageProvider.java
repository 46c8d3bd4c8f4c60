package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Stand-in for the Play in-app review manager's interface (com.google.android.play:review is not
 * served), under the name the code gives it: ask for a review flow, then launch it over an activity.
 */
public interface StorageProvider {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
