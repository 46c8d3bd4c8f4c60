/*
 * A serializable holder of a title and enabled and visible flags, with an empty title and both
 * flags true by default.
 */
package unnamed;

import java.io.Serializable;

public class PersistedSettings implements Serializable {
    public String title = "";
    public boolean enabled = true;
    public boolean visible = true;
}
