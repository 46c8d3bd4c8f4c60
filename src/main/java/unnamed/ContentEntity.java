package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstracts an HTTP entity.
 */
public interface ContentEntity {

    /**
     * Tells if the entity is capable of producing its data more than once.
     * @return true if the entity is repeatable, false otherwise.
     */
    boolean isRepeatable();

    /**
     * Tells about chunked encoding for this entity.
     *
     * @return  {@code true} if chunked encoding is preferred for this entity,
     *          or {@code false} if it is not
     */
    boolean isChunked();

    /**
     * Obtains the length of this entity's content, if known in advance.
     *
     * @return  the length of the entity, or
     *          a negative value if the length is not known in advance
     */
    long getContentLength();

    /**
     * Obtains the Content-Type header.
     *
     * @return  the Content-Type header for this entity, or
     *          {@code null} if the content type is unknown
     */
    Header getContentType();

    /**
     * Obtains the Content-Encoding header.
     *
     * @return  the Content-Encoding header for this entity, or
     *          {@code null} if the content encoding is unknown
     */
    Header getContentEncoding();

    /**
     * Creates a new InputStream object of the entity.
     *
     * @return  a new input stream that returns the entity data
     *
     * @throws IOException if the stream could not be created
     * @throws IllegalStateException
     *   if the content stream was obtained already,
     *   see {@link #isRepeatable()}
     *
     * @see #writeTo(OutputStream)
     */
    InputStream getContent() throws IOException, IllegalStateException;

    /**
     * Writes the entity content out to the output stream.
     *
     * @param outstream the output stream to write entity content to
     *
     * @throws IOException if an I/O error occurs
     *
     * @see #getContent()
     */
    void writeTo(OutputStream outstream) throws IOException;

    /**
     * Tells whether this entity depends on an underlying stream.
     *
     * @return  {@code true} if the entity content is streamed,
     *          {@code false} otherwise
     */
    boolean isStreaming();

    /**
     * Notifies this entity that its content will no longer be consumed.
     *
     * @throws IOException if an I/O error occurs
     */
    @Deprecated
    void consumeContent() throws IOException;

}
