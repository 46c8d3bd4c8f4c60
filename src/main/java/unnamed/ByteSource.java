/*
 * Declares one method that returns an object's content as a byte array.
 */
package unnamed;

public interface ByteSource {
    byte[] toBytes();
}
