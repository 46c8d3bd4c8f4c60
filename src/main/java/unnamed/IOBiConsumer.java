package unnamed;

import java.io.IOException;

/**
 * An interface representing a consumer that accepts two input arguments.
 * <p>
 * This is a functional interface with the functional method {@code accept(Object, Object)}.
 *
 * @param <TValue>   the type of the first argument to accept
 * @param <TContext> the type of the second argument to accept
 */
public interface IOBiConsumer<TValue, TContext> {
  /**
   * This may throw IOException, which callers must handle or pass on.
   */
  void accept(TValue value, TContext context) throws IOException;
}
