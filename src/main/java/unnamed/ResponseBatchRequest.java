/*
 * Drains a queue of pending requests one at a time through the NrgsApiClient, acting as the
 * response handler for each. dispatchNext pops the head and records its deserializer. onResponse
 * parses a 200 JSON reply with that deserializer and drops ON_INVALID_SESSION entries. It then
 * either sends the next request or, once the queue is empty, delivers to the stored call context
 * and sink. Other non-error statuses also advance the queue, while errors end it through
 * deliverError.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ResponseBatchRequest
  extends BaseRequest2
{
  /**
   * Deserializer of the request in flight; null once the queue is empty.
   */
  public ObjectFactory factory;
  public NetworkCallContext callContext;
  public MessageSink callback;
  public Vector<RequestQueue.QueuedRequest> pendingRequests;
  
  public ResponseBatchRequest(NetworkCallContext nccontext, MessageSink messageSink, Vector<RequestQueue.QueuedRequest> vector, NrgsApiClient nrgsApiClient) {
    super(null, null, null, null, null, null, null, nrgsApiClient);
    
    this.callContext = nccontext;
    this.callback = messageSink;
    this.pendingRequests = vector;
    setDebugEnabled(BaseRequest2.log.debugEnabled);
  }
  
  /**
   * Pops the head and sets factory before sending, so the reply is parsed with the matching
   * deserializer. Returns null when nothing is queued.
   */
  public ApiResponse dispatchNext()
  {
    ApiResponse response = null;
    RequestQueue.QueuedRequest item = null;
    if (hasPendingRequests()) {
      item = this.pendingRequests.remove(0);
    }
    
    if (item != null)
    {
      this.factory = item.entry.deserializer;
      response = getClient().sendWith(item.entry.request, this);
    }
    else
    {
      this.factory = null;
    }
    return response;
  }
  
  /**
   * Runs after each reply parsed as a table, so such requests are dropped as soon as an earlier
   * request gets one.
   */
  public final void removeInvalidSessionRequests()
  {
    if (this.pendingRequests != null)
    {
      Iterator<RequestQueue.QueuedRequest> iterator;
      for (iterator = this.pendingRequests.iterator(); iterator.hasNext();) {
        RequestQueue.QueuedRequest item = iterator.next();
        if (item.event == RequestQueue.QueueEvent.ON_INVALID_SESSION) {
          iterator.remove();
        }
      }
    }
  }
  
  @Override
  public void onResponse(String content, Hashtable headers, int statusCode)
  {
    statusCode = mapStatusCode(statusCode);
    if (!StatusCodes.isError(statusCode))
    {
      if (log.verboseEnabled)
      {
        logStatusCode(statusCode);
        logHeaders(headers);
        logContent(content);
      }
      
      if (statusCode == 200)
      {
        Object json = JsonUtils.parse(content);
        
        if ((json instanceof Hashtable))
        {
          // With no factory for the request in flight, the reply is parsed as
          // DefaultJsonResponse.
          setResponse(this.factory != null ? 
                  this.factory.create(json, headers, statusCode) : 
                    DefaultJsonResponse.FACTORY.create(json, headers, statusCode));
          removeInvalidSessionRequests();
          if (hasPendingRequests()) {
            dispatchNext();
          } else if (deliverResponse(null, this.callContext, this.callback).result.isSuccess()) {
            onStart();
          }
          return;
        }
        
        log.error("JSON deserialization failed for: " + content);
        // A 200 body that is not a JSON object is reported as error status 1000.
        statusCode = 1000;
      }
      else
      {
        // A non-error status other than 200 skips to the next request without delivering anything.
        if (hasPendingRequests()) {
          dispatchNext();
          return;
        }
        // Only when the queue is exhausted and the last request used
        // SpecialResponseParsers.FACTORY does the session-expired hook run before the error is
        // delivered.
        if (this.factory == SpecialResponseParsers.FACTORY) {
          Runnable runnable = getClient().getOnSessionExpired();
          if (runnable != null) {
            runnable.run();
          }
        }
      }
    }
    deliverError(statusCode, this.callContext, this.callback);
  }
  
  @Override
  public void onStart()
  {
    // Called after the final response is delivered successfully, closing the call context through
    // notifyEnd.
    if (this.callContext != null) {
      this.callContext.notifyEnd();
    }
  }
  
  @Override
  public void onFinish()
  {
    if (this.callContext != null) {
      this.callContext.notifyStart();
    }
  }
  
  public final boolean hasPendingRequests()
  {
    return (this.pendingRequests != null) && (this.pendingRequests.size() > 0);
  }
  
  public static class PendingRequest
  {
    public NrgsRequest request;
    public ObjectFactory deserializer;
    
    public PendingRequest(NrgsRequest httprequest4, ObjectFactory objectFactory)
    {
      this.request = httprequest4;
      this.deserializer = objectFactory;
    }
  }
}
