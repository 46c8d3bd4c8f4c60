/*
 * Plain data holder with public, nullable fields and no behavior of its own.
 */
package unnamed;

import java.util.List;

public class Metadata {
    public List<Integer> tags;

    public Integer version;

    public ProductInfo productInfo;

    public Owner source;

    public String label;

    public Integer weight;

    public Integer priority;
}
