package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files: decode at a scale factor, decodeScaled subsampled to no less than the
 * given size. Both give null when the file can't be decoded.
 */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    public static Bitmap decode(String file, float scale) {
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        if (bitmap == null || scale == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public static Bitmap decodeScaled(String file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file, options);
    }
}
