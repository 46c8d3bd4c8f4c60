/*
 * Looks up a ViewState for an integer type code.
 */
package unnamed;

public interface PageFactory {
	public ViewState getState (int type);
}
