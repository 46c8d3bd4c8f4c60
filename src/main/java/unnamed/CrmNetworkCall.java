/*
 * Turns the raw result of a network call into a delivered response. It normalizes the status code,
 * then logs and parses a JSON body into a Hashtable, and lets an installed interceptor take over
 * 401 responses. It builds a ServerResponse through the response parser. It then either resends
 * for status codes listed in the retry policy or ends the call and delivers the response. The
 * retry count from RetryConfig goes to the base context at construction.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;

public class CrmNetworkCall extends NetworkCallContext implements MessageSink
{
  public static final LogChannel log = Logger.getChannel("CRM");
  public final RetryConfig retryPolicy;

  public CrmNetworkCall(ResponseCallback successHandler, NetworkRequest httpRequest, ObjectFactory ResponseBuilder, NetworkCallExecutor executor, RequestSender requestBuilder, RetryConfig retryPolicy, RequestLifecycleListener errorHandler)
  {
    // A null retry policy gives the base context zero retries.
    super(successHandler, errorHandler, httpRequest, ResponseBuilder, executor, requestBuilder, retryPolicy != null ? retryPolicy.count : 0, log);
    this.retryPolicy = retryPolicy;
  }

  @Override
  public void send(String responseText, Hashtable headers, int statusCode)
  {
    // Unknown status codes become -2000
    statusCode = mapStatusCode(statusCode);
    Object responseData = null;
    ServerResponse response;

    // Skip data-intepreation
    if (!StatusCodes.hasNoBody(statusCode)) {

      // Log response
      if (log.debugEnabled) {
        logStatusCode(statusCode);
        logHeaders(headers);
        logContent(responseText);
      }

      //  session expired?
      if (statusCode == NetworkCallContext.HTTP_UNAUTHORIZED && hasInterceptor()) {
        RequestResult apiResponse = startCall(this);
        if (apiResponse.result.isSuccess()) {
          return;
        }
        log.error("Expired session handler failed: " + apiResponse.result.getMessage());
      }

      // Convert response text into object tree
      responseData = JsonUtils.parse(responseText);
      // Any non-Hashtable parse result is wrapped under the key "__content__", so later steps
      // always see a Hashtable.
      if (responseData != null &&
          !(responseData instanceof Hashtable)) {
        Hashtable tmp = new Hashtable();
        tmp.put("__content__", responseData);
        responseData = tmp;
      }

      // Parse failed?
      if (!(responseData instanceof Hashtable)) {
        log.debug("JSON deserialization failed for: " + responseText);
        statusCode = -1000;
      }
    }

    // When the status has no body, responseData is still null here, so the parser gets null data
    // along with the headers and status.
    if (this.responseParser != null) {
      response = this.responseParser.create(responseData, headers, statusCode);
    } else {
      logError("Missing ResponseBuilder object");
      return;
    }

    // Runs before any resend so a RetryableResponse carries this context when it resends.
    handleResponse(response, this, this);
    boolean canResend = false;
    boolean isContentResponse = response instanceof RetryableResponse;
    // A resend needs three things: pending attempts remaining, the status code listed in
    // retryPolicy.values, and a RetryableResponse. For example, with 503 listed and one attempt
    // pending, the count drops and buildResult reruns the call. On success this response is never
    // delivered. On failure it falls through and the 503 response is delivered.
    if (hasPending()) {
      if ((this.retryPolicy != null) && (this.retryPolicy.values != null) && (this.retryPolicy.values.contains(statusCode))) {
        canResend = true;
      }
    }
    if ((canResend) && (isContentResponse)) {
      decrementPending();
      if (((RetryableResponse) response).buildResult().result.isSuccess()) {
        return;
      }
    }

    notifyEnd();
    deliver(response);
  }

  @Override
  public void handleResponse(ServerResponse httpResponse, NetworkCallContext callContext, MessageSink ResponseHandler)
  {
    if ((httpResponse instanceof RetryableResponse)) {
      ((RetryableResponse) httpResponse).setCallContext(callContext, ResponseHandler);
    }
  }

  public void logStatusCode(int statusCode)
  {
    log.debug("=== Response code =================================================================================");
    log.debug(String.format("received statuscode: %d\n", statusCode));
  }

  public void logContent(String content)
  {
    log.debug("=== Response content ==============================================================================");
    logMessage(String.format("%s\n", content));
  }

  public void logHeaders(Hashtable headers)
  {
    log.debug("=== Response headers ==============================================================================");
    logMessage(String.format("%s\n", headers != null ? headers.toString() : null));
  }

  /**
   * Codes named in the switch pass through unchanged; every other code returns -2000.
   */
  public int mapStatusCode(int status)
  {
    switch (status) {
      case NetworkCallContext.CONNECTION_ERROR:
      case NetworkCallContext.HTTP_UNAVAILABLE_FOR_LEGAL_REASONS:
      case NetworkCallContext.HTTP_INTERNAL_SERVER_ERROR:
      case NetworkCallContext.HTTP_SERVER_UNAVAILABLE:
        return status;

      case NetworkCallContext.HTTP_OK:
      case NetworkCallContext.HTTP_CREATED:
      case NetworkCallContext.HTTP_BAD_REQUEST:
      case NetworkCallContext.HTTP_UNAUTHORIZED:
      case NetworkCallContext.HTTP_FORBIDDEN:
      case NetworkCallContext.HTTP_NOT_FOUND:
        return status;
    }
    return -2000;
  }
}
