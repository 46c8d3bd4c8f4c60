/*
 * First task of the downloader-init chain. It reads the session id and secret from app settings
 * and, when both are present, starts the host's GameDownloader with them and a DownloadListener
 * that later settles this task. If either credential is missing, the task fails at once with a
 * generic error. process returns right after initialize, so the outcome arrives only through the
 * listener callbacks.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupStep;
import unnamed.CompletionCallback;
import unnamed.AppContext;
import unnamed.GameDownloader;
import unnamed.GameHost;

public class DownloaderInitTask extends CompletionCallback {
    public final StartupSequenceStateInitDownloader owner;

    public DownloaderInitTask(final StartupSequenceStateInitDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void process(final Object o) {
        final String sessionId = ((AppContext) StartupSequenceStateInitDownloader.getSessionContext(this.owner)).getAppSettings().getSessionId();
        final String sessionSecret = ((AppContext) StartupSequenceStateInitDownloader.getSessionSecretContext(this.owner)).getAppSettings().getSessionSecret();
        // Only null counts as missing here; an empty id or secret still goes on to initialize.
        if (sessionId != null && sessionSecret != null) {
            final GameHost host = (GameHost) ((AppContext) StartupSequenceStateInitDownloader.getCredentialsContext(this.owner)).getComponentRegistry().getComponent(GameHost.COMPONENT_KEY);
            final GameDownloader _gameDownloader = host.getDownloader();
            _gameDownloader.initialize(sessionId, sessionSecret, (AppContext) StartupSequenceStateInitDownloader.getDownloaderSetupContext(this.owner), new DownloadListener(this, host, _gameDownloader));
            return;
        }
        accept(StartupStep.INIT_DOWNLOADER, this.owner.localize("loc_unknown_error"));
    }
}
