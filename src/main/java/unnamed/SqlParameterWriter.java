/*
 * Writes typed values, each with an int length, and must be closed after writing.
 */
package unnamed;

import java.io.Closeable;

public interface SqlParameterWriter extends Closeable {
    void writeInt(int fieldNum);
    void writeString(int length, String fieldType);
    void writeDouble(int length, double fieldType);
    void writeLong(int length, long fieldType);
    void writeBytes(int length, byte[] fieldNum);
}
