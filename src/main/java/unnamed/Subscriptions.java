package unnamed;

/**
 * Makes the event handler that keeps an owner's subscriptions connected: while it is entered
 * (EnterLeave) or while it is resumed (ResumePause).
 */
public class Subscriptions {
    public enum Mode {
        EnterLeave, ResumePause
    }

    public static EventHandler create(Object owner, Mode mode) {
        return EventHandlers.createLifecycleHandler(owner, mode == Mode.ResumePause
                ? EventHandlers.LifecycleEventType.ResumePause : EventHandlers.LifecycleEventType.EnterLeave);
    }
}
