/*
 * Event extras that carry an optional product id, with equality and hashing based on that id.
 */
package unnamed;

public final class ProductData extends EventExtras {

  public final Integer productId;

  public ProductData(Integer productId) {
    this.productId = productId;
  }

  @Override
  public Integer getProductId()
  {
    return this.productId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Any EventExtras can compare equal, because the comparison uses getProductId; two null ids
    // count as equal.
    if (!(o instanceof EventExtras)) return false;
    EventExtras other = (EventExtras) o;
    Integer this$productId = this.productId;
    Integer other$productId = other.getProductId();
    return this$productId == null ? other$productId == null : this$productId.equals(other$productId);
  }

  @Override
  public int hashCode() {
    Integer $productId = this.productId;
    // XORs the id's hash with 1000003, so a null id hashes to 1000003 ^ 0 = 1000003.
    return 1000003 ^ ($productId == null ? 0 : $productId.hashCode());
  }

  @Override
  public String toString() {
    return "ProductData{" +
      "productId=" + productId +
      "}";
  }
}
