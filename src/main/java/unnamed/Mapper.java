/*
 * Generic one-way conversion from a value of type P to a value of type R.
 */
package unnamed;

public interface Mapper<R, P> {
    R convert(P p);
}
