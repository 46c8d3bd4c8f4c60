/*
 * A plain data holder with public mutable fields and no behaviour; count and timestamp are boxed
 * and may be null, unlike version and enabled.
 */
package unnamed;

import java.util.List;

public class ContentItem {
    public String title;
    public String subtitle;
    public List<RequestState> items;
    public boolean enabled;
    public String linkUrl;
    public String imageUrl;
    public Integer count;
    public ReportScope settings;
    public int version;
    public Mode status;
    public Long timestamp;
}
