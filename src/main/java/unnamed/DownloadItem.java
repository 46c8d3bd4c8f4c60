package unnamed;

/**
 * One downloadable file: its key (id and local name), the URL it comes from and the name it is
 * stored under.
 */
public interface DownloadItem {
    String getKey();

    String getPath();

    String getName();

    String getVersion();

    boolean needsUpdate();

    void setAutoUpdate(boolean autoUpdate);
}
