package unnamed;

/**
 * Downloads files for the app on the platform.
 */
public interface FileDownloader {}
