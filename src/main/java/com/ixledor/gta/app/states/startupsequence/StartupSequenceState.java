package com.ixledor.gta.app.states.startupsequence;

import unnamed.StartupSequence;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.MachineState;
import unnamed.StringUtils;

/**
 * A base class for states in the startup sequence.
 */
public class StartupSequenceState extends MachineState<AppContext> {
    /**
     * State id passed to changeState by proceedWith; -1 makes proceedWith report success to the
     * controller instead of changing state.
     */
    public final int nextState;
    public final StartupSequence controller;

    /**
     * Set on every onEnter and read in onExit, so the logged duration covers only the latest
     * visit.
     */
    public long startTime;

    public StartupSequenceState(StartupSequence controller, int nextState, AppContext context) {
        super(context);

        this.controller = controller;
        this.nextState = nextState;
    }

    @Override
    public void onEnter(int previousState, Object event) {
        super.onEnter(previousState, event);
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onExit(int nextState) {
        super.onExit(nextState);
        final long time = System.currentTimeMillis();
        Logger.debug(getClass().getSimpleName() + " ran for " + (time - startTime) + " ms");
    }


    /**
     * Report an error.
     */
    public final void reportError(int errorState, String errorMessage) {
        // Errors are forwarded only while logged in; otherwise they are dropped and the sequence
        // stays in this state.
        if (getComponent().isLoggedIn()) {
            this.controller.onError(StartupSequence.ACTION_STARTUP_SEQUENCE, errorState, errorMessage);
        }
    }


    /**
     * Finish the current step, and proceed to the next state.
     */
    public void proceed() {
        proceedWith(null);
    }

    /**
     * Finish the current step, and proceed to the next state.
     *
     * @param data The event data to transfer to the next state.
     */
    public void proceedWith(Object data) {
        // When not logged in this does nothing, so the sequence halts here; data becomes the next
        // state's onEnter event.
        if (getComponent().isLoggedIn()) {
            // -1 marks the last step of the startup sequence
            if (nextState == -1) {
                getController().onSuccess(StartupSequence.ACTION_STARTUP_SEQUENCE, null);
            } else {
                getParent().changeState(nextState, data);
            }
        }
    }


    public String describe(String stateName) {
        return this.localize(stateName) + StringUtils.describe(getClass(), " (#") + ")";
    }

    public StartupSequence getController() {
        return controller;
    }
}
