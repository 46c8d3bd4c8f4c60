/*
 * Declares a start call, an active check, and a getter and setter for the current ViewState.
 */
package unnamed;

public interface StateMachineHandler {

    void start();

    boolean isActive();

    ViewState getState();

    void setState(ViewState state);
}
