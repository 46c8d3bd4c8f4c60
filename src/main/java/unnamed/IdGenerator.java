package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the integer ids that states, views and widgets share: each call gives a new one.
 */
public class IdGenerator {

    private static final AtomicInteger lastId = new AtomicInteger(1000);

    public static int nextId() {
        return lastId.incrementAndGet();
    }
}
