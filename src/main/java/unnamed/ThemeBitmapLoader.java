/*
 * Loads a theme image by id from the dynamic_theme/ folder, trying each extension in turn and
 * returning the first that decodes. With a default drawable, the image is decoded near the
 * drawable's size and redrawn to its intrinsic width and minimum height; without one, it is
 * decoded as is.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

public class ThemeBitmapLoader {

    private static final String DYNAMIC_THEME = "dynamic_theme/";
    public static final String[] IMAGE_EXTENSIONS = new String[]{".webp", ".jpg", ".png"};

    public static String getThemeDirectory() {
        return DYNAMIC_THEME;
    }

    public static Bitmap loadThemeBitmap(String id, BitmapDrawable defaultDrawable) {
        // Array order sets priority: if both a .webp and a .png exist, the .webp wins; null comes
        // back when none loads.
        for (String extension : IMAGE_EXTENSIONS) {
            try {
                Bitmap bitmap = loadThemeBitmapFile(defaultDrawable, id, extension);
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (Exception e) {
                // ignored, the next extension is tried
            }

        }
        return null;
    }

    public static Bitmap loadThemeBitmapFile(BitmapDrawable defaultDrawable, String id, String extension) {
        String file = ThemeBitmapLoader.getThemeDirectory() + id + extension;
        Bitmap bitmap;
        if (defaultDrawable != null) {
            bitmap = BitmapLoader.decodeScaled(file, defaultDrawable.getIntrinsicWidth(), defaultDrawable.getIntrinsicHeight());
            if (bitmap != null) {
                Bitmap scaledBitmap = scaleBitmap(bitmap, defaultDrawable.getIntrinsicWidth(), defaultDrawable.getMinimumHeight());
                // The intermediate decode is freed once it has been drawn into the scaled bitmap.
                bitmap.recycle();
                return scaledBitmap;
            }
        } else {
            return BitmapLoader.decode(file, 1f);
        }
        return null;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap != null) {
            Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outBitmap);
            Matrix transformation = new Matrix();
            // Separate x and y factors stretch the image to the target size without keeping its
            // aspect ratio, e.g. a 200x100 source drawn into 100x100 uses factors 0.5 and 1.0.
            transformation.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            canvas.drawBitmap(bitmap, transformation, new Paint());
            return outBitmap;
        }
        return bitmap;
    }
}
