package unnamed;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

/**
 * The drawing context of the animation layers: their images by name, drawn on the view's canvas.
 * Positions are the image's top left corner; rotations (radians) and scales turn it about its
 * centre; alpha runs from 0 to 1.
 */
public interface ImageCanvas {
    int getWidth();
    int getHeight();

    /** The id of the named image, loaded on first use. */
    int findImage(String name);

    /** The image's size, or null for an unknown id. */
    ImageSize getImageBounds(int id);

    BitmapDrawable getImage(int id);

    void drawImage(int id, double x, double y, double width, double height, double rotation, double scaleX, double scaleY, double alpha);

    /** Draws the image through the transform from its own pixels to the canvas. */
    void drawTransformed(int id, Matrix23 transform, double alpha, Paint paint);

    /** Lets go of the loaded images. */
    void release();

    // Names other call sites use.
    default int getBitmapIndex(String name) { return findImage(name); }
    default int getImageIndex(String name) { return findImage(name); }
    default int getFrameId(String name) { return findImage(name); }
    default ImageSize getBitmap(int id) { return getImageBounds(id); }
    default ImageSize getBounds(int id) { return getImageBounds(id); }
    default void drawFrame(int id, double x, double y, double width, double height, double rotation, double scaleX, double scaleY, double alpha) {
        drawImage(id, x, y, width, height, rotation, scaleX, scaleY, alpha);
    }
    default void drawFrame(int id, double x, double y, double width, double height, double alpha) {
        drawImage(id, x, y, width, height, 0, 1, 1, alpha);
    }
    default void drawImage(int id, Matrix23 transform, double alpha, Paint paint) {
        drawTransformed(id, transform, alpha, paint);
    }

    /** Draws through the transform; Add brightens what is under it instead of covering it. */
    default void drawBitmap(int id, Matrix23 transform, double alpha, BlendMode mode) {
        Paint paint = null;
        if (mode == BlendMode.Add) {
            paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.ADD));
        }
        drawTransformed(id, transform, alpha, paint);
    }

    /** Draws through the transform, inside the clip rectangle (canvas coordinates) where the canvas supports clipping. */
    default void drawBitmapTransformed(int id, Matrix23 transform, GlyphMetrics clip, double alpha, BlendMode mode) {
        drawBitmap(id, transform, alpha, mode);
    }
    /** The glow over a target: the frame at the target's place and size. */

    default int getResourceId(String name) { return findImage(name); }
}
