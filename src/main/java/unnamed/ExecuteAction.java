/*
 * Executable that calls dispatch on the wrapped Dispatcher and always returns null.
 */
package unnamed;

public final class ExecuteAction implements AppConfig2.Executable<Object> {
    public final Dispatcher task;

    public ExecuteAction(Dispatcher irq) {
        this.task = irq;
    }

    @Override
    public final Object execute() {
        task.dispatch();
        return null;
    }
}
