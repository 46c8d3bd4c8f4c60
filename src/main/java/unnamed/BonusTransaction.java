package unnamed;

import java.util.Hashtable;

public class BonusTransaction extends ResponseObject
{
    /**
     * Factory for the class.
     */
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>()
    {
        @Override
        public ServerResponse create(Hashtable hashTable, Hashtable attachedPictures, int omitPictures)
        {
            return new BonusTransaction(hashTable, attachedPictures, omitPictures);
        }
    };

    /**
     * Bonus amount awarded by the transaction
     */
    public Long awardedBonusAmount;

    /**
     * Balance after the bonus transaction
     */
    public Long newBalance;

    /**
     * If the flags are invalid, both fields stay null and error code 2 is set, but the object is
     * still constructed.
     */
    public BonusTransaction(Hashtable hashTable, Hashtable attachedPictures, int omitPictures)
    {
        super(hashTable, attachedPictures, omitPictures);

        // parse only while the parser state is valid
        if (result.isSuccess())
        {
            // A null default means a missing key leaves the field null, not zero.
            this.awardedBonusAmount = getOptionalLong("awardedBonusAmount", null);
            this.newBalance = getOptionalLong("newBalance", null);
        }
        else
        {
            // else mark the error state
            result.setErrorCode(2);
        }
    }
}
