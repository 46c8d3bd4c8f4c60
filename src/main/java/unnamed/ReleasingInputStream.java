/*
 * Input stream wrapper that reads through to a wrapped stream and lets go of it at end of stream,
 * on a read failure, or on close. Each release path asks the optional releaseTrigger, through a
 * different method, whether to actually close the wrapped stream. Every path drops the reference
 * in a finally block, so reads after a release return -1. Both close and open set the closed flag,
 * after which every read or available call throws.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ReleasingInputStream
extends InputStream
implements Openable {
    public InputStream wrapped;
    /**
     * Set by close() and open(); once it is true, ensureOpen throws on every read and on
     * available.
     */
    public boolean closed;
    /**
     * Optional; when it is null, every release path closes the wrapped stream.
     */
    public final ImageHeaderParser releaseTrigger;

    public ReleasingInputStream(InputStream inputStream, ImageHeaderParser releaseTrigger) {
        ArgChecks.notNull(inputStream, "Wrapped stream");
        this.wrapped = inputStream;
        this.closed = false;
        this.releaseTrigger = releaseTrigger;
    }

    public void checkEndOfStream(int n) throws IOException {
        InputStream stream = this.wrapped;
        // Only a negative count, meaning end of stream, triggers release; counts of 0 or more
        // leave the stream in place.
        if (stream != null && n < 0) {
            try {
                // When the trigger returns false the wrapped stream is left open, but the
                // reference is still dropped.
                boolean shouldClose = this.releaseTrigger == null ? true : this.releaseTrigger.isGif(stream);
                if (shouldClose) {
                    this.wrapped.close();
                }
                return;
            }
            finally {
                // The finally block clears the reference even if the trigger or close throws.
                this.wrapped = null;
            }
        }
    }

    @Override
    public int available() throws IOException {
        // ensureOpen throws once closed and returns false after a release, in which case 0 is
        // reported.
        boolean open = this.ensureOpen();
        int n = 0;
        if (open) {
            try {
                n = this.wrapped.available();
            }
            catch (IOException e) {
                // On failure the wrapped stream is released before the exception is rethrown.
                this.releaseWrapped();
                throw e;
            }
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        this.closed = true;
        // The closed flag is set first, so reads fail even if closeWrapped throws.
        this.closeWrapped();
    }

    public void closeWrapped() throws IOException {
        InputStream stream = this.wrapped;
        if (stream != null) {
            try {
                // The close path consults isWebp, while end of stream consults isGif and the error
                // and open paths consult isPng.
                boolean shouldClose = this.releaseTrigger == null ? true : this.releaseTrigger.isWebp(stream);
                if (shouldClose) {
                    this.wrapped.close();
                }
                return;
            }
            finally {
                this.wrapped = null;
            }
        }
    }

    public boolean ensureOpen() throws IOException {
        if (this.closed) {
            throw new IOException("Attempted read on closed stream.");
        }
        return null != this.wrapped;
    }

    @Override
    public void open() throws IOException {
        this.closed = true;
        this.releaseWrapped();
    }

    @Override
    public int read() throws IOException {
        int n;
        if (this.ensureOpen()) {
            try {
                n = this.wrapped.read();
                this.checkEndOfStream(n);
            }
            catch (IOException e) {
                // This also catches an exception thrown by checkEndOfStream; by then wrapped is
                // already null, so releaseWrapped does nothing.
                this.releaseWrapped();
                throw e;
            }
        } else {
            // After a release, -1 is reported as end of stream without touching any stream.
            n = -1;
        }
        return n;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // A null buffer throws NullPointerException at buffer.length.
        return this.read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n;
        if (this.ensureOpen()) {
            try {
                n = this.wrapped.read(buffer, offset, length);
                this.checkEndOfStream(n);
            }
            catch (IOException e) {
                this.releaseWrapped();
                throw e;
            }
        } else {
            n = -1;
        }
        return n;
    }

    public void releaseWrapped() throws IOException {
        InputStream stream = this.wrapped;
        if (stream != null) {
            try {
                boolean shouldClose = this.releaseTrigger == null ? true : this.releaseTrigger.isPng(stream);
                if (shouldClose) {
                    this.wrapped.close();
                }
                return;
            }
            finally {
                this.wrapped = null;
            }
        }
    }
}
