package unnamed;

/**
 * A command message: an event that carries only the id of the command to run.
 */
public class ActionUtils extends BaseRecord {
    public final int commandId;

    public ActionUtils(int commandId) {
        this.commandId = commandId;
    }

    public static ActionUtils create(int commandId) {
        return new ActionUtils(commandId);
    }

}
