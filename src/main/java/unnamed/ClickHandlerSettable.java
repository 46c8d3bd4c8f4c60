/*
 * Declares the contract for objects whose click handler can be replaced.
 */
package unnamed;

public interface ClickHandlerSettable extends ClickHandlerProvider {

	void setOnClickHandler(ClickHandler clickHandler);

}
