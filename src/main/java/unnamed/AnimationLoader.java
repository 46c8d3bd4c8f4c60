package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

/**
 * Loads an animation file (JSON with "bitmaps", "timelines" and "info") into an AnimationPlayer
 * that plays its first timeline. The path names a downloaded file on disk, or else an app asset.
 */
public class AnimationLoader {

    /**
     * Null when there is no such file or asset, or its text is not a JSON object, so callers keep
     * their fallback image. The text provider is the callers' and not needed to read the file.
     */
    public static AnimationPlayer load(Localizer localizer, String path, boolean loop) {
        String text = readText(path);
        if (text == null) {
            return null;
        }
        Object data = new JsonParser(text).parseValue();
        if (!(data instanceof Hashtable)) {
            Logger.warn("AnimationLoader: not an animation file: " + path);
            return null;
        }
        return new AnimationPlayer((Hashtable) data, null, loop);
    }

    public static String readText(String path) {
        File file = new File(path);
        if (file.isFile()) {
            try {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                Logger.warn("AnimationLoader: cannot read " + path);
                return null;
            }
        }
        return AssetUtils.readAsset(path);
    }
}
