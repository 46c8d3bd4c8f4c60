/*
 * Turns the result of downloader initialisation into the outcome of its DownloaderInitTask. An
 * error fails the task at once. On success it depends on the host's filter state. If the
 * downloader is not yet ready, a DownloadStatusListener is attached to wait for it and the host
 * receives the downloader's pending games. Otherwise the task fails with the game-list message.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupStep;
import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadCallback;

import unnamed.GameDownloader;
import unnamed.GameHost;

public class DownloadListener implements DownloadCallback {
    public final DownloaderInitTask task;
    public final GameHost host;
    public final GameDownloader downloader;

    public DownloadListener(final DownloaderInitTask task, final GameHost host, final GameDownloader downloader) {
        this.task = task;
        this.host = host;
        this.downloader = downloader;
    }

    @Override
    public void onError(int errCode) {
        this.task.accept(10, this.task.owner.localize("loc_downloader_init_error"));
    }

    @Override
    public void onSuccess() {
        if (!this.host.getFilterState().isDownloaderReady()) {
            final DownloadStatusListener listener = new DownloadStatusListener(this);
            // The listener is registered before updateItems, so a state change raised while the
            // items update can still reach it.
            this.host.getFilterState().addListener(listener);
            this.host.updateItems(this.downloader.getPendingGames());
        } else {
            this.task.accept(StartupStep.INIT_DOWNLOADER, this.task.owner.localize("loc_gamelist_fetch_failed"));
        }
    }
}
