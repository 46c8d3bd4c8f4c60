/*
 * Starts a batch of image loads and reports one outcome to the caller. Each non-empty URL is
 * turned into a task by the subclass's toLoadTask, and the tasks are combined with
 * AsyncChain.allOnExecutor on the default executor. Success calls onComplete, and errors go to
 * onResultError or onFailure.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public abstract class AbstractImageLoader implements EventLogger {

    public abstract CompletionCallback toLoadTask(String url);

    @Override
    public void logEvent(final ImageLoadCallback imageLoadCallback, String... urls) {
        if (imageLoadCallback != null) {
            // A null or empty array throws here, but an array whose entries are all null or empty
            // passes and reaches the onComplete branch below.
            if (urls == null || urls.length == 0) {
                throw new ExceptionInInitializerError("[ImageCache] URLs must not be null or empty");
            }
            List tasks = new Vector();
            for (String url : urls) {
                if (url != null && !url.isEmpty()) {
                    tasks.add(toLoadTask(url));
                }
            }
            if (!tasks.isEmpty()) {
                AsyncChain.allOnExecutor(AsyncExecutors.DEFAULT, (AsyncChain[]) tasks.toArray(new CompletionCallback[0])).setSuccessHandler(new SuccessCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] results) {
                        imageLoadCallback.onComplete();
                    }
                }).setErrorHandler(new ErrorCallback() {
                    @Override
                    public void accept(Object error, String message) {
                        // Only an error object of type ImageLoadCallback.Result is passed on; any
                        // other error, including null, becomes onFailure.
                        if (error instanceof ImageLoadCallback.Result) {
                            imageLoadCallback.onResultError((ImageLoadCallback.Result) error);
                        } else {
                            imageLoadCallback.onFailure();
                        }
                    }
                }).start();
                return;
            } else {
                imageLoadCallback.onComplete();
                return;
            }
        }
        // A null callback reaches this throw without the URLs being checked.
        throw new ExceptionInInitializerError("[ImageCache] IImageLoadingCallback must not be null");
    }
}
