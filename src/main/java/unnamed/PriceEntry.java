package unnamed;

/**
 * One product's store price: the amount, the formatted price and the currency code.
 */
public class PriceEntry {
    public final double amount;
    public final String price;
    public final String currency;

    public PriceEntry(double amount, String price, String currency) {
        this.amount = amount;
        this.price = price;
        this.currency = currency;
    }
}
