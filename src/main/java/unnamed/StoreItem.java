package unnamed;

/**
 * A product as the store prices it.
 */
public class StoreItem {
    public String productId;
    public String price;
    public double priceAmount;
    public String currencyCode;
}
