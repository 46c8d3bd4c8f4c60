/*
 * Sends HTTP requests over OkHttp for the HttpClient base type. The constructor builds one client
 * with a single timeout for connect, read and write, and can add an in-memory cookie jar keyed by
 * host. Both send paths build the call through prepareRequest; send queues it through enqueueAsync
 * and hands the result to a MessageSink, while sendForResponse blocks in executeSync and returns a
 * ServerResponse from createResponse. Each response is read in a fixed order: status code, then
 * headers, then body, and each is passed through the transport converter when one is set.
 * Connection failures go to the error listener through notifyError, and callers see
 * CONNECTION_ERROR as the status.
 */
package com.rennonex.app.core.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;
import unnamed.Cancellable;
import unnamed.ConnectionErrorListener;
import unnamed.HeaderUtils;
import unnamed.HttpClient;
import unnamed.HttpClientFactory;
import unnamed.NetworkRequest;
import unnamed.ServerResponse;
import unnamed.MessageSink;
import unnamed.ObjectFactory;

/**
 * http implementation using OkHttp
 *
 */
public class AndroidUrlRequester extends HttpClient {
	
	 /**
	  * Built once in the constructor and shared by every call this requester makes.
	  */
	 public OkHttpClient client = null;
	
    public AndroidUrlRequester(boolean forceLogging, final int requestTimeout, boolean haveCookieSupport, ConnectionErrorListener errorListener) {
		super(forceLogging, errorListener);

		// One value, in milliseconds, bounds all three phases; for example, 15000 allows 15 s each
		// for connecting, reading and writing.
		OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(requestTimeout,
				TimeUnit.MILLISECONDS).readTimeout(requestTimeout,
				TimeUnit.MILLISECONDS).writeTimeout(requestTimeout,
				TimeUnit.MILLISECONDS);

		if (haveCookieSupport)
		{
			builder.cookieJar(
				new CookieJar()
	    	    {
	    	    	// Maps host to cookie name to cookie, so a later cookie with the same name on
	    	    	// the same host replaces the earlier one. It lives only in memory for this
	    	    	// requester.
	    	    	public final HashMap<String, HashMap<String, Cookie>> cache = new HashMap<>();

	    	        @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
	    	        	// Both jar methods lock the cache because OkHttp can call them from
	    	        	// several request threads at once.
	    	        	synchronized(cache)
	    	        	{
	    	                if (!cookies.isEmpty()) {
	    	                    String host = url.host();
	    	                    HashMap<String, Cookie> cookiesMap = cache.get(host);
	    	                    if (cookiesMap == null) {
	    	                    	cookiesMap = new HashMap<>();
	    	                        cache.put(host, cookiesMap);
	    	                    }
	    	                    Long currentTime = System.currentTimeMillis();
	    	                    for (Cookie cookie : cookies) {
	    	                    	 if (cookie != null)
	    	                    	 {
	    	                    		 // A cookie whose expiry is already past removes the
	    	                    		 // stored cookie with that name, which is how a server
	    	                    		 // clears a cookie.
	    	                    		 if (cookie.expiresAt() < currentTime.longValue())
	    	                    		 {
	    	                    			 cookiesMap.remove(cookie.name());
	    	                    		 }
	    	                    		 else
	    	                    		 {
	    	                    			 cookiesMap.put(cookie.name(), cookie);
	    	                    		 }
	    	                    	 }
	    	                    }
	    	                }
	    	        	}
	    	        }

	    	        @Override public List<Cookie> loadForRequest(HttpUrl url) {
	    	        	synchronized(cache)
	    	        	{
		    	        	String host = url.host();
		    	            List<Cookie> validCookies = new ArrayList<>();
		                    HashMap<String, Cookie> cookiesMap = cache.get(host);
		                    if (cookiesMap != null) {
		                        Long currentTime = System.currentTimeMillis();
		                        // Expired entries are pruned through the iterator while scanning,
		                        // and only cookies whose domain and path match the URL are
		                        // returned.
		                        Iterator<Cookie> it = cookiesMap.values().iterator();
		                        for (; it.hasNext();) {
		                            Cookie cookie = it.next();
		                            if (cookie != null)
		                            {
		                            	if (cookie.expiresAt() < currentTime.longValue())
		                            	{
		                            		it.remove();
		                            	}
		                            	else if (cookie.matches(url))
		                            	{
		                            		validCookies.add(cookie);
		                            	}
		                            }
		                        }
		                    }
		                    
		        			// A new list on every call; it is empty when the host has no stored
		        			// cookies.
		        			return validCookies;
	    	        	}
	    	        }
	    	    });
		}
		
