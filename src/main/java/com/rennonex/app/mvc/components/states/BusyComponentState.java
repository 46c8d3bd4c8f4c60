/*
 * Marks a state busy per key. The state counts as busy while any key's flag is true. Busy forces
 * isModal to true and isInputReady to false. The view is told only when the overall busy status
 * flips. createBusyListener binds setBusyFor to one key, so several tasks can each report on their
 * own.
 */
package com.rennonex.app.mvc.components.states;

import java.util.HashMap;

import unnamed.BusyCallback;
import unnamed.BusyListener;
import unnamed.Component;
import unnamed.StateContext;
import unnamed.StateView;

public class BusyComponentState<T extends Component, C extends StateContext> extends ComponentState<T, C> {

    /**
     * Keys set back to false stay in the map and are simply skipped by isBusy.
     */
    public HashMap<Object, Boolean> busyMap = new HashMap<>();

    public BusyComponentState(int id, int parentId, C context, boolean modal, T owner) {
        super(id, parentId, context, modal, owner);
    }

    public boolean isBusy() {
        synchronized (this) {
            synchronized (this) {
                for (Boolean i : busyMap.values()) {
                    if (i.booleanValue()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public void setBusyFor(Object key, final boolean busy) {
        synchronized (this) {
            // Before and after are compared so that the view is notified only on an overall
            // change. For example, with A busy, setting B busy sends nothing. Clearing A still
            // leaves the state busy. Clearing B then sends onBusyChanged(false).
            boolean wasBusy = isBusy();
            busyMap.put(key, busy);
            if (wasBusy != isBusy()) {
                final StateView view = getStateView();
                if (view instanceof BusyListener) {
                    ((BusyListener) view).onBusyChanged(busy);
                }
            }
        }
    }

    /**
     * Sets state busy or idle status
     */
    @Deprecated
    public void setBusy(final boolean busy) {
        // Every setBusy caller shares the single key Integer.MIN_VALUE, kept apart from the keys
        // passed to setBusyFor.
        setBusyFor(Integer.MIN_VALUE, busy);
    }

    @Override
    public synchronized boolean isModal() {
        return isBusy() || super.isModal();
    }

    @Override
    public boolean isInputReady() {
        return super.isInputReady() && !isBusy();
    }

    /**
     * Creates a callback that marks this state busy or idle for the given key.
     *
     * @return a new instance of the busy callback
     */
    public final BusyCallback createBusyListener(final Object key) {
        return new BusyCallback() {
            @Override
            public void onBusy() {
                setBusyFor(key, true);
            }

            @Override
            public void onIdle() {
                setBusyFor(key, false);
            }
        };
    }

  
    /** The component whose widgets the state shows. */
    public T getWidgetConfig() {
        return getOwner();
    }
}
