/*
 * Wraps one dispatchItems call on a target and list so an executor can run it as a Callable. call
 * always returns null.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Callable;

public final class ListDispatchCallable implements Callable {
    public final ItemDispatcher target;
    public final List items;

    public ListDispatchCallable(ItemDispatcher target, List items) {
        this.target = target;
        this.items = items;
    }

    @Override
    public final Object call() {
        this.target.dispatchItems(this.items);
        return null;
    }
}