	    // The builder is passed through HttpClientFactory.applyDefaultTrustManager before the
	    // client is built.
	    client =  HttpClientFactory.applyDefaultTrustManager(builder).build();
	    // Keeps the error listener so notifyError can report failures.
	    this.config = errorListener;
	    	
	}

	
	
    public final Request prepareRequest(NetworkRequest request)
    {
    	// call converter - if one was set
        if (this.transport != null)
        {
        	// The converter runs before logging, so the log shows the converted request.
        	request = this.transport.convertRequest(request);
        }

        // request and response logging
        if (debugEnabled)
        {
        	logRequest(request);
        }
        
		// prepare request
		Request.Builder requestBuilder = new Request.Builder().url(request.getUrl());
		
		// headers
		
		// (use temporary variable to store the content-type (will be used when setting the post body)
		MediaType contentType = null;
		
		Vector<String> headers = request.getHeaders();
		if (headers != null)
		{
			// getHeaders holds alternating keys and values, so the loop steps by two; for example,
			// ["Accept", "a", "Content-Type", "b"] adds two headers, and the second also sets
			// contentType. The vector must have an even length.
			for (int i = 0; i < headers.size(); i += 2)
	        {
	        	String key = headers.get(i);
	        	String value = headers.get(i+1);
	        	if ("Content-Type".equals(key))
	        	{
	        		// MediaType.parse returns null for a malformed value, and the body is then
	        		// sent without a media type.
	        		contentType = MediaType.parse(value);
	        	}
	        	requestBuilder.addHeader(key, value);
	        }
		}

        // post specific
        String body = request.getBody();
        if (body != null)
        {
        	// The request name is used as the HTTP method, and the body is always created with the
        	// Content-Type header's media type.
        	requestBuilder.method(request.getName(), RequestBody.create(contentType, body));
        }
        else
        {
        	// With no body, a GET-style method gets a null request body and a method that needs one (POST, PUT) an empty one.
        	requestBuilder.method(request.getName(), HttpMethod.requiresRequestBody(request.getName()) ? RequestBody.create(contentType, "") : null);
        }
        
        return requestBuilder.build();
    }
    
    public final String readBody(Response response)
    {
    	// Stays null when the response has no body or reading it fails; the body is closed in both
    	// cases.
    	String body = null;
    	ResponseBody responseBody = response.body();
    	if (responseBody != null)
    	{
	    	try {
		    	// Reads the whole body into memory as a string.
		    	body = responseBody.string();
		    	
		        // call converter
		        if (this.transport != null)
		        {
		        	body = this.transport.convertBody(body);
		        }
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	
	    	responseBody.close();
    	}
    	
    	return body;
    }
    
    public final int readStatusCode(Response response)
    {
    	// The converter can map the server's code to a different value before callers see it.
    	int code =  response.code();
		if (this.transport != null)
		{
			code =  this.transport.convertStatusCode(code);
		}
    	return code;
    }
    
    public final Hashtable<String, String> readHeaders(Response response)
    {
    	Hashtable<String, String> metaData = null;
    	
    	Headers headers = response.headers();
    	if (headers != null)
    	{
    		// OkHttp's multimap of header names to value lists is converted into a Hashtable; the
    		// result stays null if there are no headers.
    		metaData = HeaderUtils.toHashtable(headers.toMultimap());
    		
            if (this.transport != null)
            {
            	metaData = this.transport.convertHeaders(metaData);
            }
    	}
    	
    	return metaData;
    }
    
    public final void notifyError(Call call, Exception e)
    {
        // Failures are reported only when an error listener was supplied.
        if (config != null)
        {

        	String url = null;
        	String path = null;
        	
        	Request request = call.request();
        	if (request != null)
        	{
            	HttpUrl httpUrl = request.url();
            	if (httpUrl != null)
            	{
            		// The listener receives only the host and the path, not the full URL; the
            		// message is an empty string when the exception is null.
            		url = httpUrl.host();
            		path = httpUrl.uri().getPath();
            	}
        	}
        	
        	config.onError(url, path, e != null ? e.getMessage() : "");
        }
    }
    
    public final Cancellable enqueueAsync(final Call call, final MessageSink onComplete)
    {

		call.enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
            	
            	// A call cancelled through the returned Cancellable fails quietly, with no error
            	// report, no log and no callback.
            	if (!call.isCanceled())
            	{

            		notifyError(call, e);
            		
	                // log request
                	if (AndroidUrlRequester.this.debugEnabled)
                	{
                    	String url = null;
                    	
                    	Request request = call.request();
                    	if (request != null)
                    	{
	                    	HttpUrl httpUrl = request.url();
	                    	if (httpUrl != null)
	                    	{
	                    		url = httpUrl.toString();                    	
	                    	}
                    	}
                    	
                    	logResponse(NetworkCallContext.CONNECTION_ERROR, null, e.getMessage(), 0, url );
                	}
                	
	                if (onComplete != null)
	                {
	            		// On failure the sink receives a null body, null headers and
	            		// CONNECTION_ERROR (10).
	            		onComplete.send( null, null, NetworkCallContext.CONNECTION_ERROR);
	                }
            	}
            }

            @Override 
            public void onResponse(Call call, Response response)
            	throws IOException
            {
        		// get status code        	
            	int statusCode = readStatusCode(response);
            	
            	Hashtable<String, String> metaData = readHeaders(response); 
            	
            	String body = readBody(response);
            	
            	try
            	{
            		// The body was already closed by readBody; closing the response here covers a
            		// response that had no body.
            		response.close();
            	}
            	catch (Exception e)
            	{
            		e.printStackTrace();
            	}

            	
                // log request
                if (AndroidUrlRequester.this.debugEnabled)
                {
                	String url = null;
                	
                	Request request = call.request();
                	if (request != null)
                	{
                    	HttpUrl httpUrl = request.url();
                    	if (httpUrl != null)
                    	{
                    		url = httpUrl.toString();                    	
                    	}
                	}

                	
                	// Duration is the gap between the sent and received timestamps, in
                	// milliseconds.
                	logResponse(statusCode, metaData, body, response.receivedResponseAtMillis() - response.sentRequestAtMillis(), url  );
                }
            	                
                if (onComplete != null)
                {
            		onComplete.send( body, metaData, statusCode);
                }

            }
        });
    	
    	
    	// cancel reports true whether or not the call had already completed.
    	return new Cancellable()
    	{
			@Override
			public boolean cancel() {
				call.cancel();
				return true;
			}
    	};
    }
    
    public final ServerResponse executeSync(final Call call, ObjectFactory responseMapper)
    {
    	Response response = null;
    	try {
			// Blocks the calling thread until a response arrives or a timeout or IOException
			// occurs.
			response = call.execute();
		} catch (IOException e) {
			e.printStackTrace();

		notifyError(call, e);
		}
    	
    	// get status code
    	int statusCode = response != null ? readStatusCode(response)  :  NetworkCallContext.CONNECTION_ERROR;

	String body = null;
	Hashtable<String, String> metaData = null;

	if (response != null)
	{
		metaData = readHeaders(response);

		body = readBody(response);

		try
		{
			response.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



        // log request
        if (debugEnabled)
        {
        	String url = null;
        	
        	Request request = call.request();
        	if (request != null)
        	{
            	HttpUrl httpUrl = request.url();
            	if (httpUrl != null)
            	{
            		url = httpUrl.toString();                    	
            	}
        	}
        	
        	// Logs a duration of 0 when no response arrived.
        	logResponse(statusCode, metaData, body, response != null ? response.receivedResponseAtMillis() - response.sentRequestAtMillis() : 0, url);
        }
	    
		// forward to response mapper
		return createResponse(responseMapper, body, metaData, statusCode);
    }
    
    @Override
    public Cancellable send(NetworkRequest request, final MessageSink onComplete)
    {
		// Returns at once; the result reaches onComplete on an OkHttp callback thread.
		final Call call = client.newCall(prepareRequest(request));

		return enqueueAsync(call, onComplete);
    }
    
    @Override
    public ServerResponse sendForResponse(NetworkRequest request, ObjectFactory responseMapper)
    {    	 
		// Blocks the caller until the call completes or fails.
		final Call call = client.newCall(prepareRequest(request));
 	    	
		return executeSync(call, responseMapper);
    }
    
    @Override
    public void logBody(String body)
    {
    	if (body != null &&  body.length() > 0)
	    {
	    	// pretty format
	    	try
	    	{
	    		// Valid JSON object text is re-indented by four spaces; other text, including JSON
	    		// arrays, throws JSONException and is logged unchanged.
	    		body = new JSONObject(body).toString(4);
	    	}
	    	catch (JSONException e)
	    	{
	    		// not JSON, log as is
	    	}
	    	
	    	// Output is cut to the first logLimit characters.
	    	HttpClient.log((body.length() > logLimit ?  body.substring(0, logLimit) : body));
	    }
    }
}
