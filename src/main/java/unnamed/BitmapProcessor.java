package unnamed;

import android.graphics.Bitmap;

/**
 * BitmapProcessor that simply sets the bitmap on the view.
 */
public final class BitmapProcessor implements BitmapHandler {

    @Override
    public void process(Bitmap loadedBitmap, SizedView imageView, LoadSource loadedFrom) {
        // loadedFrom is ignored, so every load source is handled the same way.
        imageView.setBitmap(loadedBitmap);
    }
}
