/*
 * Builds from a table and reads the "__content__" header as an integer count, defaulting to 0.
 */
package unnamed;

import java.util.Hashtable;

public class ContentCount extends BaseContent {

    public int contentCount;

    public ContentCount(Hashtable table) {
        super(table);

        if (headers != null) {

            contentCount = headers.getInteger("__content__", 0);
        }
    }
}
