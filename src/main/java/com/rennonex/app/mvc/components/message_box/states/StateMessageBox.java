/*
 * Drives a generic message popup with a title, a message and up to three option buttons.
 * dispatchCommand registers the controls with null text and attaches this state to the layout's
 * list view. onEnter then fills the controls from a MessageBoxBuilder and stores its listener and
 * variant, or shows a localized error box when the params are anything else. Clicks come back
 * through onValue, which turns each option button into an index for notifyChoice, so the listener
 * stored by the latest onEnter receives the choice.
 */
package com.rennonex.app.mvc.components.message_box.states;

import com.rennonex.app.mvc.components.states.ComponentState;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.Callback;
import unnamed.DialogListener;
import unnamed.StateContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.ButtonPanel;
import unnamed.MessageBoxBuilder;
import unnamed.MessageBoxComponent;
import unnamed.MessageParams;
import unnamed.StateView;
import unnamed.TextInputView;
import unnamed.TrackingEvent;
import unnamed.ViewClickListener;

/**
 * MessageBox internal state. Shows the popup window and handles three options.
 */
public class StateMessageBox extends ComponentState<MessageBoxComponent, StateContext> implements ViewClickListener {
    /**
     * Ids are drawn from IdGenerator once, when the class initializes, so they are fixed for the
     * process and shared by every instance.
     */
    public static final int BUTTON_OPT1 = IdGenerator.nextId();
    public static final int BUTTON_OPT2 = IdGenerator.nextId();
    public static final int BUTTON_OPT3 = IdGenerator.nextId();
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_MESSAGE = IdGenerator.nextId();

    public static final String PROPERTY_FONT_SIZE = "propertyFontSize";

    /**
     * Set by each valid onEnter from the builder and cleared to null on the error path;
     * notifyChoice skips the callback while it is null.
     */
    public DialogListener listener;
    /**
     * Copied from MessageParams.variant on a valid onEnter; the error path leaves it unchanged, so
     * it keeps any earlier value.
     */
    public int variant;

    public StateMessageBox(int id, int parent, StateContext game, boolean modal, MessageBoxComponent owner) {
        super(id, parent, game, modal, owner);
    }

    public int getVariant() {
        return variant;
    }

    @Override
    public void onValue(int id) {
        // Option buttons map to zero-based indices in the order of data.buttons, e.g. BUTTON_OPT2
        // yields 1, the second label. Close sends the empty event without calling the listener,
        // and any other id is ignored.
        if (BUTTON_OPT1 == id) {
            notifyChoice(0);
        } else if (BUTTON_OPT2 == id) {
            notifyChoice(1);
        } else if (BUTTON_OPT3 == id) {
            notifyChoice(2);
        } else if (StatePopupBase.BUTTON_CLOSE == id) {
            sendEmptyEvent();
        }
    }

    @Override
    public void dispatchCommand(LayoutContext view) {
        super.dispatchCommand(view);
        // Controls start with null text; onEnter sets their text, visibility and enabled state
        // once the params arrive.
        view.setButton(BUTTON_OPT1, null, null);
        view.setButton(BUTTON_OPT2, null, null);
        view.setButton(BUTTON_OPT3, null, null);
        view.setButton(StatePopupBase.BUTTON_CLOSE, null, null);
        view.setLabel(LABEL_TITLE, null);
        view.setLabel(LABEL_MESSAGE, null);

        view.getListView().onAttach(this);
    }

    @Override
    public void onEnter(int id, Object params) {
        super.onEnter(id, params);

        TextInputView text = getStateManager().getLabelView();
        ButtonPanel buttons = getStateManager().getButtons();

        // Only a MessageBoxBuilder carries usable params; anything else, null included, takes the
        // error branch.
        if (params instanceof MessageBoxBuilder) {
            final MessageBoxBuilder prepare = (MessageBoxBuilder) params;
            final MessageParams data = prepare.getParams();

            listener = prepare.getListener();
            variant = data.variant;

            // The state view and the layout each receive the raw params when they implement
            // Callback, before the controls are filled.
            StateView state = getStateView();
            if (state instanceof Callback) {
                ((Callback) state).onComplete(data);
            }

            LayoutContext view = getStateManager().getView();
            if (view instanceof Callback) {
                ((Callback) view).onComplete(data);
            }

            // A non-cancelable box becomes modal, and its close button is hidden and disabled.
            setModal(!data.cancelable);

            buttons.setVisible(StatePopupBase.BUTTON_CLOSE, data.cancelable);
            buttons.setEnabled(StatePopupBase.BUTTON_CLOSE, data.cancelable);

            text.setText(LABEL_TITLE, data.title);
            text.setVisible(LABEL_TITLE, data.title != null);

            text.setText(LABEL_MESSAGE, data.message);
            text.setVisible(LABEL_MESSAGE, data.message != null);

            // Each option button is enabled and shown only when the list has an entry at its
            // index; with two labels, OPT1 and OPT2 appear and OPT3 stays hidden. Label text is
            // uppercased.
            buttons.setEnabled(BUTTON_OPT1, data.buttons.size() > 0);
            buttons.setEnabled(BUTTON_OPT2, data.buttons.size() > 1);
            buttons.setEnabled(BUTTON_OPT3, data.buttons.size() > 2);

            buttons.setVisible(BUTTON_OPT1, data.buttons.size() > 0);
            buttons.setVisible(BUTTON_OPT2, data.buttons.size() > 1);
            buttons.setVisible(BUTTON_OPT3, data.buttons.size() > 2);

            if (data.buttons.size() > 0) {
                buttons.setText(BUTTON_OPT1, data.buttons.get(0).toUpperCase());
            }
            if (data.buttons.size() > 1) {
                buttons.setText(BUTTON_OPT2, data.buttons.get(1).toUpperCase());
            }
            if (data.buttons.size() > 2) {
                buttons.setText(BUTTON_OPT3, data.buttons.get(2).toUpperCase());
            }

            // view here is the layout fetched above, not the state view.
            view.setProperty(PROPERTY_FONT_SIZE, data.fontSize);
        } else {
            // create an error message here
            AppStateRouter router = (AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY);
            // The tracked status names the type of the params, e.g. "MessageBox setup params:
            // String", or ends in "null" when no params were given.
            String status = "MessageBox setup params: " + (params != null ? params.getClass().getSimpleName() : "null");
            AppContext context = router.getContext();
            context.getTracker().notifyListeners(TrackingEvent.Events.messageBoxError(status));

            text.setText(LABEL_TITLE, localize("loc_error"));
            text.setVisible(LABEL_TITLE, true);

            text.setText(LABEL_MESSAGE, localize("loc_error_msg_unknown"));
            text.setVisible(LABEL_MESSAGE, true);

            buttons.setText(BUTTON_OPT1, localize("loc_ok"));
            buttons.setEnabled(BUTTON_OPT1, true);
            buttons.setVisible(BUTTON_OPT1, true);

            buttons.setVisible(BUTTON_OPT2, false);
            buttons.setVisible(BUTTON_OPT3, false);

            // With the listener cleared, pressing OK goes through notifyChoice and only sends the
            // empty event.
            listener = null;
        }
    }

    /**
     * Process the user choice.
     *
     * @param button the option index
     */
    public final void notifyChoice(int button) {
        // The empty event is sent before the listener is called, and it is sent even when there is
        // no listener.
        sendEmptyEvent();
        if (listener != null) {
            listener.onDialogButton(button);
        }
    }
}
