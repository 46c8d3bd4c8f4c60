package unnamed;

/**
 * The player's currency in the user state.
 */
public class CurrencyInfo {
    public String href;
    public String code;
    public String name;
    public String symbol;
}
