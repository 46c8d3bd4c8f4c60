package com.rennonex.app.core.network;

import unnamed.OperationResult;
import unnamed.NetworkCallExecutor;
import unnamed.RequestLifecycleListener;
import unnamed.ResponseCallback;
import unnamed.RequestSender;
import unnamed.ServerResponse;
import unnamed.MessageSink;
import unnamed.NetworkRequest;
import unnamed.ObjectFactory;
import unnamed.RequestResult;
import unnamed.LogChannel;

/**
 * Base class for network call context objects.
 */
public abstract class NetworkCallContext
{
    /**
     * Constant for internal call context error status
     */
    public final static int CALLCONTEXT_ERROR = 1;
    
    /**
     * Constant for http code 200 (OK)
     */
    public final static int HTTP_OK = 200;
    
    /**
     * Constant for http code 201 (CREATED)
     */
    public final static int HTTP_CREATED = 201;

    /**
     * Constant for http code 202 (ACCEPTED)
     */
    public final static int HTTP_ACCEPTED = 202;

    /**
     * Constant for http code 204 (NO CONTENT)
     */
    public final static int HTTP_NO_CONTENT = 204;

    /**
     * Constant for http code 205 (RESET CONTENT)
     */
    public final static int HTTP_RESET_CONTENT = 205;

    /**
     * Constant for http code 206 (PARTIAL CONTENT)
     */
    public final static int HTTP_PARTIAL_CONTENT = 206;

    /**
     * Constant for http code 207 (MULTI STATUS)
     */
    public final static int HTTP_MULTI_STATUS = 207;

    /**
     * Constant for http code 208 (ALREADY REPORTED)
     */
    public final static int HTTP_ALREADY_REPORTED = 208;

    /**
     * Constant for http code 301 (MOVED PERMANENTLY)
     */
    public final static int HTTP_MOVED_PERMANENTLY = 301;
    
    /**
     * Constant for http code 300 (REDIRECTION)
     */
    public final static int HTTP_REDIRECTION = 300;
    
    /**
     * Constant for http code 400 (BAD REQUEST)
     */
    public final static int HTTP_BAD_REQUEST = 400;
    
    /**
     * Constant for http code 401 (UNAUTHORIZED)
     */
    public final static int HTTP_UNAUTHORIZED = 401;
    
    /**
     * Constant for http code 403 (FORBIDDEN)
     */
    public final static int HTTP_FORBIDDEN = 403;
    
    /**
     * Constant for http code 404 (NOT FOUND)
     */
    public final static int HTTP_NOT_FOUND = 404;
    
    /**
     * Constant for http code 429 (TOO MANY REQUESTS)
     */
    public final static int HTTP_TOO_MANY_REQUESTS = 429;
    
    /**
     * Constant for http code 451 (UNAVAILABLE FOR LEGAL REASONS)
     */
    public final static int HTTP_UNAVAILABLE_FOR_LEGAL_REASONS = 451;
    
    /**
     * Constant for http code 500 (INTERNAL SERVER ERROR)
     */
    public final static int HTTP_INTERNAL_SERVER_ERROR = 500;
    
    /**
     * Constant for http code 503 (SERVER UNAVAILABLE)
     */
    public final static int HTTP_SERVER_UNAVAILABLE = 503;
    
    /**
     * Constant for connection errors
     */
    public final static int CONNECTION_ERROR = 10;
    
    /**
     * gives the maximum number of characters logged with logError
     */
    public final static int MAX_LOG_LENGTH = 10240;
    
    /**
     * response mapper
     */
    public ObjectFactory responseParser;
    
    /**
     * pending request counter
     */
    public int pendingCount;
    
    /**
     * maximum log length
     */
    public int maxLogLength;
    
    /**
     * logging enabled
     */
    public boolean loggingEnabled;
    
    /**
     * logging sink
     */
    public LogChannel logger;
    
    /**
     * network call fallback 
     */
    public RequestSender retryHandler;
    
    /**
     * api interceptor
     */
    public NetworkCallExecutor interceptor;
    
    /**
     * current request object
     */
    public NetworkRequest request;
    
    /**
     * active data sink
     */
    public ResponseCallback responseSink;
    
    /**
     * api call lifecycle listener
     */
    public RequestLifecycleListener lifecycleListener;

    /**
     * These flags make notifyStart and notifyEnd fire at most once until resetFlags clears them.
     */
    public boolean startNotified;
    
    public boolean endNotified;
    
