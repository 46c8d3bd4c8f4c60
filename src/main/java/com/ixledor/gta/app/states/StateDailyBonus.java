/*
 * Runs the daily bonus wheel popup. onEnter hides both buttons and creates a wheel scene only when
 * the view is Animatable. It aims that scene at the router's spin target, registers the state as
 * its listener and starts a VIP levels task. After the in-transition, the wheel is handed to the
 * view after a scheduler delay of 30. The wheel reports back through onStatus, where the start
 * button is shown once its in-transition completes. When the wheel stops, the bonus is collected
 * with two callbacks, one that pushes the confirmation state and one that starts the outro.
 * onLeave resets the daily bonus and drops the wheel.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.Animatable;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.NrgsUserFunComponent;
import unnamed.PolicyHelper;
import unnamed.AnimationEventListener;
import unnamed.WheelOfFortuneScene;

public class StateDailyBonus extends StatePopupBase<AppStateRouter, AppContext> implements AnimationEventListener {

    public static final int BUTTON_START = IdGenerator.nextId();
    public static final int BUTTON_SKIP = IdGenerator.nextId();

    /**
     * Null when the view is not Animatable and again after onLeave, so most uses check it before
     * calling it.
     */
    public WheelOfFortuneScene wheel;
    /**
     * Becomes the Boolean argument of the confirmation state. That state shows its collect button
     * when it is true and dismisses itself after counting when it is false. It is true from
     * onEnter and cleared by skip.
     */
    public boolean confirmationPending;

    public StateDailyBonus(int eventId, int animId, AppContext appContext, boolean transitional,
            AppStateRouter routerContext) {
        super(eventId, animId, appContext, transitional, routerContext);
    }

    @Override
    public void onValue(int key) {
        // Start spins the wheel, disables both buttons and hides skip, so neither can be pressed
        // again during the spin.
        if(key == BUTTON_START){
            wheel.startSpin();
            getStateManager().getButtons().setEnabled(BUTTON_START, false);
            getStateManager().getButtons().setEnabled(BUTTON_SKIP, false);
            getStateManager().getButtons().setVisible(BUTTON_SKIP, false);
        } else if(key == BUTTON_SKIP) {
            getStateManager().getButtons().setEnabled(BUTTON_START, false);
            getStateManager().getButtons().setVisible(BUTTON_SKIP, false);
            confirmationPending = false;
            wheel.skip();
        }
    }

    @Override
    public void onStatus(int status) {

        // The start button first appears only when the wheel reports that its in-transition has
        // completed.
        if (WheelOfFortuneScene.EVENT_IN_TRANSITION_COMPLETE == status) {
            getStateManager().getButtons().setVisible(BUTTON_START, true);
        } else if (WheelOfFortuneScene.EVENT_WHEEL_STOPPED == status) {
                if (getAppContext().getOverlay() != null) {
                    throw null;
                }
                // The first callback reads confirmationPending when it runs, not when it is
                // created, so a skip before that point still takes effect. The second callback
                // starts the outro only if the wheel has not been dropped.
                getRouter().getDailyBonus().collectBonus(getRouter(),((NrgsUserFunComponent)findComponent(NrgsUserFunComponent.COMPONENT_KEY)),
                        getAppContext(), new Runnable() {
                            public void run() {
                                openConfirmation(StateDailyBonus.this, confirmationPending);
                            }
                        }, new Runnable() {
                            public void run() {
                                if (wheel != null) {
                                    wheel.startOutro();
                                }
                            }
                        });
        }
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);
        layout.setButton(BUTTON_START, null, "start");
        layout.setButton(BUTTON_SKIP, localize("loc_skip_animation").toUpperCase(), null);
    }

    @Override
    public void onEnter(int eventId, Object eventArgument) {
        super.onEnter(eventId, eventArgument);
        // Reset on each entry, so a skip from a previous visit does not carry over.
        confirmationPending = true;
        getStateManager().getButtons().setVisible(BUTTON_START, false);
        getStateManager().getButtons().setVisible(BUTTON_SKIP, false);

        // Without an Animatable view no wheel exists, so the buttons stay hidden: onResume2 only
        // shows them when a wheel exists, and onStatus only runs when the wheel calls it.
        if (getStateManager().getView() instanceof Animatable) {
            wheel = new WheelOfFortuneScene(getAppContext().getScheduler(), getAppContext().getSoundController());
            wheel.setSpinTarget(getRouter().getDailyBonus().getSpinTarget());
            wheel.addListener(this);
        }
        // Started on every entry, whether or not a wheel was created.
        PolicyHelper.createVipLevelsTask(getRouter()).start();
    }

    @Override
    public void onInTransitionComplete(int eventId, Object eventArgument) {
        super.onInTransitionComplete(eventId, eventArgument);
        // The wheel is shown through the scheduler, with this state as the first argument and a
        // delay of 30, not shown at once.
        if (wheel != null)
            getAppContext().getScheduler().schedule(this, new Runnable() {
                @Override
                public void run() {
                    ((Animatable)getStateManager().getView()).showWheel(wheel);
                }
            }, 30L);

    }

    @Override
    public void onLeave(int eventId) {
        super.onLeave(eventId);

        // Resets the router's shared daily bonus and detaches from the wheel, so the wheel no
        // longer calls back into a state that has been left.
        getRouter().getDailyBonus().reset();

        if (wheel != null) {
            wheel.removeListener(this);
            wheel = null;
        }
    }

    @Override
    public void onResume2(int eventId, Object eventArgument) {
        super.onResume2(eventId, eventArgument);
        // On resume, both buttons are enabled and shown again, but only while a wheel exists.
        if (wheel != null) {
            getStateManager().getButtons().setEnabled(BUTTON_START, true);
            getStateManager().getButtons().setVisible(BUTTON_START, true);
            getStateManager().getButtons().setEnabled(BUTTON_SKIP, true);
            getStateManager().getButtons().setVisible(BUTTON_SKIP, true);
        }
    }

    @Override
    public void onChildStateClosed(int eventId, Object eventArgument) {
        super.onChildStateClosed(eventId, eventArgument);
        // Only the closing of the daily bonus confirmation starts the outro; other child states
        // closing leave the wheel as it is.
        if (eventId == AppStateRouter.StateType.DAILY_BONUS_CONFIRMATION) {
            if (wheel != null)
                wheel.startOutro();
        }
    }

    public final void sendConfirmation(boolean forced) {
        // The forced flag travels as a Boolean argument, which the confirmation state's onEnter
        // reads as whether to show its collect button.
        getStateMachine().push(AppStateRouter.StateType.DAILY_BONUS_CONFIRMATION, Boolean.valueOf(forced));
    }

    public static void openConfirmation(StateDailyBonus state, boolean forced) {
        state.sendConfirmation(forced);
    }

    public static WheelOfFortuneScene getWheel(StateDailyBonus state) {
        return state.wheel;
    }

    public static boolean isConfirmationPending(StateDailyBonus state) {
        return state.confirmationPending;
    }

    @Override
    public void onFinished() {
        // Closes the popup while holding the wheel's lock.
        synchronized (wheel.getLock()) {
            close();
        }
    }
}
