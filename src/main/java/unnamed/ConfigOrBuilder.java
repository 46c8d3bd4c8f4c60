/*
 * Read-only view of a message holding root and name strings, each also readable as bytes.
 */
package unnamed;

public interface ConfigOrBuilder
        extends Easing {

    @Override
    ProtoMessage getDefaultInstanceForType();

    String getRoot();

    ByteString
    getRootBytes();

    String getName();

    ByteString
    getNameBytes();

    @Override
    boolean isInitialized();
}
