package unnamed;

/**
 * Loads a reward's image into the image disk cache before its popup shows it.
 */
public class RewardDownloader {

    /**
     * The image is a graphics category of the image server. The variant is named as in the
     * image URLs (e.g. "912x147"); an unknown or null one loads the DEFAULT variant.
     */
    public static CompletionCallback preload(AppContext context, String image, String variant) {
        GameHelpers.ImageVariant size = GameHelpers.ImageVariant.DEFAULT;
        for (GameHelpers.ImageVariant v : GameHelpers.ImageVariant.allVariants()) {
            if (v.toString().replace("var_", "").equals(variant)) {
                size = v;
            }
        }
        return new ImageCacheTask().toLoadTask(GameHelpers.buildGraphicsUrl(context, image, size));
    }
}
