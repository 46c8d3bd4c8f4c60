/*
 * Adds no members of its own to those inherited from AdShower.
 */
package unnamed;

public interface ResultListener2 extends AdShower {

}
