package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * Encodes objects as text.
 */
public interface Encoder {

  /**
   * Encode the given Object
   * into the given Writer.
   *
   * @param user   The object to encode
   * @param writer The writer to encode the object into
   * @throws IOException if writing fails
   */
  public void write(Object user, Writer writer) throws IOException;

  /**
   * Encode the given Object into a string.
   *
   * @param obj The object to encode
   * @return the encoded text
   */
  public String format(Object obj);
}
