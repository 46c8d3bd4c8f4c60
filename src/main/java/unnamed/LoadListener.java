/*
 * Routes image-loader callbacks to one CacheLoadTask. Completion resolves the task with no value,
 * a failure reports an ErrorInfo type, and cancellation reports a null error.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class LoadListener implements ImageLoadListener {
    public final CacheLoadTask cacheLoadTask;

    public LoadListener(CacheLoadTask cacheLoadTask) {
        this.cacheLoadTask = cacheLoadTask;
    }

    @Override // unnamed.ImageLoadListener
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A null reason or a null type falls through to UNKNOWN; only IO and network-denied
        // failures keep their own type.
        if (failReason != null) {
            FailReason.FailType type = failReason.getType();
            switch (type == null ? FailReason.FailType.UNKNOWN : type) {
                case IO_ERROR:
                    this.cacheLoadTask.notifyFailure(ErrorInfo.ErrorType.IO_ERROR, null);
                    return;
                case NETWORK_DENIED:
                    this.cacheLoadTask.notifyFailure(ErrorInfo.ErrorType.NETWORK_DENIED, null);
                    return;
                default:
                    this.cacheLoadTask.notifyFailure(ErrorInfo.ErrorType.UNKNOWN, null);
                    return;
            }
        }
        this.cacheLoadTask.notifyFailure(ErrorInfo.ErrorType.UNKNOWN, null);
    }

    @Override // unnamed.ImageLoadListener
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override // unnamed.ImageLoadListener
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.cacheLoadTask.notifySuccess(null);
    }

    @Override // unnamed.ImageLoadListener
    public void onLoadingCancelled(String imageUri, View view) {
        this.cacheLoadTask.notifyFailure(null, null);
    }
}
