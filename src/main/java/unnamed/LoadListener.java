package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Turns load callbacks into a success or failure on the owning CacheLoadTask.
 */
public class LoadListener implements ImageLoadListener {
    public final CacheLoadTask cacheLoadTask;

    public LoadListener(CacheLoadTask cacheLoadTask) {
        this.cacheLoadTask = cacheLoadTask;
    }

    @Override // unnamed.ImageLoadListener
    public void onLoadingFailed(String imageUri, View view, ErrorInfo failReason) {
        if (failReason != null) {
            ErrorInfo.Type type = failReason.getType();
            // A null type is mapped to UNKNOWN first, because switching on a null enum throws.
            switch (type == null ? ErrorInfo.Type.UNKNOWN : type) {
                case IO_ERROR:
                    this.cacheLoadTask.notifyFailure(ImageLoadResult.LoadError.IO_ERROR, null);
                    return;
                case NETWORK_DENIED:
                    this.cacheLoadTask.notifyFailure(ImageLoadResult.LoadError.NETWORK_DENIED, null);
                    return;
                default:
                    this.cacheLoadTask.notifyFailure(ImageLoadResult.LoadError.UNKNOWN, null);
                    return;
            }
        }
        // A null failReason also reports UNKNOWN.
        this.cacheLoadTask.notifyFailure(ImageLoadResult.LoadError.UNKNOWN, null);
    }

    @Override // unnamed.ImageLoadListener
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override // unnamed.ImageLoadListener
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap is not passed on; success carries no value.
        this.cacheLoadTask.notifySuccess(null);
    }

    @Override // unnamed.ImageLoadListener
    public void onLoadingCancelled(String imageUri, View view) {
        // Cancellation reports a failure with a null error, which differs from UNKNOWN.
        this.cacheLoadTask.notifyFailure(null, null);
    }
}
