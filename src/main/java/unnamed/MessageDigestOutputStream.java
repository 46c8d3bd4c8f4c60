package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * An output stream that computes a message digest (fingerprint) of the data written into it. Once the stream is closed,
 * the digest of the content written into it may be obtained.
 */
public class MessageDigestOutputStream extends OutputStream {

  /**
   * The caller's MessageDigest is used directly; using it elsewhere while writing mixes data into
   * the digest.
   */
  public final MessageDigest messageDigest;
  public byte[] digest;
  public boolean closed;

  /**
   * Constructs an output stream that digests content of the specified data.
   *
   * @param messageDigest the message digest algorithm to use while creating the digest
   */
  public MessageDigestOutputStream(final MessageDigest messageDigest) {
    super();
    this.messageDigest = messageDigest;
    // Discards any data digested before this stream took the object.
    this.messageDigest.reset();
  }

  /**
   * Returns the message digest (a fingerprint) of the content of this output stream; {@code null} until the output stream
   * is closed.
   *
   * @return the message digest (fingerprint) of the content of this output stream
   * @see #close()
   * @see MessageDigest#digest()
   */
  public byte[] getDigest() {
    return digest;
  }

  /**
   * Closes the output stream. Once this message has been closed, {@link #getDigest()} may be invoked to get a fingerprint of the content of
   * this output stream.
   *
   * @throws IOException an exception during the stream close operation
   * @see #getDigest()
   * @see MessageDigest#digest()
   */
  @Override
  public void close() throws IOException {
    // Close is idempotent, so a second close keeps the first digest.
    if (closed) {
      return;
    }

    closed = true;
    // digest() also resets the MessageDigest, so the result is computed only once.
    digest = messageDigest.digest();
    super.close();
  }

  @Override
  public void write(final int data) throws IOException {
    if (closed) {
      throw new IOException("Stream has been already closed");
    }
    // Only the low 8 bits are used, per the OutputStream.write(int) contract.
    messageDigest.update((byte) data);
  }

  @Override
  public void write(final byte[] data, final int offset, final int count) throws IOException {
    if (closed) {
      throw new IOException("Stream has been already closed");
    }
    messageDigest.update(data, offset, count);
  }

}
