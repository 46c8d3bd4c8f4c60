/*
 * Supplies a time value in milliseconds through one method.
 */
package unnamed;

public interface ParseContext {

	long getTimeMillis();
}
