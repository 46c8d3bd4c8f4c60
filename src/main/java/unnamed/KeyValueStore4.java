package unnamed;

/**
 * The put methods return the store so calls can be chained. The primitive getters take a default
 * value.
 */
@Deprecated
public interface KeyValueStore4
{
	KeyValueStore4 putInt(final String key, final int value);

	long getLong(final String key, final long defaultValue);

	KeyValueStore4 putBoolean(final String key, final boolean value);

	boolean getBoolean(final String key, final boolean defaultValue);

	Object get(final String key);

	boolean contains(final String key);

	int getInt(final String key, final int defValue);

	KeyValueStore4 putObject(final String key, final Object object);

	boolean remove(final String key);

	KeyValueStore4 putLong(final String key, final long value);
}
