/*
 * Extends Universal Image Loader's ImageLoadingListener and nests TaskListener, which reduces each
 * loading outcome to a Boolean for the ShowImageTask's load callback. Completion reports true,
 * failure or cancellation reports false, and a start reports nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface ImageLoadListener extends ImageLoadingListener {

	void onLoadingStarted(final String url, final View view);

	void onLoadingFailed(final String url, final View view, final FailReason failReason);

	void onLoadingComplete(final String url, final View view, final Bitmap bitmap);

	void onLoadingCancelled(final String url, final View view);

	class TaskListener implements ImageLoadListener {

	    public final ShowImageTask showImageTask;

	    public TaskListener(ShowImageTask showImageTask) {
	        this.showImageTask = showImageTask;
	    }

	    @Override
	    public void onLoadingStarted(String imageUri, View view) {
	    }

	    @Override
	    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	        // A null callback is allowed; every outcome method then reports nothing.
	        if (showImageTask.loadCallback.callback != null) {
	            showImageTask.loadCallback.callback.onSuccess(Boolean.FALSE);
	        }
	    }

	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        if (showImageTask.loadCallback.callback != null) {
	            showImageTask.loadCallback.callback.onSuccess(Boolean.TRUE);
	        }
	    }

	    @Override
	    public void onLoadingCancelled(String imageUri, View view) {
	        if (showImageTask.loadCallback.callback != null) {
	            showImageTask.loadCallback.callback.onSuccess(Boolean.FALSE);
	        }
	    }

	}

}
