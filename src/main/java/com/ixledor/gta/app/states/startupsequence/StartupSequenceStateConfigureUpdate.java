/*
 * Configures the client keys with the update environment, update URL, app switches and image
 * loader, then runs their configuration task on a background executor. After that it moves on to
 * waiting for the device alias. Success proceeds. Failure reports a CONFIGURE_UPDATE error, which
 * reaches the controller only while the user is logged in. When the context has no client keys,
 * the step is skipped entirely.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.SuccessCallback;
import unnamed.ClientKeys;
import unnamed.DataModel;
import unnamed.ErrorCallback;
import unnamed.Logger;
import unnamed.StartupStep;
import unnamed.PlatformSettingsModel;
import unnamed.AsyncExecutors;

/**
 * This step reads configurations from the update.
 * Part of the {@link StartupSequence startup sequence}.
 */
public class StartupSequenceStateConfigureUpdate extends StartupSequenceState {

    public static final int NEXT_STATE = StartupStep.WAIT_FOR_DEVICE_ALIAS;


    public final AppStateRouter updateComponent;
    public final AppContext context;

    public StartupSequenceStateConfigureUpdate(StartupSequence controller, AppContext context, AppStateRouter updateComponent) {
        super(controller, NEXT_STATE, context);
        this.updateComponent = updateComponent;
        this.context = context;
    }


    @Override
    public void onEnter(int previousState, Object event) {
        super.onEnter(previousState, event);

        getController().setStatusText(localize("loc_configuring_update"));
        ClientKeys clientKeys = this.context.getClientKeys();
        // Without client keys there is nothing to configure, so the sequence moves on to the next
        // state.
        if (clientKeys == null) {
            proceed();
        } else {
            // configure runs synchronously on the calling thread, before the background task is
            // created and started.
            clientKeys.configure(this.updateComponent.getConfig().getEnvironment(), this.updateComponent.getUpdateUrl(), this.context.getAppSwitches(), this.context.getImageLoader());


            // The cast requires the root model registered under "PlatformSettings" to be a
            // PlatformSettingsModel. Any other type throws a ClassCastException here, before the
            // chain starts, so no handler runs.
            AsyncChain.executeVia(AsyncExecutors.BACKGROUND, clientKeys.createConfigTask(this.context.getPreferenceStore(), this.context.getSessionInfo().getBuildNumber(), (PlatformSettingsModel) DataModel.getRootModel().getModel("PlatformSettings")))
                    .setSuccessHandler(new SuccessCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            Logger.debug("[StartupSequenceStateConfigureUpdate] Configuration up to date. ");
                            proceed();
                        }
                    })
                    .setErrorHandler(new ErrorCallback() {
                        @Override
                        public void accept(Object data, String message) {
                            // The task's own message is dropped, and a fixed localized key is
                            // reported instead.
                            reportError(StartupStep.CONFIGURE_UPDATE, "loc_internal_error");
                        }
                    })
                    .start();
        }
    }
}
