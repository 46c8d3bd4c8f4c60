/*
 * Declares a deprecated key-value store of int, long, boolean and object entries; every put
 * returns the store so calls chain, and typed getters take a fallback default.
 */
package unnamed;

@Deprecated
public interface HttpParameters
{
	HttpParameters putInt(final String key, final int value);

	long getLong(final String key, final long defaultValue);

	HttpParameters putBoolean(final String key, final boolean value);

	boolean getBoolean(final String key, final boolean defaultValue);

	Object get(final String key);

	boolean contains(final String key);

	int getInt(final String key, final int defValue);

	HttpParameters putObject(final String key, final Object object);

	boolean remove(final String key);

	HttpParameters putLong(final String key, final long value);
}
