package unnamed;

/**
 * The app's bundled resources: its texts by key, and its files (config JSONs) by path.
 */
public interface AppResources extends Localizer {
    /**
     * The file's text, or null when there is no such file.
     */
    String load(String path);

    default String readText(String path) {
        return load(path);
    }
}
