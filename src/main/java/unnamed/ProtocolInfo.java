package unnamed;

/**
 * Read-only description of a protocol: version object, numeric code and name.
 */
public interface ProtocolInfo {
    ProtocolVersion2 getProtocolVersion();

    int getVersionCode();

    String getName();
}
