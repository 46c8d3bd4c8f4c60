/*
 * A stack of reusable instances held in items: acquire pops the last released one or calls
 * createInstance when empty, and release pushes back an instance not already held. The optional
 * listener hears of each step.
 */
package unnamed;

import java.util.Vector;

public abstract class ObjectPool2<T>
{
    public final Vector items = new Vector<>();

    public abstract T createInstance();

    public final PoolListener listener;

    public ObjectPool2(int initialSize, PoolListener listener) {
        this.listener = listener;
    }

    public void release(Object instance) {
        if(!(items.contains(instance))) { // make sure instance is not already released
            if(listener!=null) {
                listener.onFailure(instance);
            }
            items.add(instance);
        }
    }

    public T acquire() {
        // Taking the last element makes the pool last-in first-out, so the most recently released
        // instance is reused first.
        final Object instance = items.isEmpty() ? createInstance() : items.get(items.size() - 1);
        if(!items.isEmpty())
            items.removeElementAt(items.size() - 1);
        if (listener!=null)
            listener.onSuccess(instance);
        return (T)instance;
    }
}
