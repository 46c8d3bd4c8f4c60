/*
 * Callback accepting three values of independent generic types and returning nothing.
 */
package unnamed;

public interface TriConsumer<E1, E2, E3> {
    void accept(E1 e1, E2 e2, E3 e3);
}
