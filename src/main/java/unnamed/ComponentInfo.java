/*
 * Mutable holder for one view's hint, id, enabled and visible flags and an untyped native glue
 * object. A new instance starts enabled and visible with no glue.
 */
package unnamed;

public class ComponentInfo {
    public Object nativeViewGlue = null;
    public int viewId;
    public String hint;
    public boolean enabled = true;
    public boolean visible = true;

    public ComponentInfo(String hint) {
        this.hint = hint;
    }

    @Override
    public String toString() {
        return "ComponentInfo [nativeViewGlue=" + nativeViewGlue + ", hint=" + hint + ", enabled=" + enabled + ", visible=" + visible + "]";
    }
}
