/*
 * Mutable pair of an index and a label, in which the index also serves as both id and game id.
 */
package unnamed;

public class RoomOrderEntry {
    public Integer index;
    public String label;

    public RoomOrderEntry(Integer index, String label) {
        this.index = index;
        this.label = label;
    }

    public Integer getIndex() {
        return index;
    }

    /**
     * The entry's game id, which is its index.
     */
    public Integer getId() {
        return index;
    }

    /**
     * Same value as getIndex and getId; it may be null because it is an Integer.
     */
    public Integer getGameId() {
        return index;
    }
}
