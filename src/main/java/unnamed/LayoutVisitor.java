/*
 * Callback that receives a LayoutTarget through its single visit method.
 */
package unnamed;

public interface LayoutVisitor {
    void visit(LayoutTarget layoutTarget);
}
