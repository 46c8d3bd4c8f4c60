/*
 * Popup that asks the user to confirm a game icon download described by the DownloadRequest passed
 * on entry. When the request has no callback, a click just closes with whether download was
 * chosen. Otherwise the download button hides the controls and starts the loader, with this state
 * as both action dispatcher and transfer listener. Transfer callbacks then update the progress
 * label and bar. Completion closes with true and refreshes the game filter when no game is open;
 * an error restores the controls and shows a network error.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.ActionDispatcher;
import unnamed.AppStateRouter;
import unnamed.DataEvent;
import unnamed.DownloadUtils;
import unnamed.ErrorDialog;
import unnamed.GameCollection;
import unnamed.AppContext;
import unnamed.GameHost;
import unnamed.GameIconLoader;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.Logger;
import unnamed.TextInputView;
import unnamed.TrackingEvent;
import unnamed.TransferListener;
import unnamed.UiThread;
import unnamed.UserPropertyTracker;

/**
 * Controller for game icon download confirmation
 */
public class StateIconDownloadConfirmation extends StatePopupBase<AppStateRouter, AppContext> implements ActionDispatcher, TransferListener {

    private static final String DOWNLOAD_TASK = "downloadTask";
    public static final String PROPERTY_EXTERNAL_HANDLED_DOWNLOAD = "property_ext_download";

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_MSG = IdGenerator.nextId();
    public static final int BUTTON_DOWNLOAD = IdGenerator.nextId();
    public static final int LABEL_DOWNLOAD_PROGRESS = IdGenerator.nextId();
    public static final int LABEL_DOWNLOAD_SIZE = IdGenerator.nextId();
    public static final int VALUE_SELECTOR_PROGRESS = IdGenerator.nextId();

    /**
     * Set in onStateEntered; onClick reads it without a null check. Entering with other params
     * closes the popup instead of setting it.
     */
    public DownloadRequest downloadRequest;

    public StateIconDownloadConfirmation(int stateId, int menuId, AppContext context, boolean initiallyPaused, AppStateRouter router) {
        super(stateId, menuId, context, initiallyPaused, router);
    }

    /**
     * Immutable description of one download. A null callback means the download is handled
     * elsewhere and the popup only returns the user's choice.
     */
    public static class DownloadRequest {
        public final long sizeBytes;
        public final String fileName;
        public final String messageKey;
        public final GameIconLoader callback;
        public final String origin;

        public DownloadRequest(long sizeBytes, String fileName, String messageKey, GameIconLoader callback, String origin) {
            this.sizeBytes = sizeBytes;
            this.fileName = fileName;
            this.messageKey = messageKey;
            this.callback = callback;
            this.origin = origin;
        }
    }

    public final void showDownloadedIcon() {
        GameHost gameHost = getComponent(GameHost.COMPONENT_KEY);
        final GameCollection filter = gameHost.getModelsFilter();

        // post the filter update after a short delay
        UiThread.postDelayed(null, 200, new Runnable() {
            @Override
            public void run() {
                getRouter().post(DataEvent.of(filter.getCurrentFilter()));
            }
        });
    }

    /**
     * true shows and enables close and download and hides the progress bar; false does the
     * opposite. Both reset the progress to 0 and the label to "0%", so a new attempt starts from
     * zero.
     */
    public final void setDownloadControlsVisible(boolean visible) {
        this.getController().getButtons().setEnabled(BUTTON_CLOSE, visible);
        this.getController().getButtons().setVisible(BUTTON_CLOSE, visible);
        this.getController().getButtons().setVisible(BUTTON_DOWNLOAD, visible);
        this.getController().getProgressController().setVisible(VALUE_SELECTOR_PROGRESS, !visible);
        this.getController().getProgressController().setValue(VALUE_SELECTOR_PROGRESS, 0);
        this.getController().getLabels().setText(LABEL_DOWNLOAD_PROGRESS, "0%");
    }

    /**
     * Shared by onActionError and onDetails. It ends the loading state, brings back the buttons so
     * the user can retry or close, and shows the localized network error.
     */
    public final void showDownloadError() {
        setLoading(DOWNLOAD_TASK, false);
        setDownloadControlsVisible(true);

        ErrorDialog.showOkMessage(null, localize("loc_network_error"), getAppContext().getStringResolver());
    }

