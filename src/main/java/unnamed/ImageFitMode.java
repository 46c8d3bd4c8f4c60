/*
 * Reduces an ImageView's scale type to two fit modes.
 */
package unnamed;

import android.widget.ImageView;

public enum ImageFitMode {

    FIT_INSIDE,
    CROP;

    /**
     * The FIT_* scale types and CENTER_INSIDE map to FIT_INSIDE; any other type, such as CENTER,
     * CENTER_CROP or MATRIX, falls to CROP.
     */
    public static ImageFitMode fromScaleType(ImageView imageView) {
        switch (imageView.getScaleType()) {
            case FIT_XY:
            case FIT_START:
            case FIT_CENTER:
            case FIT_END:
            case CENTER_INSIDE:
                return FIT_INSIDE;
            default:
                return CROP;
        }

    }

}
