/*
 * Collects encoders keyed by class and builds an Encoder that writes objects as JSON through a
 * JsonWriter. Each class sits in at most one of the two maps, because each register method removes
 * the class from the other map. String, Boolean and Date start out registered as value encoders.
 * The built Encoder reads the builder's fields on every call, so registrations made after build
 * still reach later encodes.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A builder for creating a new {@link Encoder} using a provided set of encoders.
 */
public final class DataEncoderBuilder implements Configurable<DataEncoderBuilder> {
    /**
     * Default fallback. It throws an EncodingException that names the value's canonical class
     * name.
     */
    public static final Acceptor<Object> NULL_ENCODER = DataEncoderBuilder::throwNoEncoderFound;

    public static final ValueEncoder<String> STRING_ENCODER =
            (value, ctx) -> ctx.add(value);

    public static final ValueEncoder<Boolean> BOOLEAN_ENCODER =
            (value, ctx) -> ctx.addBoolean(value);

    /**
     * One shared instance. Its formatting is serialized by locking the shared DateFormat.
     */
    public static final DateEncoder DATE_ENCODER = new DateEncoder();

    /**
     * Registering a class as an object encoder drops any value encoder for that class, and the
     * reverse also holds.
     */
    public final Map<Class<?>, Acceptor<?>> objectEncoders = new HashMap<>();
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    /**
     * Starts as NULL_ENCODER, so by default it throws. It is passed to every JsonWriter as the
     * fallback.
     */
    public Acceptor<Object> fallbackEncoder = NULL_ENCODER;
    public boolean ignoreNullValues = false;

    /**
     * Built-in defaults. A later registerObjectEncoder for one of these classes replaces its
     * default.
     */
    public DataEncoderBuilder() {
        registerValueEncoder(String.class, STRING_ENCODER);
        registerValueEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerValueEncoder(Date.class, DATE_ENCODER);
    }

    public Encoder build() {
        return new Encoder() {
            @Override
            public void encode(Object o, Writer writer) throws IOException {
                // A fresh JsonWriter is made on each call from the builder's current maps and
                // flags. finish runs only after write returns.
                JsonWriter x = new JsonWriter(
                        writer,
                        objectEncoders,
                        valueEncoders,
                        fallbackEncoder,
                        ignoreNullValues) ;
                x.write(o, false);
                x.finish();
            }

            @Override
            public String encodeToString(Object o) {
                // Output is buffered in memory and returned as a single string.
                StringWriter writer = new StringWriter();
                try {
                    encode(o, writer);
                } catch (IOException ignored) {
                }
                return writer.toString();
            }
        };
    }

    /**
     * Lets the given module configure this builder.
     */
    public DataEncoderBuilder registerModule(EncoderModule module) {
        // The module gets this builder and can call any of its register methods. Returns this for
        // chaining.
        module.configure(this);

        return this;
    }

    /**
     * Sets whether null values are ignored when encoding. By default the value is false.
     */
    public DataEncoderBuilder setIgnoreNullValues(boolean value) {
        ignoreNullValues = value;

        return this;
    }

    @Override
    public <T> DataEncoderBuilder registerObjectEncoder(Class<T> clazz, Acceptor<? super T> encoder) {
        objectEncoders.put(clazz, encoder);
        // For example, registerObjectEncoder(String.class, e) also removes STRING_ENCODER, so e
        // becomes the only encoder for String.
        valueEncoders.remove(clazz);

        return this;
    }

    public <T> DataEncoderBuilder registerValueEncoder(
            Class<T> clazz, ValueEncoder<? super T> encoder) {
        valueEncoders.put(clazz, encoder);
        // This keeps the two maps exclusive for the same class.
        objectEncoders.remove(clazz);

        return this;
    }

    public static void throwNoEncoderFound(Object value, EncoderContext ctx) throws IOException {
        throw new EncodingException("Couldn't find encoder for type "
                + value.getClass().getCanonicalName());
    }

    public static final class DateEncoder implements ValueEncoder<Date> {
        /**
         * The 'Z' in the pattern is a literal. The static block pins the zone to UTC so that the
         * suffix is correct. SimpleDateFormat is not thread-safe, which is why the lock is taken
         * below.
         */
        public static final DateFormat ISO_DATE_FORMAT =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Date value, ValueEncoderContext ctx)
                throws IOException {
            String formatted;
            // Locks the shared format so concurrent encode calls can't corrupt its internal state.
            synchronized (ISO_DATE_FORMAT) {
                formatted = ISO_DATE_FORMAT.format(value);
            }
            ctx.add(formatted);
        }
    }
}
