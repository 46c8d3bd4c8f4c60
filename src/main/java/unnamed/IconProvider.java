package unnamed;

import java.util.Map;

/**
 * Gives the game icons' files: their sizes and downloads.
 */
public interface IconProvider {
    /** Downloads the files (name -> url and size); the dispatcher hears of each file's end. */
    void downloadIcons(ActionDispatcher dispatcher, TransferListener listener, Map<String, Map.Entry<String, Long>> urlsAndSizes);

    /** The file's size from a HEAD request: 0 when unknown, null when not found. */
    Long fetchFileSize(String url);

    /** The icon files (all in one bundle when fileNames is null) with their urls and sizes. */
    Map<String, Map.Entry<String, Long>> resolveIcons(String baseUrl, String... fileNames);
}
