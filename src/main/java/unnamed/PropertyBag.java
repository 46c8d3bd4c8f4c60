/*
 * Immutable AutoValue record of a named, revisioned set of string properties, plus two timestamps
 * and an origin. The builder's put methods store typed values as strings, and the getters parse
 * them back, returning "", 0 or 0L for absent keys. builder() starts with an empty HashMap.
 * toBuilder copies the current map, so edits to the new builder leave this bag unchanged.
 */
package unnamed;

import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@AutoValue
public abstract class PropertyBag
{
  public abstract String getName();

  public abstract Integer getRevision();

  public abstract Map<String, String> getProperties();

  public abstract long getTimestamp();

  public abstract long getExpiresAt();

  public abstract Origin getOrigin();

  public static Builder builder()
  {
    // The put methods write into the map returned by getProperties, so a map must be set before
    // any put call.
    return new AutoValue_PropertyBag.Builder().setProperties(new HashMap());
  }

  public Builder toBuilder()
  {
    return new AutoValue_PropertyBag.Builder()
        .setName(getName())
        .setRevision(getRevision())
        .setOrigin(getOrigin())
        .setTimestamp(getTimestamp())
        .setExpiresAt(getExpiresAt())
        .setProperties(new HashMap<>(getProperties()));
  }

  @AutoValue.Builder
  public static abstract class Builder
  {
    public abstract Builder setName(String paramString);

    public abstract Builder setRevision(Integer paramInteger);

    public abstract Builder setOrigin(Origin paramOrigin);

    public abstract Builder setTimestamp(long paramLong);

    public abstract Builder setExpiresAt(long paramLong);

    public abstract Builder setProperties(Map<String, String> paramMap);

    /**
     * Returns the map currently held by the builder, which is the one the put methods write into.
     */
    public abstract Map<String, String> getProperties();

    public abstract PropertyBag build();

    public final Builder putString(String key, String value)
    {
      getProperties().put(key, value);
      return this;
    }

    public final Builder putInt(String key, int value)
    {
      // Numbers are stored as decimal text. For example, putInt("n", 42) stores "42", and
      // getInt("n") reads it back as 42.
      getProperties().put(key, String.valueOf(value));
      return this;
    }

    public final Builder putLong(String key, long value)
    {
      getProperties().put(key, String.valueOf(value));
      return this;
    }
  }

  public final String getString(String key)
  {
    String value = (String) getProperties().get(key);
    if (value == null) {
      return "";
    }
    return value;
  }

  public final int getInt(String key)
  {
    String value = (String) getProperties().get(key);
    if (value == null) {
      return 0;
    }
    // A stored value that is not a valid int, such as "4.2", makes Integer.valueOf throw
    // NumberFormatException.
    return Integer.valueOf(value).intValue();
  }

  public final long getLong(String key)
  {
    String value = (String) getProperties().get(key);
    if (value == null) {
      return 0L;
    }
    return Long.valueOf(value).longValue();
  }

  public final Map<String, String> asMap()
  {
    // A read-only view over the stored map; writes through it throw UnsupportedOperationException.
    return Collections.unmodifiableMap(getProperties());
  }
}
