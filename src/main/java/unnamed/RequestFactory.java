/*
 * Creates a typed Request for a path from a class, an event context and a byte-array converter.
 */
package unnamed;

public interface RequestFactory {
    <T> Request<T> createRequest(String path, Class<T> clazz, EventContext eventContext, ValueConverter<T, byte[]> deserializer);
}
