package com.rennonex.app.core.network;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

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

import unnamed.Cancellable;
import unnamed.ContentType;
import unnamed.CookieStore;
import unnamed.ErrorListener;
import unnamed.HeaderUtils;
import unnamed.HttpClient;
import unnamed.HttpClientSetup;
import unnamed.HttpRequest2;
import unnamed.HttpResponse2;
import unnamed.MessageSink;
import unnamed.ObjectFactory;
import unnamed.WebCall;
import unnamed.WebCallback;
import unnamed.WebClient;
import unnamed.WebCookie;
import unnamed.WebHeaders;
import unnamed.WebRequest;
import unnamed.WebRequestBody;
import unnamed.WebResponse;
import unnamed.WebResponseBody;
import unnamed.WebUrl;

/**
 * http implementation using OkHttp
 *
 */
public class AndroidUrlRequester extends HttpClient {
	
	 public WebClient client = null;
	
    public AndroidUrlRequester(boolean forceLogging, final int requestTimeout, boolean haveCookieSupport, ErrorListener errorListener) {
		super(forceLogging, errorListener);

		WebClient.Builder builder = new WebClient.Builder().connectTimeout(requestTimeout,
				TimeUnit.MILLISECONDS).readTimeout(requestTimeout,
				TimeUnit.MILLISECONDS).writeTimeout(requestTimeout,
				TimeUnit.MILLISECONDS);

		if (haveCookieSupport)
		{
			builder.cookieStore(
				new CookieStore()
	    	    {
	    	    	// Cookies are keyed by host and then by cookie name, so a newer cookie with
	    	    	// the same name replaces the older one for that host.
	    	    	public final HashMap<String, HashMap<String, WebCookie>> cache = new HashMap<>();

	    	        @Override public void saveCookies(WebUrl url, List<WebCookie> cookies) {
	    	        	synchronized(cache)
	    	        	{
	    	                if (!cookies.isEmpty()) {
	    	                    String host = url.host();
	    	                    HashMap<String, WebCookie> cookiesMap = cache.get(host);
	    	                    if (cookiesMap == null) {
	    	                    	cookiesMap = new HashMap<>();
	    	                        cache.put(host, cookiesMap);
	    	                    }
	    	                    Long currentTime = System.currentTimeMillis();
	    	                    for (WebCookie cookie : cookies) {
	    	                    	 if (cookie != null)
	    	                    	 {
	    	                    		 // A cookie that arrives already expired deletes any
	    	                    		 // stored cookie of that name, which is how a server
	    	                    		 // removes a cookie.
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

	    	        @Override public List<WebCookie> loadCookies(WebUrl url) {
	    	        	synchronized(cache)
	    	        	{
		    	        	String host = url.host();
		    	            List<WebCookie> validCookies = new ArrayList<>();
		                    HashMap<String, WebCookie> cookiesMap = cache.get(host);
		                    if (cookiesMap != null) {
		                        Long currentTime = System.currentTimeMillis();
		                        Iterator<WebCookie> it = cookiesMap.values().iterator();
		                        for (; it.hasNext();) {
		                            WebCookie cookie = it.next();
		                            if (cookie != null)
		                            {
		                            	// Expired cookies are dropped lazily while loading; the
		                            	// iterator's remove is used so the map can change during
		                            	// the loop.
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
		                    
		        			return validCookies;
	    	        	}
	    	        }
	    	    });
		}
		
	    client =  HttpClientSetup.configure(builder).build();
	    this.errorListener = errorListener;
	    	
	}

	
	
    public final WebRequest prepareRequest(HttpRequest2 request)
    {
    	// call converter - if one was set
        if (this.converter != null)
        {
        	request = this.converter.convertRequest(request);
        }

        // request and response logging
        if (loggingEnabled)
        {
        	logRequest(request);
        }
        
		// prepare request
		WebRequest.Builder requestBuilder = new WebRequest.Builder().url(request.getUrl());
		
		// headers
		
		// (use temporary variable to store the content-type (will be used when setting the post body)
		ContentType contentType = null;
		
		Vector<String> headers = request.getHeaders();
		if (headers != null)
		{
			// Headers come as a flat list of key, value, key, value; an odd length would make
			// get(i+1) throw.
			for (int i = 0; i < headers.size(); i += 2)
	        {
	        	String key = headers.get(i);
	        	String value = headers.get(i+1);
	        	// The match is case-sensitive, so "content-type" still becomes a header but leaves
	        	// the body without a media type.
	        	if ("Content-Type".equals(key))
	        	{
	        		contentType = ContentType.parse(value);
	        	}
	        	requestBuilder.addHeader(key, value);
	        }
		}

        // post specific
        String body = request.getBody();
        if (body != null)
        {
        	requestBuilder.method(request.getMethod(), WebRequestBody.create(contentType, body));
        }
        else
        {
        	// With no body, a null request body is passed, which suits GET-style methods.
        	requestBuilder.method(request.getMethod(), null);
        }
        
        return requestBuilder.build();
    }
    
    public final String readBody(WebResponse response)
    {
    	String body = null;
    	WebResponseBody responseBody = response.body();
    	if (responseBody != null)
    	{
	    	try {
		    	body = responseBody.string();
		    	
		        // call converter
		        if (this.converter != null)
		        {
		        	body = this.converter.convertBody(body);
		        }
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	
	    	// The body is closed even when reading fails; in that case null is returned.
	    	responseBody.close();
    	}
    	
    	return body;
    }
    
    public final int readStatusCode(WebResponse response)
    {
    	int code =  response.code();
		if (this.converter != null)
		{
			code =  this.converter.convertStatusCode(code);
		}
    	return code;
    }
    
    public final Hashtable<String, String> readHeaders(WebResponse response)
    {
    	Hashtable<String, String> metaData = null;
    	
    	WebHeaders headers = response.headers();
    	if (headers != null)
    	{
    		metaData = HeaderUtils.toHashtable(headers.toMultimap());
    		
            if (this.converter != null)
            {
            	metaData = this.converter.convertHeaders(metaData);
            }
    	}
    	
    	return metaData;
    }
    
    public final void notifyError(WebCall call, Exception e)
    {
        if (errorListener != null)
        {

        	String url = null;
        	String path = null;
        	
        	WebRequest request = call.request();
        	if (request != null)
        	{
            	WebUrl httpUrl = request.url();
            	if (httpUrl != null)
            	{
            		url = httpUrl.host();
            		path = httpUrl.toUri().getPath();
            	}
        	}
        	
        	errorListener.onError(url, path, e != null ? e.getMessage() : "");
        }
    }
    
    public final Cancellable enqueueAsync(final WebCall call, final MessageSink onComplete)
    {

		FirebasePerfOkHttpClient.enqueue(call, new WebCallback() {
            @Override public void onFailure(WebCall call, IOException e) {
            	
            	// A failure caused by cancel() is silent: no error listener, no log and no
            	// onComplete.
            	if (!call.isCanceled())
            	{

            		notifyError(call, e);
            		
	                // log request
                	if (AndroidUrlRequester.this.loggingEnabled)
                	{
                    	String url = null;
                    	
                    	WebRequest request = call.request();
                    	if (request != null)
                    	{
	                    	WebUrl httpUrl = request.url();
	                    	if (httpUrl != null)
	                    	{
	                    		url = httpUrl.toString();                    	
	                    	}
                    	}
                    	
                    	logResponse(NetworkCallContext.CONNECTION_ERROR, null, e.getMessage(), 0, url );
                	}
                	
	                if (onComplete != null)
	                {
	            		// CONNECTION_ERROR (10) is passed where an HTTP status is expected, so
	            		// callers tell it apart from real status codes.
	            		onComplete.onResult( null, null, NetworkCallContext.CONNECTION_ERROR);
	                }
            	}
            }

            @Override 
            public void onResponse(WebCall call, WebResponse response)
            	throws IOException
            {
        		// get status code        	
            	int statusCode = readStatusCode(response);
            	
            	Hashtable<String, String> metaData = readHeaders(response); 
            	
            	// Status and headers are read before the body, and the response is closed only
            	// after all three.
            	String body = readBody(response);
            	
            	try
            	{
            		response.close();
            	}
            	catch (Exception e)
            	{
            		e.printStackTrace();
            	}

            	
                // log request
                if (AndroidUrlRequester.this.loggingEnabled)
                {
                	String url = null;
                	
                	WebRequest request = call.request();
                	if (request != null)
                	{
                    	WebUrl httpUrl = request.url();
                    	if (httpUrl != null)
                    	{
                    		url = httpUrl.toString();                    	
                    	}
                	}

                	
                	// Round-trip time is receivedAtMillis minus sentAtMillis, for example 1500 -
                	// 1200 gives 300 ms.
                	logResponse(statusCode, metaData, body, response.receivedAtMillis() - response.sentAtMillis(), url  );
                }
            	                
                if (onComplete != null)
                {
            		onComplete.onResult( body, metaData, statusCode);
                }

            }
        });
    	
    	
    	return new Cancellable()
    	{
			@Override
			public void cancel() {
				call.cancel();
			}
    	};
    }
    
    public final HttpResponse2 executeSync(final WebCall call, ObjectFactory responseMapper)
    {
    	WebResponse response = null;
    	try {
			response = FirebasePerfOkHttpClient.execute(call);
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
        if (loggingEnabled)
        {
        	String url = null;
        	
        	WebRequest request = call.request();
        	if (request != null)
        	{
            	WebUrl httpUrl = request.url();
            	if (httpUrl != null)
            	{
            		url = httpUrl.toString();                    	
            	}
        	}
        	
        	logResponse(statusCode, metaData, body, response != null ? response.receivedAtMillis() - response.sentAtMillis() : 0, url);
        }
	    
		// forward to response mapper
		return createResponse(responseMapper, body, metaData, statusCode);
    }
    
    @Override
    public Cancellable sendAsync(HttpRequest2 request, final MessageSink onComplete)
    {
		final WebCall call = client.newCall(prepareRequest(request));

		return enqueueAsync(call, onComplete);
    }
    
    @Override
    public HttpResponse2 sendSync(HttpRequest2 request, ObjectFactory responseMapper)
    {    	 
		final WebCall call = client.newCall(prepareRequest(request));
 	    	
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
	    		// Valid JSON objects are re-indented with four spaces before logging; anything
	    		// else keeps its original text.
	    		body = new JSONObject(body).toString(4);
	    	}
	    	catch (JSONException e)
	    	{
	    		// not JSON, log as is
	    	}
	    	
	    	// The text is cut after any reformatting, so the limit applies to the indented form.
	    	HttpClient.log((body.length() > maxLogLength ?  body.substring(0, maxLogLength) : body));
	    }
    }
}
