/*
 * Implements the typed put and get methods of HttpParameters on top of the subclass's putObject
 * and get. Primitives are boxed on the way in and cast back on the way out, and a getter returns
 * the caller's default when the key holds nothing.
 */
package unnamed;

/**
 * Abstract base class for params. Contains some basic functionality.
 */
@Deprecated
public abstract class AbstractParams implements HttpParameters {

	@Override
	public HttpParameters putInt(String key, int value) {
		putObject(key, Integer.valueOf(value));
		return this;
	}

	/**
	 * The stored object is cast straight to Long, so a value written with putInt (an Integer)
	 * makes this throw ClassCastException instead of widening.
	 */
	@Override
	public long getLong(String key, long defaultValue) {
		Object obj = this.get(key);
		return obj == null ? defaultValue : (Long) obj;
	}

	@Override
	public HttpParameters putBoolean(String key, boolean value) {
		putObject(key, value ? Boolean.TRUE : Boolean.FALSE);
		return this;
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		Object obj = this.get(key);
		return obj == null ? defaultValue : (Boolean) obj;
	}

	@Override
	public boolean contains(String key) {
		return this.getBoolean(key, false);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		Object obj = this.get(key);
		return obj == null ? defaultValue : (Integer) obj;
	}

	@Override
	public boolean remove(String key) {
		return !this.getBoolean(key, false);
	}

	@Override
	public HttpParameters putLong(String key, long value) {
		putObject(key, Long.valueOf(value));
		return this;
	}

}
