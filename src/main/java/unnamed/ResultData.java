package unnamed;

/**
 * What a list view is bound with: its entries and the lookup of the entries' item views, one per
 * entry index.
 */
public class ResultData {
    public final DataList entries;
    public final ViewLookup lookup;

    public ResultData(DataList entries, ViewLookup lookup) {
        this.entries = entries;
        this.lookup = lookup;
    }

    /** The entries the item views are counted by: one view index per entry. */
    public DataList getCounts() {
        return entries;
    }

    public ViewLookup getLookup() {
        return lookup;
    }
}
