/*
 * Shows a consent prompt through the context's handler factory, then moves on to the daily-bonus
 * fetch step. If no handler factory is available, or the app settings turn the consent prompt off,
 * it proceeds at once without showing anything. Otherwise the sequence waits in this state until
 * the callback fires.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.AppContext;
import unnamed.SuccessCallback;
import unnamed.ConsentCallback;
import unnamed.ConsentInfo;
import unnamed.StartupStep;
import unnamed.AppConfig;

public class StartupSequenceStateAskForUserConsent extends StartupSequenceState {

    public static final int NEXT_STATE = StartupStep.FETCH_DAILYBONUS;

    public final AppContext context;
    public final AppConfig settings;
    public final ConsentInfo consentPrompt;

    public StartupSequenceStateAskForUserConsent(StartupSequence controller, AppContext context, ConsentInfo consentPrompt) {
        super(controller, NEXT_STATE, context);

        this.context = context;
        this.settings = context.getAppSettings();
        this.consentPrompt = consentPrompt;
    }

    @Override
    public void onEnter(int previousState, Object event) {
        super.onEnter(previousState, event);

        getController().setStatusText(localize("loc_configuring_update") + "(8)");
        ConsentCallback handlerFactory = this.context.getHandlerFactory();
        // Both skip conditions lead to the same immediate proceed, so startup never depends on a
        // consent handler being present.
        if (handlerFactory == null || !this.settings.isShowGoogleUserConsent()) {
            proceed();
            return;
        }
        handlerFactory.onConsentError(new SuccessCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean missingC) {
                proceed();
            }
        }, consentPrompt);
    }
}
