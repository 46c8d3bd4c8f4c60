package unnamed;

/**
 * The host of a state machine: the dispatcher its transitions run on, and the selection stack
 * that may veto leaving the last state (null when there is none).
 */
public interface WorkspaceBase {
    Scheduler getDispatcher();

    SelectableItems getSelectionStack();
}
