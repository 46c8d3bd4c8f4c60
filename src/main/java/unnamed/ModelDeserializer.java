package unnamed;

import java.util.Hashtable;

public interface ModelDeserializer {
    /**
     * Receives read properties. incomplete marks a configuration that was only partly read.
     */
    public void onConfigRead(DataModel model, Hashtable properties, boolean incomplete);
}
