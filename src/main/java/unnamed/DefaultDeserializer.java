package unnamed;

import java.util.Hashtable;

/**
 * Reads a model's keys from its JSON table: a key with a registered deserializer gets what that
 * builds from the raw value, any other key the raw value (a JSON number as the key's Integer or
 * Long). With checkComplete, a key missing from the table is an error.
 */
public class DefaultDeserializer implements ModelDeserializer {
    public final Hashtable<String, Deserializer> deserializers = new Hashtable<>();

    public void register(String key, Deserializer deserializer) {
        deserializers.put(key, deserializer);
    }

    @Override
    public void onConfigRead(DataModel model, Hashtable properties, boolean checkComplete) {
        for (String key : model.getKeys()) {
            if (properties.containsKey(key)) {
                Object value = properties.get(key);
                Deserializer deserializer = deserializers.get(key);
                model.set(key, deserializer != null ? deserializer.build(value)
                        : DataModel.potentiallyConvertFromDoubleToDesiredType(value, model.getType(key)));
            } else if (checkComplete) {
                throw new IllegalArgumentException("deserialization failed strict check: no entry for '" + key + "' found");
            }
        }
    }
}
