/*
 * An abstract base with one operation that turns something on or off.
 */
package unnamed;

public abstract class Switchable {
    public abstract void setEnabled(boolean enabled);
}
