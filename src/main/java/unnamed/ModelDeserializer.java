package unnamed;

import java.util.Hashtable;

public interface ModelDeserializer {
    /**
     * Receives read properties. With checkComplete, every key of the model must have an entry.
     */
    public void onConfigRead(DataModel model, Hashtable properties, boolean checkComplete);
}
