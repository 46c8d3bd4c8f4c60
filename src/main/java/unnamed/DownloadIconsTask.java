/*
 * Runs the icon download step of the GameIconLoader chain. With a non-empty icon map, it hands the
 * map to the IconProvider together with a CountdownListener sized to the map. The task completes
 * once that listener has counted every entry. A null or empty map completes the task at once.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadIconsTask extends CompletionCallback {
    public final GameIconLoader loader;
    public final Map iconsToDownload;
    public final DownloadTracker tracker;
    public final String quality;
    public final IconProvider iconProvider;
    public final String errorTitle;
    public final TransferListener listener;

    public DownloadIconsTask(GameIconLoader loader, Map iconsToDownload, DownloadTracker tracker, String quality, IconProvider iconProvider, String errorTitle, TransferListener listener) {
        this.loader = loader;
        this.iconsToDownload = iconsToDownload;
        this.tracker = tracker;
        this.quality = quality;
        this.iconProvider = iconProvider;
        this.errorTitle = errorTitle;
        this.listener = listener;
    }

    @Override
    public void process(Object context) {
        if (this.iconsToDownload != null && !this.iconsToDownload.isEmpty()) {
            // The counter starts at the number of map entries, so exactly that many completion
            // callbacks are needed before finish runs.
            AtomicInteger remaining = new AtomicInteger(this.iconsToDownload.size());
            // showProgress is set by buildZipListTask only when the full zip list was requested
            // with a null name array, so only those runs are tracked.
            if (this.loader.showProgress) {
                this.tracker.track("icon_download", this.quality);
            }
            this.iconProvider.downloadIcons(new CountdownListener(this, remaining), this.listener, this.iconsToDownload);
        } else {
            complete();
        }
    }

    /**
     * Entry point CountdownListener uses once its counter reaches zero.
     */
    public static void finish(DownloadIconsTask task) {
        task.complete();
    }
}
