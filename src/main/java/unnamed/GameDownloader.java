package unnamed;

import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadCallback;

import java.util.List;

/**
 * The game host's downloader: set up with the session's credentials during the startup sequence
 * (INIT_DOWNLOADER), then asked for the games whose downloads are still pending.
 */
public interface GameDownloader {

    /** Reports the result to the callback: onSuccess once it is ready, else onError with a code. */
    void initialize(String sessionId, String sessionSecret, AppContext context, DownloadCallback callback);

    List<GameConfig> getPendingGames();
}
