/*
 * Runs the icon download prepared by the previous step, mirrors its progress in the status text,
 * then continues to the unfinished-session step. A null event means no loader was handed over, so
 * the state proceeds immediately. Completion proceeds, and errors are reported under
 * DOWNLOAD_GAME_ICONS. The download tracker's "icon_download" phase is finished on every exit.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.AppContext;
import unnamed.ActionDispatcher;
import unnamed.TransferListener;
import unnamed.DownloadTracker;
import unnamed.DownloadUtils;
import unnamed.GameIconLoader;
import unnamed.StartupSequence;
import unnamed.StartupStep;

public class StartupSequenceStateDownloadGameIcons extends StartupSequenceState {

    public static final int NEXT_STATE = StartupStep.UNFINISHED_SESSION;


    /**
     * Set from the event on entry and reused by the download call below.
     */
    public GameIconLoader iconDownload;
    public DownloadTracker analytics;


    public StartupSequenceStateDownloadGameIcons(StartupSequence controller, AppContext context) {
        super(controller, NEXT_STATE, context);
        this.analytics = context.getDownloadTracker();
    }


    @Override
    public void onEnter(int previousState, Object event) {
        super.onEnter(previousState, event);

        if (event == null) {
            proceed();
            return;
        } else if (event instanceof GameIconLoader) {
            this.iconDownload = (GameIconLoader) event;
        }

        final String message = localize("loc_downloading_game_icons");
        getController().setStatusText(message);
        this.iconDownload.start(
                getComponent(),
                new ActionDispatcher() {
                    @Override
                    public void onActionComplete(int messageType, Object data) {
                        proceed();
                    }

                    @Override
                    public void onActionError(int messageType, int errorState, String errorMessage) {
                        reportError(StartupStep.DOWNLOAD_GAME_ICONS, errorMessage);
                    }
                },
                new TransferListener() {
                    @Override
                    public void onMessage(String message) {
                        getController().setStatusText(localize("loc_preparing_lobby"));
                    }

                    @Override
                    public void onDetails(String url, int countOfItems, String time, String netinfo, String message) {
                        // Transfer details are forwarded to the analytics sink only when
                        // countOfItems is exactly 10.
                        if (countOfItems == 10) {
                            getComponent().getAnalyticsSink().track(time, netinfo, message);
                        }
                    }

                    @Override
                    public void onProgress(String url, long progress, long total) {
                        // Divides by a hundredth of the total. For example, progress 512000 of
                        // total 1024000 gives 512000 / 10240 = 50. A zero total yields 0 instead
                        // of dividing by zero.
                        int percentage = total > 0 ? (int) (progress / (total / 100.0)) : 0;
                        getController().setStatusText(String.format("%s: %s%% (%s)", message, String.valueOf(percentage), DownloadUtils.formatBytes(total)));
                    }
                });
    }

    @Override
    public void onExit(int nextState) {
        super.onExit(nextState);
        // This also runs after the early proceed for a null event, so the tracker is finished even
        // when nothing was downloaded.
        analytics.finish("icon_download");
    }

}
