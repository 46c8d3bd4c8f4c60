/*
 * Waits on the game host's filter state and finishes the pending DownloaderInitTask from it: an
 * error report fails the task and a key removal completes it. Both of those callbacks unregister
 * this listener before settling the task, so later notifications no longer reach it. The int,
 * reset and boolean callbacks do nothing.
 */
package com.ixledor.gta.app.states.startupsequence;

import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;
import unnamed.AppContext;
import unnamed.GameHost;
import unnamed.ObserverListener;

public class DownloadStatusListener implements ObserverListener {
    public final DownloadListener listener;

    public DownloadStatusListener(final DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void putObject(final String id, final ErrorKind error) {
        ((GameHost) ((AppContext) StartupSequenceStateInitDownloader.getErrorContext(this.listener.task.owner)).getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).getFilterState().removeListener(this);
        // Fails with the same code and message as DownloadListener.onError, so either error path
        // reports identically.
        this.listener.task.accept(10, this.listener.task.owner.localize("loc_downloader_init_error"));
    }

    @Override
    public void removeKey(final String id) {
        ((GameHost) ((AppContext) StartupSequenceStateInitDownloader.getRemovalContext(this.listener.task.owner)).getComponentRegistry().getComponent(GameHost.COMPONENT_KEY)).getFilterState().removeListener(this);
        // Completing with null is what lets the owning state's success handler call proceed.
        this.listener.task.resolve(null);
    }

    @Override
    public void putInt(String id, int newState) {
    }

    @Override
    public void reset(String id) {
    }

    @Override
    public void putBoolean(String id, boolean shouldShow) {
    }
}
