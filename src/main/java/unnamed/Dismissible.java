package unnamed;

/**
 * An object which can be dismissed.
 */
@Deprecated
public interface Dismissible {
	/**
	 * Whether this object can currently be dismissed.
	 */
	public boolean isDismissible();

}
