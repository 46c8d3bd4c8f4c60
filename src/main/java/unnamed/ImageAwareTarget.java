/*
 * Acts as an image target that has a URL, a fixed size and a fit mode but no real view. Loaders
 * can read the size and scale type from it, while the image setters accept whatever they get and
 * drop it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

public class ImageAwareTarget implements SizedView {
    public final String imageUrl;
    public final Dimensions imageSize;
    public final ImageFitMode scaleType;

    /**
     * The URL may be null or empty; the size and fit mode may not.
     */
    public ImageAwareTarget(String imageUrl, Dimensions imageSize, ImageFitMode scaleType) {
        if (imageSize == null) {
            throw new IllegalArgumentException("imageSize must not be null");
        } else if (scaleType == null) {
            throw new IllegalArgumentException("scaleType must not be null");
        } else {
            this.imageUrl = imageUrl;
            this.imageSize = imageSize;
            this.scaleType = scaleType;
        }
    }

    @Override
    public View getWrappedView() {
        return null;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        // Reports success without keeping the bitmap.
        return true;
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        return true;
    }

    @Override
    public ImageFitMode getScaleType() {
        return this.scaleType;
    }

    @Override
    public int getWidth() {
        return this.imageSize.getWidth();
    }

    @Override
    public int getHeight() {
        return this.imageSize.getHeight();
    }

    @Override
    public int getId() {
        // Targets with the same non-empty URL share an id; without a URL, the identity hash keeps
        // each target distinct.
        return TextUtils.isEmpty(this.imageUrl) ? super.hashCode() : this.imageUrl.hashCode();
    }

    @Override
    public boolean isCollected() {
        return false;
    }
}
