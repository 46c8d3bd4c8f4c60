package unnamed;

/**
 * An event bus that also tells who joins and leaves it: getEvents (or getObservers) publishes a
 * PublisherEventValue for each added observer and a PublisherEventRemoval for each removed one,
 * so a publisher can send a newcomer the current value at once.
 */
public interface PublisherState<T> extends EventBus<T> {
    EventBus<PublisherEvent<T>> getEvents();

    default EventBus<PublisherEvent<T>> getObservers() {
        return getEvents();
    }

    /** An observer joined or left; value is that observer. */
    abstract class PublisherEvent<T> {
        public final EventListener<? super T> value;

        protected PublisherEvent(EventListener<? super T> value) {
            this.value = value;
        }
    }

    final class PublisherEventValue<T> extends PublisherEvent<T> {
        public PublisherEventValue(EventListener<? super T> value) {
            super(value);
        }
    }

    final class PublisherEventRemoval<T> extends PublisherEvent<T> {
        public PublisherEventRemoval(EventListener<? super T> value) {
            super(value);
        }
    }
}
