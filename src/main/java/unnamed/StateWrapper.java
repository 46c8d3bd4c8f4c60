/*
 * Adds nothing to WidgetStateBase; its constructor only passes the ConstraintWidget up.
 */
package unnamed;

public class StateWrapper extends WidgetStateBase {
    public StateWrapper(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }
}
