/*
 * Kinds of bet limit, with a name lookup that ignores case.
 */
package unnamed;

public enum BetLimitType {
    ABSOLUTE,
    USRLEVEL,
    MAXBET,
    TWIST;

    /**
     * Compares names without regard to case and returns null, rather than throwing, when nothing
     * matches or s is null.
     */
    public static BetLimitType fromString( String s)
    {
        BetLimitType[] Values = BetLimitType.values();
        for( BetLimitType Value : Values )
        {
            if( Value.toString().equalsIgnoreCase( s ))
            {
                return Value;
            }
        }
        return null;
    }

}
