package unnamed;

/**
 * Builds a config value from its serialized form, as a Deserializer.
 */
public interface ObjectBuilder extends Deserializer {
}
