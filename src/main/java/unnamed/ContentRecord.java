package unnamed;

import java.util.Hashtable;

public class ContentRecord extends ResponseObject {

    /**
     * Lets generic record loading create a ContentRecord for each hashtable entry, passing all
     * arguments through unchanged.
     */
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {

        @Override
        public ServerResponse create(Hashtable recordHash, Hashtable allradio, int firstEvent) {
            return new ContentRecord(recordHash, allradio, firstEvent);
        }
    };

    public String content;

    public ContentRecord(Hashtable recordHash, Hashtable allRecords, int i) {
        super(recordHash, allRecords, i);
        // Fields are loaded before reading content. content stays null when they could not be
        // read.
        setValues(recordHash);
        if (result.isSuccess()) {
            content = getString("__content__");
        }
    }
}
