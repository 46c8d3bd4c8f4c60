package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Reports TRUE only when display completes. Failure and cancellation report FALSE, and the start
 * of loading reports nothing. The callback may be null.
 */
public class ImageLoadListener implements ImageDisplayListener {

    public final ShowImageTask showImageTask;

    public ImageLoadListener(ShowImageTask showImageTask) {
        this.showImageTask = showImageTask;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ErrorInfo failReason) {
        if (showImageTask.loadCallback.callback != null) {
            showImageTask.loadCallback.callback.onResult(Boolean.FALSE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (showImageTask.loadCallback.callback != null) {
            showImageTask.loadCallback.callback.onResult(Boolean.TRUE);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (showImageTask.loadCallback.callback != null) {
            showImageTask.loadCallback.callback.onResult(Boolean.FALSE);
        }
    }

}
