/*
 * Response object that adds no fields of its own; CREATOR builds instances through the
 * ObjectFactory interface, passing the table, defaults and index straight to the constructor.
 */
package unnamed;

import java.util.Hashtable;

public class ContentRecord2 extends ResponseObject {

    public static final ObjectFactory CREATOR = new ObjectFactory<Hashtable>() {

        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable defaults, int index) {

            return new ContentRecord2(hashtable, defaults, index);
        }
    };

    public ContentRecord2(Hashtable hashtable, Hashtable defaults, int index) {
        super(hashtable, defaults, index);
    }
}
