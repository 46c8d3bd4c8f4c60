package unnamed;

import cz.msebera.android.httpclient.ParseException;

import java.io.Serializable;

public class BufferedHeaderLine implements FormattedHeader, Cloneable, Serializable {

    /**
     * Fixed so that instances written earlier can still be read back after the class changes.
     */
    private static final long serialVersionUID = -2768352615787625448L;

    /** The buffer containing the entire header line. */
    public final CharArrayBuffer buffer;

    /** The name of the header. */
    public final String name;

    /** The position right after the colon. */
    public final int valueStart;

    /**
     * Creates a header from a buffer.
     * The name of the header will be parsed immediately,
     * the value is read from the buffer on demand.
     *
     * @param buffer    the buffer containing the header to represent
     *
     * @throws ParseException   in case of a parse error
     */
    public BufferedHeaderLine(final CharArrayBuffer buffer)
        throws ParseException {
        super();
        ArgChecks.notNull(buffer, "Char array buffer");
        // A result of -1 means the line cannot be split into a name and a value, so it is
        // rejected.
        final int colon = buffer.l(':');
        if (colon == -1) {
            throw new ParseException
                ("Invalid header: " + buffer.toString());
        }
        final String s = buffer.q(0, colon);
        // A line that starts with the separator, such as ": text", has an empty name and is
        // rejected as well.
        if (s.length() == 0) {
            throw new ParseException
                ("Invalid header: " + buffer.toString());
        }
        this.buffer = buffer;
        this.name = s;
        // The value begins after the separator and is never trimmed here, so getValue keeps any
        // leading spaces.
        this.valueStart = colon + 1;
    }

    @Override
	public HeaderElement[] getElements() throws ParseException {

        // The cursor covers the whole buffer and is then moved past the name, so only the value
        // part is parsed.
        final ParserCursor cursor = new ParserCursor(0, buffer.o());
        cursor.updatePos(valueStart);
        return BasicHeaderValueParser.b.a(buffer, cursor);
    }

    /**
     * Clones this instance.
     * The clone shares the buffer with this instance, so changes to the
     * contents of the buffer will be reflected in both this instance and
     * the clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Obtains the buffer with the entire header line.
     *
     * @return  the buffer containing this header line
     */
    @Override
    public CharArrayBuffer getBuffer() {
        return this.buffer;
    }

    /**
     * Obtains the start position of the header value in the buffer,
     * right after the colon.
     *
     * @return  the index of the first value character
     */
    @Override
    public int getValuePos() {
        return this.valueStart;
    }

    /**
     * Obtains the name of the header.
     *
     * @return  the name of this header
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Obtains the value of the header.
     *
     * @return  the value of this header
     */
    @Override
    public String getValue() {
        // Read from the shared buffer on every call, so later changes to the buffer show up in the
        // returned value.
        return this.buffer.q(this.valueStart,
                             this.buffer.o()
                             );
    }

    /**
     * Produces a string from this header.
     *
     * @return  the complete header line this object can be created from
     */
    @Override
    public String toString() {
        return this.buffer.toString();
    }

}
