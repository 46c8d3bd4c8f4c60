package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's assets. init keeps the application context and the language the app runs in
 * (a string resource id).
 */
public class AssetUtils {
    public static Context context;
    public static String language;

    public static void init(Context appContext, int languageResId) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        language = context.getString(languageResId);
    }

    public static boolean exists(String path) {
        try (InputStream in = context.getAssets().open(strip(path))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The asset's text (UTF-8), or null when there is no such asset.
     */
    public static String readAsset(String path) {
        try (InputStream in = context.getAssets().open(strip(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Paths like "/config.json" name the asset "config.json".
     */
    public static String strip(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
