package unnamed;

import java.util.Hashtable;

/**
 * Pairs a name and attribute table with a version number, exposed through ServerResponse.
 */
public class NamedAttributes implements ServerResponse {
    public String name;
    /**
     * Stored as passed; the table is not copied.
     */
    public Hashtable attributes;
    public int version;
    public NamedAttributes(String aName, Hashtable aAttributes, int aVersion) {
        name = aName;
        attributes = aAttributes;
        version = aVersion;
    }

    @Override
    public int getVersion() {
        return version;
    }
}