    /**
     * Constructor
     * @param responseSink data sink that should receive the finished call
     * @param lifecycleListener life cycle listener
     * @param request the network request bound to the call context
     * @param responseParser the response mapper
     * @param interceptor api interceptor
     * @param retryHandler network call fallback
     * @param pendingCount pending request counter
     * @param logger logging sink
     */
    public NetworkCallContext( ResponseCallback responseSink, RequestLifecycleListener lifecycleListener, NetworkRequest request, ObjectFactory responseParser, NetworkCallExecutor interceptor, RequestSender retryHandler, int pendingCount, LogChannel logger)
    {
        this.responseParser = responseParser;
        this.request = request;
        this.interceptor = interceptor;
        this.retryHandler = retryHandler;
        this.responseSink = responseSink;
        this.lifecycleListener = lifecycleListener;

        this.logger = logger;
        // The log limit starts at MAX_LOG_LENGTH, 10240 characters; longer text is cut by
        // truncate.
        maxLogLength = MAX_LOG_LENGTH;
        
        this.pendingCount = pendingCount;
    }

    public boolean hasInterceptor()
    {
        return interceptor != null;
    }

    public void decrementPending()
    {
        pendingCount--;
    }

    public boolean hasPending()
    {
        return pendingCount > 0;
    }

    public void resetFlags()
    {
        startNotified = false;
        endNotified = false;
    }
    
    /**
     * abstract method to handle reception of server response 
     * @param nethodResponse http response
     * @param callContext call context object bound to API request
     * @param continuation result sink
     */
    public abstract void handleResponse(ServerResponse nethodResponse, NetworkCallContext callContext, MessageSink continuation);
    
    /**
     * starts the call through the interceptor, if one is set
     * @param continuation result sink
     */
    public RequestResult startCall(MessageSink continuation)
    {
        if (interceptor != null)
        {
            return interceptor.execute(this, continuation);
        } 
        else 
        {
            // Without an interceptor the call is not started and a CALLCONTEXT_ERROR result is
            // returned instead.
            return new RequestResult(new OperationResult(CALLCONTEXT_ERROR));
        }
    }

    /**
     * Creates an empty response for the given error code, handles it and delivers it to the data sink.
     * @param errorCode api call error code
     * @param callContext bound call context object
     * @param continuation result sink
     */
    public void dispatchResult( int errorCode, NetworkCallContext callContext, MessageSink continuation)
    {
        if (callContext != null)
        {
            // create empty response
            ServerResponse response = callContext.responseParser.create(null, null, errorCode);

            // call response handler
            handleResponse(response, callContext, continuation);
            
            // The end notice goes out after handling and before delivery, so listeners see the end
            // before the sink receives the response.
            callContext.notifyEnd();

            // append response to data sink
            callContext.deliver(response);
        } 
        else 
        {
            logError("Missing NetworkCallContext object");
        }
    }


    /**
     * executes the call through the retry handler after resetting the notification flags
     */
    public RequestResult executeWithFallback(MessageSink continuation)
    {
        if (retryHandler != null && continuation != null) 
        {
            // reset flags first
            resetFlags();

            // Passing null as the url lets the retry handler decide which address to use;
            // retryWithUrl passes an explicit one.
            return retryHandler.sendRequest(null, request, this, continuation);
        } 
        else 
        {
            return new RequestResult(new OperationResult(CALLCONTEXT_ERROR));
        }
    }

    /**
     * notifies the lifecycle listener once that the call ended
     */
    public void notifyEnd()
    {
        if (lifecycleListener != null && !endNotified)
        {
            endNotified = true;
            lifecycleListener.onFinish();
        }
    }

    public void logMessage(String message)
    {
        if (loggingEnabled && logger != null)
        {
            // A null message is logged as the text "null" instead of being skipped as logError
            // would do.
            if (message == null) {
                message = "null"; 
            }

            // logError truncates again; this has no effect because the text is already within the
            // limit.
            logError(truncate(message));
        }
    }

    public void setLoggingEnabled(boolean enabled)
    {
        loggingEnabled = enabled;
    }

    public RequestResult retryWithUrl(String remoteUrl, NetworkCallContext callContext, MessageSink continuation)
    {
        if (callContext!= null) {
            // avoid recursive call
            callContext.interceptor = null;
        }

        if (callContext != null && callContext.retryHandler != null) {
            return callContext.retryHandler.sendRequest(remoteUrl, callContext.request, callContext, continuation);
        } else {
            return new RequestResult(new OperationResult(CALLCONTEXT_ERROR));    
        }
    }


    /**
     * send api call result objects to associated data sink 
     * @param response api result object
     */
    public void deliver(ServerResponse response)
    {
        // assigned to a data sink
        if (responseSink != null)
        {
            responseSink.onResponse(response);
        } 
    }

    public void notifyStart()
    {
        if (lifecycleListener != null && !startNotified)
        {
            startNotified = true;
            lifecycleListener.onStart();
        }
    }

    /**
     * Logs error
     * @param error error text
     */
    public void logError(String error)
    {
        if (loggingEnabled && logger != null && error != null)
        {
            // log trimmed response to obey log line limit
            logger.log(truncate(error));
        }
    }

    public final String truncate(String logText)
    {
        // logText must not be null; for example, a 12000-character text with the default limit
        // keeps its first 10240 characters.
        if (logText.length() > maxLogLength) 
        {
            return logText.substring(0, maxLogLength); 
        }

        return logText;
    }

}