    /**
     * UI event handling
     */
    @Override
    public void onClick(int buttonId) {
        UserPropertyTracker messenger = getController().getMessenger();
        // Tracks the origin and whether download was chosen for every click, including close.
        messenger.notifyListeners(TrackingEvent.Events.gameIcons(downloadRequest.origin, buttonId == BUTTON_DOWNLOAD));

        if (downloadRequest.callback == null) {
            closeWithResult(buttonId == BUTTON_DOWNLOAD);
        } else {

            if (buttonId == BUTTON_DOWNLOAD) {
                setDownloadControlsVisible(false);
                getController().getChallengeNotifier().setIconDownloadConsent(true);
                downloadRequest.callback.start(getAppContext(), this, this);
            }

            // The base click handling runs for every button, after the download has been started
            // for BUTTON_DOWNLOAD.
            super.onClick(buttonId);
        }
    }

    /**
     * Downloader callbacks
     */
    @Override
    public void onMessage(String data) {
        // Hides the progress bar and switches to the loading indicator keyed by DOWNLOAD_TASK.
        this.getController().getProgressController().setVisible(VALUE_SELECTOR_PROGRESS, false);
        setLoading(DOWNLOAD_TASK, true);
    }

    @Override
    public void onActionError(int errorCode, int statusCode, String headerId) {
        showDownloadError();
    }

    @Override
    public void onActionComplete(int i, Object o) {
        setLoading(DOWNLOAD_TASK, false);
        // The filter refresh follows the close and runs only when no game state is open.
        closeWithResult(true);

        if (!getRouter().isOpen(AppStateRouter.GameStateType.GAME)) {
            showDownloadedIcon();
        }
    }

    @Override
    public void onProgress(String filename, long transferredBytes, long totalBytes) {
        // Divides by one hundredth of the total: 512 of 2048 bytes gives 512 / 20.48 = 25%. A
        // total of zero or less shows 0% instead of dividing by zero.
        int percent = totalBytes > 0 ? (int) (transferredBytes / (totalBytes / 100.0D)) : 0;
        this.getController().getLabels().setText(LABEL_DOWNLOAD_PROGRESS, percent + "%");
        this.getController().getProgressController().setValue(VALUE_SELECTOR_PROGRESS, percent);
    }

    @Override
    public void setupView(LayoutContext fv) {
        super.setupView(fv);

        fv.setLabel(LABEL_TITLE, localize("loc_game_icon_prompt_title"));
        fv.setLabel(LABEL_MSG, null);

        fv.setButton(BUTTON_DOWNLOAD, localize("loc_game_download"), null);
        fv.setLabel(LABEL_DOWNLOAD_PROGRESS, null);
        fv.setLabel(LABEL_DOWNLOAD_SIZE, null);

        fv.setIconRes(VALUE_SELECTOR_PROGRESS);
    }

    @Override
    public void onDetails(String info, int i, String result, String cause, String local) {
        showDownloadError();
    }

    @Override
    public void onStateEntered(int id, Object params) {
        super.onStateEntered(id, params);

        setDownloadControlsVisible(true);

        if (params instanceof DownloadRequest) {
            this.downloadRequest = (DownloadRequest) params;
            // The property is true when the download is handled externally, meaning the request
            // has no callback.
            this.getController().getView().setProperty(PROPERTY_EXTERNAL_HANDLED_DOWNLOAD, this.downloadRequest.callback == null);

            // The size and file name come first; an optional message key adds a localized line
            // below them.
            StringBuilder msg = new StringBuilder(DownloadUtils.formatSizeMessage(downloadRequest.sizeBytes, downloadRequest.fileName, getAppContext().getStringResolver()));

            if (this.downloadRequest.messageKey != null) {
                msg.append("\n");
                msg.append(localize((this.downloadRequest.messageKey)));
            }

            TextInputView text = this.getController().getLabels();
            text.setText(LABEL_MSG, msg.toString());
            text.setText(LABEL_DOWNLOAD_SIZE, DownloadUtils.formatBytes(downloadRequest.sizeBytes));

            // The bar spans 0 to 100, matching the percent computed in onProgress.
            this.getController().getProgressController().setValueRange(VALUE_SELECTOR_PROGRESS, 0, 100, 5);

        } else {
            Logger.log("[IconDownloadConfirmation] - invalid state transition params");
            close();
        }
    }

    @Override
    public void onLeave(int id) {
        super.onLeave(id);

        // Restores the buttons and resets the progress on leave as well as on entry.
        setDownloadControlsVisible(true);
    }
}
