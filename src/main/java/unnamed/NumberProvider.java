/*
 * Supplies an int through getNumber(); each implementation decides the number.
 */
package unnamed;

public interface NumberProvider {
	int getNumber();
}
