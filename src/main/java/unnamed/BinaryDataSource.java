/*
 * Contract for a named source of bytes that accepts timestamped string writes.
 */
package unnamed;

public interface BinaryDataSource {

    public void open();

    public String getName();

    public byte[] getData();

    public void clear();

    public void write(long time, String str);

}
