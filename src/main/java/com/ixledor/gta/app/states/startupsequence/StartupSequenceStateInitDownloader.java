/*
 * Startup step that initialises the game downloader before FETCH_GAME_LIST. onEnter shows the
 * status and calls startDownloader, which runs a DownloaderInitTask on the default executor with
 * proceed on success and reportError on failure. DownloaderInitTask, DownloadListener and
 * DownloadStatusListener settle that chain through accept or resolve, reaching this state through
 * the static context getters.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.StartupStep;
import unnamed.AsyncChain;
import unnamed.CompletionCallback;
import unnamed.ErrorCallback;
import unnamed.AppContext;
import unnamed.AsyncExecutors;
import unnamed.SuccessCallback;
import unnamed.WorkspaceBase;

public class StartupSequenceStateInitDownloader extends StartupSequenceState {
    public static final int NEXT_STATE = StartupStep.FETCH_GAME_LIST;

    public StartupSequenceStateInitDownloader(final StartupSequence category, final AppContext context) {
        super(category, NEXT_STATE, context);
    }

    @Override
    public void onEnter(final int previousAction, final Object args) {
        super.onEnter(previousAction, args);
        getController().setStatusText(localize("loc_initializing_downloader"));
        this.startDownloader();
    }

    /**
     * Builds a new task on every call, so each run of startDownloader has its own task bound to
     * this state.
     */
    public final CompletionCallback createDownloadTask() {
        return new DownloaderInitTask(this);
    }

    public final void startDownloader() {
        final CompletionCallback downloaderInitTask = this.createDownloadTask();
        final AsyncChain chain = AsyncChain.executeVia(AsyncExecutors.DEFAULT, downloaderInitTask);
        chain.setSuccessHandler(new SuccessCallback<Object>()
        {
            @Override
            public void onSuccess(final Object o) {
                proceed();
            }
        }).setErrorHandler(new ErrorCallback()
        {
            @Override
            public void accept(final Object o, final String s) {
                // The failure value is cast to int; every accept call in the downloader classes
                // shown passes an int code, and a non-Integer value would throw ClassCastException
                // here.
                reportError((int)o, s);
            }
        }).start();
    }

    /**
     * All six static getters return getComponent(); they differ only in the caller that uses each
     * one.
     */
    public static WorkspaceBase getErrorContext(StartupSequenceStateInitDownloader startupSequenceStateInitDownloader)
    {
        return startupSequenceStateInitDownloader.getComponent();
    }

    public static WorkspaceBase getRemovalContext(StartupSequenceStateInitDownloader startupSequenceStateInitDownloader)
    {
        return startupSequenceStateInitDownloader.getComponent();
    }

    public static WorkspaceBase getDownloaderSetupContext(StartupSequenceStateInitDownloader startupSequenceStateInitDownloader)
    {
        return startupSequenceStateInitDownloader.getComponent();
    }

    public static WorkspaceBase getCredentialsContext(StartupSequenceStateInitDownloader startupSequenceStateInitDownloader)
    {
        return startupSequenceStateInitDownloader.getComponent();
    }

    public static WorkspaceBase getSessionSecretContext(StartupSequenceStateInitDownloader startupSequenceStateInitDownloader)
    {
        return startupSequenceStateInitDownloader.getComponent();
    }

    public static WorkspaceBase getSessionContext(StartupSequenceStateInitDownloader startupSequenceStateInitDownloader)
    {
        return startupSequenceStateInitDownloader.getComponent();
    }
}
