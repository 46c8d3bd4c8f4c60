/*
 * Factory serving both the reader and session interfaces with EntityReader instances; the charset
 * is fixed at construction and is null when the no-argument constructor is used.
 */
package unnamed;

import java.nio.charset.Charset;

public class CharsetEntityFactory implements ReaderFactory, SessionFactory {
    public final Charset charset;

    public CharsetEntityFactory(Charset charset) {
        this.charset = charset;
    }

    public CharsetEntityFactory() {
        this(null);
    }

    @Override
    public AuthScheme createReader(HttpParameters params) {
        return new EntityReader();
    }

    @Override
    public AuthScheme create(HttpParams params) {
        // Only this path hands the stored charset on; createReader builds its reader without one.
        return new EntityReader(charset);
    }
}
