/*
 * Test popup with a text input and a button that flips the device orientation between portrait and
 * landscape through the router's orientation handler.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.LayoutContext;
import unnamed.IdGenerator;
import unnamed.AppStateRouter;
import unnamed.DeviceOrientationHandler;
import unnamed.DeviceOrientation;
import unnamed.ViewClickListener;
import unnamed.AppContext;

/**
 * Test popup with an input field and a button that switches the screen orientation.
 */
public class StateOrientationTest extends StatePopupBase<AppStateRouter, AppContext> implements ViewClickListener {
    /**
     * Both ids come from IdGenerator at class initialization and name the input field and button
     * set in dispatchCommand.
     */
    public static final int
            INPUTFIELD_TEST = IdGenerator.nextId(),
            BUTTON_TEST = IdGenerator.nextId();

    public StateOrientationTest(int appStateId, int scenegraphId,
                                AppContext context, boolean lightContext, AppStateRouter appStateRouter) {
        super(appStateId, scenegraphId, context, lightContext, appStateRouter);
    }

    @Override
    public void onValue(int property) {
        super.onValue(property);

        // Only the test button acts after the base handling: portrait becomes landscape, and any
        // other orientation becomes portrait.
        if (property == BUTTON_TEST) {
            DeviceOrientationHandler handler = getRouter().getOrientationHandler();
            DeviceOrientation orientation = handler.getOrientation() == DeviceOrientation.Portrait ?
                    DeviceOrientation.Landscape :
                    DeviceOrientation.Portrait;
            handler.setOrientation(orientation);
        }
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);

        layout.setInputField(INPUTFIELD_TEST, "test");
        layout.setButton(BUTTON_TEST, "Switch orientation", null);

        // Registers this popup as the list view's click listener.
        layout.getListView().setClickListener(this);
    }
}
