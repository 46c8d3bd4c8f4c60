/*
 * Base state for a ComponentStateMachine, wrapping a StateContext component. attach records the
 * owning machine and this state's index, and localize goes through the component's localizer.
 * onEnter only logs the concrete class name, while onResult and onExit do nothing, so subclasses
 * override them for behaviour.
 */
package unnamed;

public class MachineState <T extends StateContext> implements DownloadListener {

    /** Component */
    public final T component;

    /** Index */
    public int index;

    /** Parent state machine */
    public ComponentStateMachine parent;

    public MachineState(T component) {
        this.component = component;
    }

    /** Attach to parent */
    public void attach(ComponentStateMachine parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    public T getComponent() {
        return component;
    }

    public int getIndex() {
        return index;
    }

    public ComponentStateMachine getParent() {
        return parent;
    }

    /** Localize text */
    public String localize(String id) {
        return component.getLocalizer().localize(id);
    }

    public void onEnter(int fromState, Object animation) {
        Logger.log("[CSTATE] enter " + getClass().getName());
    }

    @Override
    public void onResult(BaseRecord args) {
    /** Just an implementation stub */
    }

    public void onExit(int toState) {

    }
}
