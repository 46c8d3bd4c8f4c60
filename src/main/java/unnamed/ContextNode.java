/*
 * Holds a serializable tree node with child nodes. Its display name is the localized name unless
 * that is null or empty, in which case it falls back to the default name.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class ContextNode implements Serializable {

    public String defaultName;
    public String localizedName;

    public ArrayList<ContextNode> children;

    public String getDisplayName() {
        if (this.localizedName != null && !this.localizedName.isEmpty())
            return this.localizedName;

        return this.defaultName;
    }
}
