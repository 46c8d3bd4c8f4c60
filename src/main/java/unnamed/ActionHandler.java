/*
 * Base for handlers: a required label plus optional, empty enter and exit hooks.
 */
package unnamed;

public abstract class ActionHandler {
    public void onEnter() {}
    public abstract String getLabel();
    public void onExit() {}
}
