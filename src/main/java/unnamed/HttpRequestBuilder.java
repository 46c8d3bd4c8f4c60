/*
 * Collects the parts of an HTTP request (method, protocol version, URI, headers, entity,
 * parameters, config) and assembles a request object from them in build. from and copyFrom seed
 * the builder from an existing request and discard any pending parameters. In build, pending
 * parameters become query parameters unless the method is POST or PUT with no entity, in which
 * case they become a URL-encoded form body. Whether an entity ends up present decides between the
 * two nested request classes.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;

public class HttpRequestBuilder {
    public ProtocolVersion2 protocolVersion;
    public URI uri;
    public HeaderGroup headers;
    public ContentEntity entity;
    /**
     * Name/value pairs that build places either in the URI query or in a form body.
     */
    public LinkedList<NamedValue> params;
    public RequestConfig config;
    public String method;

    public static HttpRequestBuilder from(final HttpRequestMessage request) {
        ArgChecks.notNull(request, "HTTP request");
        return new HttpRequestBuilder().copyFrom(request);
    }

    public HttpRequestBuilder() {
        this((String)null);
    }

    public HttpRequestBuilder(final String method) {
        this.method = method;
    }

    public AbortableRequest build() {
        URI uri = this.uri;
        if (uri == null) {
            // Without a URI the request targets "/".
            uri = URI.create("/");
        }
        ContentEntity entity2 = this.entity;
        final LinkedList<NamedValue> parameters = this.params;
        if (parameters != null && !parameters.isEmpty()) {
            // Example: GET with params goes to the query; POST with params and no entity gets a
            // form body; POST that already has an entity gets the params in the query instead.
            if (entity2 != null || (!"POST".equalsIgnoreCase(this.method) && !"PUT".equalsIgnoreCase(this.method))) {
                try {
                    uri = new UriBuilder(uri).addQueryParams(this.params).toUri();
                }
                catch (URISyntaxException ex) {}
            }
            else {
                // The form body is encoded with HTTP.DEFAULT_CHARSET.
                entity2 = new UrlEncodedFormEntity(this.params, HTTP.DEFAULT_CHARSET);
            }
        }
        AbstractMessage abortableRequest;
        // No entity, including a GET whose params went into the query, yields the plain
        // MethodRequest; otherwise an EntityRequest carries the body.
        if (entity2 == null) {
            abortableRequest = new MethodRequest(this.method);
        }
        else {
            final EntityRequest request = new EntityRequest(this.method);
            request.setEntity(entity2);
            abortableRequest = request;
        }
        abortableRequest.setProtocolVersion(this.protocolVersion);
        abortableRequest.setURI(uri);
        if (this.headers != null) {
            abortableRequest.setHeaders(this.headers.getAllHeaders());
        }
        abortableRequest.setConfig(this.config);
        return abortableRequest;
    }

    public final HttpRequestBuilder copyFrom(final HttpRequestMessage request) {
        // A null request leaves the builder unchanged rather than clearing it.
        if (request == null) {
            return this;
        }
        this.method = request.getRequestLine().getMethod();
        this.protocolVersion = request.getRequestLine().getProtocolVersion();
        // Requests exposing a URI object supply it directly; others have their request-line URI
        // string parsed with URI.create.
        if (request instanceof AbortableRequest) {
            this.uri = ((AbortableRequest)request).getURI();
        }
        else {
            this.uri = URI.create(request.getRequestLine().getUri());
        }
        if (this.headers == null) {
            this.headers = new HeaderGroup();
        }
        // Headers are replaced, not merged, while the HeaderGroup instance itself is reused.
        this.headers.clear();
        this.headers.setHeaders(request.getAllHeaders());
        if (request instanceof EntityHolder) {
            this.entity = ((EntityHolder)request).getEntity();
        }
        else {
            this.entity = null;
        }
        if (request instanceof ConfigHolder2) {
            this.config = ((ConfigHolder2)request).getConfig();
        }
        else {
            this.config = null;
        }
        // Parameters are reset so earlier values do not leak into the copied request.
        this.params = null;
        return this;
    }

    public HttpRequestBuilder setUri(final URI uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Request without a body whose method is fixed at construction.
     */
    public static class MethodRequest extends AbstractMessage
    {
        public final String method;

        public MethodRequest(final String method) {
            this.method = method;
        }

        @Override
        public String getMethod() {
            return this.method;
        }
    }

    /**
     * Request whose method is fixed at construction and whose body is set by build.
     */
    public static class EntityRequest extends EntityMessage
    {
        public final String method;

        public EntityRequest(final String method) {
            this.method = method;
        }

        @Override
        public String getMethod() {
            return this.method;
        }
    }
}
