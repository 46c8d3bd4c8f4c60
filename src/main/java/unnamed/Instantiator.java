/*
 * Factory callback that makes an object from one argument.
 */
package unnamed;

public interface Instantiator
{
	Object newInstance(Object arg);
}
