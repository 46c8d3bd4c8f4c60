/*
 * Wraps a single final boolean, built directly or through the static factory of.
 */
package unnamed;

public class BooleanValue extends BaseRecord {
	public final boolean value;

	public BooleanValue(boolean value) {
		this.value = value;
	}

	public static BooleanValue of(boolean value) {
		return new BooleanValue(value);
	}
}
