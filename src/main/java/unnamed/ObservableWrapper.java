package unnamed;

/**
 * Observer list that also publishes an event whenever an observer is added or removed.
 * @see ObserverList
 */
public class ObservableWrapper<T> extends ObserverList<T> implements PublisherState<T>
{
    /**
     * Receives an add or removal event after every base call, whatever the base list did with the
     * observer.
     */
    public final ObserverList<PublisherState.PublisherEvent<T>> observers2 = new ObserverList<>();


    @Override
    public EventBus<PublisherEvent<T>> getEvents()
    {
        return observers2;
    }


    @Override
    public void addObserver(EventListener<? super T> observer)
    {
        super.addObserver(observer);
        observers2.notifyObservers(new PublisherState.PublisherEventValue<T>(observer));
    }


    @Override
    public void removeObserver(EventListener<? super T> observer)
    {
        super.removeObserver(observer);
        observers2.notifyObservers(new PublisherState.PublisherEventRemoval<T>(observer));
    }

}
