package unnamed;

/**
 * A Key-Value-Pair !type=NamePair
 */

public class NamePair{

    /** The name. !required=true */
    public String name;

    /** The value. */
    public String value;
}
