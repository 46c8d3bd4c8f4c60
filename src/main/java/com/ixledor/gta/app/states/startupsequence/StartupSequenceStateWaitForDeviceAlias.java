/*
 * Startup step that polls until a device alias is available and then proceeds to FETCH_GEO_IP.
 * onEnter checks once. Each miss schedules the retry command on the parent with a delay of 100,
 * and onResult turns that command back into another check.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.StartupStep;
import unnamed.ActionUtils;
import unnamed.BaseRecord;
import unnamed.AppContext;
import unnamed.GameInfo;
import unnamed.IdGenerator;

public class StartupSequenceStateWaitForDeviceAlias extends StartupSequenceState {
    public static final int NEXT_STATE = StartupStep.FETCH_GEO_IP;
    /**
     * Drawn from IdGenerator when the class loads, so onResult can tell this retry command apart
     * from other results.
     */
    public static final int COMMAND_RETRY_DEVICE_ALIAS = IdGenerator.nextId();
    public final GameInfo deviceAliasSource;

    public StartupSequenceStateWaitForDeviceAlias(final StartupSequence category, final AppContext context, final GameInfo deviceAliasSource) {
        super(category, NEXT_STATE, context);
        this.deviceAliasSource = deviceAliasSource;
    }

    @Override
    public void onResult(final BaseRecord br) {
        super.onResult(br);
        if (br instanceof ActionUtils) {
            final ActionUtils au = (ActionUtils)br;
            // Only this command triggers a check; other ActionUtils results are left to the
            // superclass.
            if (au.commandId == COMMAND_RETRY_DEVICE_ALIAS) {
                this.retryDeviceAlias();
            }
        }
    }

    @Override
    public void onEnter(final int previousAction, final Object args) {
        super.onEnter(previousAction, args);
        getController().setStatusText(localize("loc_configuring_update") + "(2)");
        this.retryDeviceAlias();
    }

    public final void retryDeviceAlias() {
        // Both null and "" count as no alias and keep the poll going.
        final String alias = this.deviceAliasSource.getDeviceAlias();
        // Proceeding stops the poll: the delayed retry below is posted only while no alias is
        // present.
        if (alias != null && alias.length() > 0) {
            proceed();
            return;
        }
        // Check again after a short delay
        getParent().scheduleEvent(ActionUtils.create(COMMAND_RETRY_DEVICE_ALIAS), 100L);
    }
}
