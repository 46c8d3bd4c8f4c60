/*
 * BaseRecord holding one BonusInfo; wrap is a static factory equivalent to the constructor.
 */
package unnamed;

public class ValueWrapper extends BaseRecord {
    public final BonusInfo wrapped;

    public ValueWrapper(BonusInfo wrapped) {
        this.wrapped = wrapped;
    }

    public static ValueWrapper wrap(BonusInfo bonusInfo) {
        return new ValueWrapper(bonusInfo);
    }
}
