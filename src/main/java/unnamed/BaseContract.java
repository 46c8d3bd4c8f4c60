/*
 * Adds no members to Contract; it only gives that contract another type name.
 */
package unnamed;

public interface BaseContract extends Contract {
}
