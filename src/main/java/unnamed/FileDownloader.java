package unnamed;

/**
 * Downloads files for the app on the platform.
 */
public interface FileDownloader {
    /**
     * Downloads url (of the given size, when known) as fileName into folder, unpacking a zip when
     * unpack is set. The listener (may be null) hears of the progress; the dispatcher of the end.
     */
    void download(ActionDispatcher dispatcher, TransferListener listener, String url, Long size, String fileName, String folder, boolean unpack);
}
