/*
 * Holds a final ClaimableBonus source and an int code; create only calls the constructor.
 */
package unnamed;

public class SourcedResult extends BaseRecord {
    public final ClaimableBonus source;
    public final int code;

    public SourcedResult(ClaimableBonus source, int code) {
        this.source = source;
        this.code = code;
    }

    public static SourcedResult create(ClaimableBonus source, int code) {
        return new SourcedResult(source, code);
    }
}
