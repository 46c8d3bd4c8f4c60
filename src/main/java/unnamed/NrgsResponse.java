/*
 * Wraps a raw response, made of text, headers and status code, and can resend its request. FACTORY
 * creates instances. The call context injects itself through setCallContext, and buildResult then
 * reruns the request through that context. When tracing is enabled, the constructor logs the
 * request id header.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;

public class NrgsResponse implements ServerResponse, RetryableResponse
{
  public static final LogChannel LOG = Logger.getChannel("NRGS");
  /**
   * Shared parser that keeps the response body as the raw string it receives.
   */
  public static final ObjectFactory FACTORY = new ObjectFactory<String>()
  {
    @Override
    public ServerResponse create(String content, Hashtable headers, int statuscode)
    {
      return new NrgsResponse(content, headers, statuscode);
    }
  };
  public final PropertyTable headers;
  public final String content;
  public final int code;
  public NetworkCallContext callContext;
  public OperationResult status = new OperationResult();

  public MessageSink listener;

  public NrgsResponse(String content, Hashtable headers, int code)
  {
    this.content = content;
    this.code = code;
    this.headers = new PropertyTable(headers);
    if (LOG.traceEnabled) {
      String requestId = getRequestId();
      Logger.info("[" + NrgsResponse.class.getSimpleName() + "] - REQUEST ID: " + (requestId == null ? "not found" : requestId));
    }
  }

  public String getRequestId()
  {
    // Returns null when the X-nrgs-requestId header is absent.
    return this.headers.getStringOrDefault("X-nrgs-requestId", null);
  }

  @Override
  public int getStatusCode()
  {
    return this.code;
  }

  public RequestResult buildResult()
  {
    NetworkCallContext cctx = this.callContext;
    // If setCallContext was never called, a resend attempt yields result code 1004 instead of
    // running.
    if (cctx == null) {
      return new RequestResult(new OperationResult(1004));
    }
    return cctx.executeWithFallback(this.listener);
  }


  public void setCallContext(NetworkCallContext callContext, MessageSink errorHandler)
  {
    this.callContext = callContext;
    this.listener = errorHandler;
  }
}
