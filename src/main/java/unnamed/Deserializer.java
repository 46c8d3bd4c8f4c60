package unnamed;

/**
 * Turns a model key's raw JSON value into the value the model keeps.
 */
public interface Deserializer {
    Object build(Object value);
}
