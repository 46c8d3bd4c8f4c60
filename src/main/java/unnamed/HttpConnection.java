package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A closeable channel.
 * 
 */
public interface HttpConnection extends Closeable {

    /**
     * Sets the mode of the channel.
     */
    void setMode(int mode);

    /**
     * Checks whether the channel is open or not.
     * 
     * @return true if the channel is open, otherwise false.
     */
    boolean isOpen();

    /**
     * Checks whether the channel is active or not.
     * 
     * @return true if the channel is active, otherwise false.
     */
    boolean isActive();

    /**
     * Closes the channel.
     * 
     * @throws IOException
     *             any I/O error.
     */
    @Override
    void close() throws IOException;

    /**
     * Shuts down the channel.
     * 
     * @throws IOException
     *             any I/O error.
     */
    void shutdown() throws IOException;

}
