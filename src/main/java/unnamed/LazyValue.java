/*
 * Computes a value from its provider on the first get and returns the stored result afterwards.
 */
package unnamed;

public class LazyValue<T> implements Provider<T>
{
    public static final Object UNINITIALIZED = new Object();

    /**
     * The sentinel start value lets a null result be stored too.
     */
    public volatile Object value = UNINITIALIZED;
    public volatile Provider<T> provider;

    public LazyValue(Provider<T> supplier)
    {
        this.provider = supplier;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get()
    {
        Object localValue = value;
        if (localValue == UNINITIALIZED)
        {
            synchronized (this)
            {
                // The read is repeated under the lock so that only one thread calls the provider,
                // which is then dropped.
                localValue = value;
                if (localValue == UNINITIALIZED)
                {
                    localValue = provider.get();
                    value = localValue;
                    provider = null;
                }
            }
        }
        return (T) localValue;
    }
}
