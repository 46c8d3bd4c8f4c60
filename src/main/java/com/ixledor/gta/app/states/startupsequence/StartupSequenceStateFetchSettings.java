/*
 * Startup step that fetches remote settings, applies them, and then either proceeds to
 * CHECK_MAINTENANCE or leaves the next move to GameHelpers.handleLevelThreshold. onEnter runs
 * SocialBackendUseCases.fetchSettings, chains a call built from app settings, device and app info,
 * and sends failures to reportError with FETCH_SETTINGS. On success it drops mock data unless mock
 * mode is ON, notifies settings listeners and applies the settings globally.
 */
package com.ixledor.gta.app.states.startupsequence;

import com.ixledor.gta.app.usecases.SocialBackendUseCases;

import unnamed.StartupSequence;
import unnamed.StartupStep;
import unnamed.AppConfig;
import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.CallOptions;
import unnamed.ErrorCallback;
import unnamed.AppContext;
import unnamed.GameHelpers;
import unnamed.MockableMobileCoreClient;
import unnamed.MobileCoreClient;
import unnamed.NrgsApiClient;
import unnamed.MockableNrgsApiClient;
import unnamed.AsyncExecutors;
import unnamed.SettingsUtils;
import unnamed.SuccessCallback;

public class StartupSequenceStateFetchSettings extends StartupSequenceState {
    public static final int NEXT_STATE = StartupStep.CHECK_MAINTENANCE;
    public final AppStateRouter settingsComponent;

    public StartupSequenceStateFetchSettings(final StartupSequence category, final AppContext context, final AppStateRouter settingsComponent) {
        super(category, NEXT_STATE, context);
        this.settingsComponent = settingsComponent;
    }

    @Override
    public void onEnter(final int previousAction, final Object args) {
        super.onEnter(previousAction, args);
        getController().setStatusText(localize("loc_configuring_update") + "(4)");
        // Settings, clients and device info below are all read from the router's controller rather
        // than from this state's getComponent().
        final AppContext context = settingsComponent.getController();
        final AsyncChain chain = AsyncChain.executeVia(AsyncExecutors.DEFAULT, SocialBackendUseCases.fetchSettings(settingsComponent));
        chain.thenWithCallbacks(null, null, CallOptions.create(context.getAppSettings(), context.getDeviceInfo(), context.getAppInfo())).setErrorHandler(new ErrorCallback()
        {
            @Override
            public void accept(final Object o, final String s) {
                // A non-null code is folded into the text, e.g. o = 503 and s = "Timeout" is
                // reported as "Code: 503 / Timeout".
                reportError(StartupStep.FETCH_SETTINGS, (o != null) ? ("Code: " + o + " / " + s) : s);
            }
        }).setSuccessHandler(new SuccessCallback<Object>()
        {
            @Override
            public void onSuccess(final Object o) {
                final MobileCoreClient endpoints = context.getMobileCoreClient();
                final NrgsApiClient client = context.getGameClient();
                // Drop mock data unless mock mode is switched on
                if (endpoints instanceof MockableMobileCoreClient && context.getAppSettings().getMockMode() != AppConfig.FeatureState.ON) {
                    ((MockableMobileCoreClient)endpoints).setMockData(null);
                }
                // Same rule for the game client: any mock mode other than ON, null included,
                // clears its mock data.
                if (client instanceof MockableNrgsApiClient && context.getAppSettings().getMockMode() != AppConfig.FeatureState.ON) {
                    ((MockableNrgsApiClient)client).setMockData(null);
                }
                context.getAppSettings().notifyChanged();
                // The static accessor returns settingsComponent, so these settings come from the
                // same controller as context.
                SettingsUtils.apply(getSettingsComponent(StartupSequenceStateFetchSettings.this).getController().getAppSettings().getSettings());
                // When handleLevelThreshold returns true this state does not proceed, so whatever
                // that helper started decides what happens next.
                if (!GameHelpers.handleLevelThreshold(StartupSequenceStateFetchSettings.this.settingsComponent, context.getAppSettings().getAppType())) {
                    proceed();
                }
            }
        }).start();
    }
    public static AppStateRouter getSettingsComponent(StartupSequenceStateFetchSettings startupSequenceStateFetchSettings)
    {
        return startupSequenceStateFetchSettings.settingsComponent;
    }
}
