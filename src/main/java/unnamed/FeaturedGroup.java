/*
 * Holds a group name and a list of integer ids as a list entry; both are set once in the
 * constructor and read through getters.
 */
package unnamed;

import java.util.List;

public class FeaturedGroup implements ListEntry {
    public List<Integer> getIds() {
        return ids;
    }

    public final List<Integer> ids;

    public String getName() {
        return name;
    }

    public final String name;

    public FeaturedGroup(String name, List<Integer> ids) {
        this.name = name;
        this.ids = ids;
    }
}
