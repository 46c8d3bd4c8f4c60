/*
 * Collects subscriptions through subscribe, then switches them all on or off together as lifecycle
 * callbacks arrive; only callbacks that match the mode act. bind builds the binder on the owner's
 * parent state and adds it as one of the owner's children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a presenter's subscriptions only while it is entered (EnterLeave) or resumed
 * (ResumePause): bound as a child of the presenter, it subscribes them on enter or resume and
 * unsubscribes them on leave or pause.
 */
public class LifecycleBinder extends StateManager {
    public enum Mode {
        EnterLeave, ResumePause
    }

    public final Mode mode;
    public final List<Subscription<?>> subscriptions = new ArrayList<>();

    public LifecycleBinder(ViewState parent, Mode mode) {
        super(parent);
        this.mode = mode;
    }

    public static LifecycleBinder bind(StateManager owner, Mode mode) {
        LifecycleBinder binder = new LifecycleBinder(owner.parent, mode);
        owner.addChild(binder);
        return binder;
    }

    /**
     * Returns this so calls can be chained. A subscription added while the binder is already
     * subscribed is not subscribed until the next matching enter or resume.
     */
    public LifecycleBinder subscribe(Subscription<?> subscription) {
        subscriptions.add(subscription);
        return this;
    }

    /**
     * Acts on each subscription in the order it was added; one added twice is subscribed or
     * unsubscribed twice.
     */
    public final void setSubscribed(boolean subscribed) {
        for (Subscription<?> subscription : subscriptions) {
            if (subscribed) {
                subscription.subscribe();
            } else {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public void onEnter(int previousStateId, Object stateData) {
        super.onEnter(previousStateId, stateData);
        if (mode == Mode.EnterLeave) {
            setSubscribed(true);
        }
    }

    @Override
    public void onLeave(int nextStateId) {
        super.onLeave(nextStateId);
        if (mode == Mode.EnterLeave) {
            setSubscribed(false);
        }
    }

    @Override
    public void onResume(int previousStateId, Object stateData) {
        super.onResume(previousStateId, stateData);
        if (mode == Mode.ResumePause) {
            setSubscribed(true);
        }
    }

    @Override
    public void onPause(int nextStateId) {
        super.onPause(nextStateId);
        if (mode == Mode.ResumePause) {
            setSubscribed(false);
        }
    }
}
