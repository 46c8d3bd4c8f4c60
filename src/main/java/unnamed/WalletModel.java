package unnamed;

/**
 * The player's wallet, stored under "WalletModel": the newsletter bonus amount that the
 * newsletter reminder observes.
 */
public class WalletModel extends DataModel {
    public static final String MODEL_KEY = "WalletModel";
    public static final String NEWSLETTER_BONUS_AMOUNT = "newsletterBonusAmount";

    public WalletModel(ConfigSource source) {
        super(MODEL_KEY, source);
        add(NEWSLETTER_BONUS_AMOUNT, Long.class);
    }
}
