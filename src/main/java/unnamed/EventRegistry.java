/*
 * Registers a receiver for an event class, either plainly or with an Executor. The ? super T bound
 * lets a receiver of a supertype subscribe.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface EventRegistry {

    public <T> void subscribe(Class<T> eventType, Subscribable<? super T> receiver);

    public <T> void subscribeOn(Class<T> eventType, Executor executor, Subscribable<? super T> receiver);
}
