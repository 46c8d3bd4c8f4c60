/*
 * Implements ImageLoadingListener with four empty callbacks, so it can be passed wherever a
 * listener is required while start, completion, failure and cancellation are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

public class NoOpImageLoadingListener extends Object implements ImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
