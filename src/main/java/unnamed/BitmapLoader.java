package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files: decode at a scale factor, decodeScaled subsampled to no less than the
 * given size. Both give null when the file can't be decoded. A relative name is a file in the
 * app's storage folder, where the file store keeps the downloaded theme.
 */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    public static Bitmap decode(String file, float scale) {
        file = inStorage(file);
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        if (bitmap == null || scale == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public static Bitmap decodeScaled(String file, int width, int height) {
        file = inStorage(file);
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

    /** An image named without its extension (a downloaded game icon, game_icons/<icon>@small) is its file with an image extension. */
    public static String inStorage(String file) {
        String path = new java.io.File(file).isAbsolute() ? file : new java.io.File(AssetUtils.context.getFilesDir(), file).getPath();
        if (!new java.io.File(path).exists() && !new java.io.File(path).getName().contains(".")) {
            for (String extension : ThemeBitmapLoader.IMAGE_EXTENSIONS) {
                if (new java.io.File(path + extension).exists()) {
                    return path + extension;
                }
            }
        }
        return path;
    }
}
