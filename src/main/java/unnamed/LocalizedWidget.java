/*
 * Adds no members to ViewWidget; it only marks widgets by type.
 */
package unnamed;

public interface LocalizedWidget extends ViewWidget {
}
