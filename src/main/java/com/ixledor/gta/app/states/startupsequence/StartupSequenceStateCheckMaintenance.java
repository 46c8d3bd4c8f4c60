/*
 * Holds startup while maintenance is being shown, and restarts the whole sequence when a matching
 * result arrives. On enter it proceeds to the theme download only when the maintenance helper
 * reports that nothing was shown. Otherwise it waits in onResult for a LazySingleton message.
 */
package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.AppContext;
import unnamed.LazySingleton;
import unnamed.BaseRecord;
import unnamed.StartupStep;
import unnamed.MessageBoxComponent;
import unnamed.GameHelpers;

/**
 * Check if maintenance is ongoing.
 * Only proceed if maintenance is not ongoing.
 */
public class StartupSequenceStateCheckMaintenance extends StartupSequenceState {


    public static final int NEXT_STATE = StartupStep.DOWNLOAD_THEME_ASSETS;
    
    public StartupSequenceStateCheckMaintenance(StartupSequence controller, AppContext context) {
        super(controller, NEXT_STATE, context);
    }


    @Override
    public void onResult(BaseRecord message) {
        super.onResult(message);

        // Close an open message box and restart the sequence
        if (message instanceof LazySingleton) {
            // A message box is popped only when it is the current top state, so other states on
            // the stack are left untouched before the restart.
            if (getComponent().getStateHolder().getCurrentState().getStateId() == MessageBoxComponent.StateIds.MESSAGE_BOX) {
                getComponent().getStateHolder().popState(null);
            }

            getController().restart();
        }
    }
    

    @Override
    public void onEnter(int previousState, Object event) {
        super.onEnter(previousState, event);

        if (!(GameHelpers.showMaintenanceIfNeeded(getComponent()))) {
            proceed();
        }
    }
}
