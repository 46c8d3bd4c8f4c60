/*
 * Base for HTTP requesters: subclasses supply sending and body logging, while this class builds
 * responses and writes request and response dumps under one log tag. createResponse decides the
 * body form from the factory's generic type. logRequest and logResponse print headers and bodies
 * in fixed banner sections and pass non-empty bodies to the subclass's logBody. The debug flag,
 * log limit, converter and error listener are public mutable fields.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public abstract class HttpClient {
    private static final int DEFAULT_LOG_LIMIT = 2000;
    public static final int DEFAULT_TIMEOUT_MS = 20000;
    public static final String LOG_TAG = "UrlRequester";
    /**
     * Fallback used by createResponse when no factory is given; it wraps the raw string body,
     * headers and status code in a DefaultHttpResponse.
     */
    public static final ObjectFactory DEFAULT_FACTORY = new ObjectFactory<String>() {
        @Override
        public ServerResponse create(String object, Hashtable hashtable, int code) {
            return new DefaultHttpResponse(object, hashtable, code);
        }
    };
    /**
     * Mutable per instance and starts at the same 2000 as DEFAULT_LOG_LIMIT.
     */
    public int logLimit = 2000;
    public HttpConverter transport;
    public boolean debugEnabled;
    public ConnectionErrorListener config;

    public abstract void logBody(String str);

    public abstract Cancellable send(NetworkRequest networkRequest, MessageSink messageSink);

    public abstract ServerResponse sendForResponse(NetworkRequest networkRequest, ObjectFactory objectFactory);

    public HttpClient(boolean debugEnabled, ConnectionErrorListener config) {
        this.debugEnabled = debugEnabled;
        this.config = config;
    }

    /**
     * Null messages are dropped silently; every other message gets the tag prefix before going to
     * Logger.
     */
    public static void log(String message) {
        if (message != null) {
            Logger.log("UrlRequester: " + message);
        }
    }

    public ServerResponse createResponse(ObjectFactory factory, String message, Hashtable headers, int code) {
        Object body = message;
        if (factory != null) {
            // The match compares toString forms with the Hashtable class, so a null type or a
            // Hashtable subclass type leaves the body as the raw string.
            Type type = TypeResolver.getGenericType(factory);
            // Factories producing a Hashtable get the message parsed first
            if (type != null && type.toString().equals(Hashtable.class.toString())) {
                body = JsonUtils.toHashtable(message);
            }
            return factory.create(body, headers, code);
        }
        return DEFAULT_FACTORY.create(message, headers, code);
    }

    public void logRequest(NetworkRequest request) {
        if (request == null) {
            log("WARNING: Request is null!");
            return;
        }
        log("*** Request: ******************************************************************");
        log("    Http Method: " + (request.getName() != null ? request.getName() : "<EMPTY>"));
        log("    URL: " + (request.getUrl() != null ? request.getUrl() : "<EMPTY>"));
        log("*** Request headers: **********************************************************");
        Vector<String> requestHeaders = request.getHeaders();
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            // Headers are stored as consecutive name/value pairs
            for (int i = 0; i < requestHeaders.size(); i += 2) {
                log("    " + requestHeaders.get(i) + ": " + requestHeaders.get(i + 1));
            }
        } else {
            log("    Request headers are empty!");
        }
        // Only a request named exactly POST, with case taken into account, has its body logged;
        // other methods show only the URL and headers.
        if ("POST".equals(request.getName())) {
            log("*** Request body: *************************************************************");
            String requestBody = request.getBody();
            if (requestBody != null && !requestBody.isEmpty()) {
                logBody(requestBody);
            } else {
                log("    Request body is empty!");
            }
        }
    }

    public void logResponse(int statusCode, Hashtable headers, String responseBody, long callTime, String requestId) {
        // A null requestId prints as <UNKNOWN>; callTime is printed as the plain millisecond count
        // the caller passes.
        log(String.format("*** Call %s processed in %s ms", requestId == null ? "<UNKNOWN>" : requestId, String.valueOf(callTime)));
        log("*** Response code: ************************************************************");
        log("    Http status: " + statusCode);
        log("*** Response headers: *********************************************************");
        if (headers != null && !headers.isEmpty()) {
            // Hashtable key order is unspecified, so header lines can appear in any order.
            Iterator it = headers.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                log("    " + key + ": " + headers.get(key));
            }
        } else {
            log("    Response headers are empty!");
        }
        log("*** Response body: ************************************************************");
        // Non-empty bodies go to the subclass's logBody, which handles any length limit or
        // formatting.
        if (responseBody != null && !responseBody.isEmpty()) {
            logBody(responseBody);
        } else {
            log("    Response body is empty!");
        }
    }
}
