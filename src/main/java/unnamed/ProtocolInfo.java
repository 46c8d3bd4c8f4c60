/*
 * Declares access to a protocol's ProtocolVersion, numeric version code and name.
 */
package unnamed;

public interface ProtocolInfo {
    cz.msebera.android.httpclient.ProtocolVersion getProtocolVersion();

    int getVersionCode();

    String getName();
}
