/*
 * Sends events by wrapping each one in an encoded-event record that carries this sender's fixed
 * target, url, serializer and context, and then handing it to the transport callback. send is
 * schedule with a callback that ignores its result.
 */
package unnamed;

public final class HttpRequestSender<T> implements EventTransport<T> {
    public final TransportContext target;
    public final String url;
    public final EventContext headers;
    public final ValueConverter<T, byte[]> serializer;
    public final Callback4 transport;

    public HttpRequestSender(TransportContext target, String url, EventContext headers, ValueConverter<T, byte[]> serializer, Callback4 transport) {
        this.target = target;
        this.url = url;
        this.headers = headers;
        this.serializer = serializer;
        this.transport = transport;
    }

    @Override
    public final void schedule(Event2<T> event, ScheduleCallback callback) {
        // The fields map onto the builder's setters as named: target goes to setPriority, event to
        // setEventType, url to setName, serializer to setTransformer and headers to setContext.
        this.transport.onResult(EncodedEvent.builder().setPriority(this.target).setEventType(event).setName(this.url).setTransformer(this.serializer).setContext(this.headers).build(), callback);
    }

    @Override
    public final void send(Event2<T> event) {
        schedule(event, exception -> {});
    }

    public final TransportContext getTarget() {
        return this.target;
    }
}
