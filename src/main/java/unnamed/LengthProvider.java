/*
 * Declares a single method that reports a length as an int.
 */
package unnamed;

public interface LengthProvider
{
    int length();
}
