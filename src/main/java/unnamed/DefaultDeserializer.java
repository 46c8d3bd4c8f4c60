package unnamed;

import java.util.Hashtable;

/**
 * Sets each of the model's keys found in the read properties: through the Deserializer registered
 * for that key, else as the plain value (numbers converted to the key's type).
 */
public class DefaultDeserializer implements ModelDeserializer {
    private final Hashtable<String, Deserializer> deserializers = new Hashtable<>();

    public void register(String key, Deserializer deserializer) {
        deserializers.put(key, deserializer);
    }

    @Override
    public void onConfigRead(DataModel model, Hashtable properties, boolean incomplete) {
        for (String key : model.getKeys()) {
            if (properties.containsKey(key)) {
                Object value = properties.get(key);
                Deserializer deserializer = deserializers.get(key);
                model.set(key, deserializer != null ? deserializer.build(value)
                        : DataModel.potentiallyConvertFromDoubleToDesiredType(value, model.getType(key)));
            } else if (incomplete) {
                throw new IllegalArgumentException("deserialization failed strict check: no entry for '" + key + "' found");
            }
        }
    }
}
