package unnamed;

/**
 * An event handler that follows a state's (or a presenter's) lifecycle: it joins the owner's
 * presenters as a child and starts and stops its bindings on enter/leave or resume/pause.
 */
public class LifecycleEventHandler extends EventHandler {
    public final EventHandlers.LifecycleEventType eventType;

    public LifecycleEventHandler(Object owner, EventHandlers.LifecycleEventType eventType) {
        this.eventType = eventType;
        // A state's controller (ItemList) follows its state.
        StateManager host = owner instanceof ViewState ? ((ViewState) owner).getStateManager()
                : owner instanceof ItemList ? ((ItemList<?>) owner).owner.getStateManager() : (StateManager) owner;
        // Made while its state is being created (before its view exists), an enter/leave handler
        // connects on the state's enter; made in a state already shown, at once.
        this.active = eventType != LifecycleEventType.EnterLeave || (host.parent != null && host.parent.isActiveState());
        host.addChild(new StateManager(host.parent) {
            @Override
            public void onEnter(int previousStateId, Object stateData) {
                if (LifecycleEventHandler.this.eventType == LifecycleEventType.EnterLeave) {
                    start();
                }
            }

            @Override
            public void onResume(int previousStateId, Object stateData) {
                if (LifecycleEventHandler.this.eventType == LifecycleEventType.ResumePause) {
                    start();
                }
            }

            @Override
            public void onPause(int nextStateId) {
                if (LifecycleEventHandler.this.eventType == LifecycleEventType.ResumePause) {
                    stop();
                }
            }

            @Override
            public void onLeave(int nextStateId) {
                if (LifecycleEventHandler.this.eventType == LifecycleEventType.EnterLeave) {
                    stop();
                }
            }
        });
    }
}
