/*
 * Turns a balance into display text, either the full number or, on the STANDARD screen format when
 * short form is asked for, a scaled number with a localized suffix. Digit separators follow the
 * decimal region read from the number settings on every call.
 */
package unnamed;

public class BalanceFormatter {
    /**
     * Balances over nine digits are divided by this value, so 1234567890 (ten digits) becomes 123
     * before its suffix is added.
     */
    private static final long BILLION_FACTOR = 10000000L;
    /**
     * Balances of seven to nine digits are divided by this value, so 1000000 becomes 100.
     */
    private static final long MILLION_FACTOR = 10000L;
    public NumberFormatSettings numberSettings;
    public GameInfo preferences;
    public Localizer localizer;

    public BalanceFormatter(NumberFormatSettings numberSettings, GameInfo preferences, Localizer localizer) {
        this.numberSettings = numberSettings;
        this.preferences = preferences;
        this.localizer = localizer;
    }

    public String format(long balance, boolean shortFormat) {
        String decimalRegon = numberSettings.getDecimalRegion();

        // Short form needs both the STANDARD screen format and the flag; any other screen format
        // always gets the full number.
        if (LanguageInfo.ScreenFormat.STANDARD
                .equals(preferences.getScreenFormat()) && shortFormat) {
            return formatShort(balance);
        } else {
            return NumberFormatUtils.formatNumber(balance, false,
                    false, "", ".", decimalRegon);
        }
    }



    public String formatNumber(long balance, boolean shortFormat) {
        return format(balance, shortFormat);
    }

    public final String formatShort(long balance) {
        String decimalRegon = numberSettings.getDecimalRegion();

        // Zero and every negative balance come out as "0" without formatting.
        if (balance > 0) {
            double v = balance;
            // number of decimal digits
            int lenght = (int) (Math.log10(v) + 1);

            if (lenght > 9) {
                return NumberFormatUtils.formatNumber(balance / BILLION_FACTOR, true, false, "",
                        ".", decimalRegon) + " " + localizer.localize("loc_balance_billion_shortcut");
            } else if (lenght > 6) {
                return NumberFormatUtils.formatNumber(balance / MILLION_FACTOR, true, false, "",
                        ".", decimalRegon) + " " + localizer.localize("loc_balance_million_shortcut");
            } else {
                return NumberFormatUtils.formatNumber(v, false, false, "",
                        ".", decimalRegon);
            }
        } else {
            return "0";
        }
    }


    /** The full form of a number (format with shortFormat false). */
    public String format(long balance) {
        return format(balance, false);
    }
}
