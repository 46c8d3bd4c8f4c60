package unnamed;

/**
 * Plays the enter and leave transitions of presenters' views with their owner's lifecycle: each
 * target added is shown when the owner enters (or resumes) and hidden when it leaves (or
 * pauses). It rides on the owner's lifecycle event handler.
 */
public class TransitionHelper {
    public enum Type {
        EnterLeave, ResumePause
    }

    public final EventHandler handler;

    public TransitionHelper(EventHandler handler) {
        this.handler = handler;
    }

    /** A helper bound to the lifecycle of the owner (a presenter or a view state). */
    public static TransitionHelper attach(Object owner, Type type) {
        return new TransitionHelper(EventHandlers.createLifecycleHandler(owner,
                type == Type.EnterLeave ? EventHandlers.LifecycleEventType.EnterLeave : EventHandlers.LifecycleEventType.ResumePause));
    }

    public TransitionHelper addTarget(TransitionTarget<?> target) {
        handler.register(target);
        return this;
    }
}
