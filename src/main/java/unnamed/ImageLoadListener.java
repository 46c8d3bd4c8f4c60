package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callbacks for one image load, each given the url and the target view.
 */
public interface ImageLoadListener {

	void onLoadingStarted(final String url, final View view);

	void onLoadingFailed(final String url, final View view, final FailReason failReason);

	void onLoadingComplete(final String url, final View view, final Bitmap bitmap);

	void onLoadingCancelled(final String url, final View view);

}
