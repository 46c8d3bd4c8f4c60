/*
 * Keeps two ordered chains of HTTP interceptors, one for requests and one for responses, and runs
 * them through the two process overloads. Interceptors are added through the add, append or insert
 * methods, which silently drop null. Each process call then hands the same context or response,
 * and the same parameters, to every interceptor in list order. The two public lists are the only
 * state; clone and copyInterceptorsTo duplicate the lists but share the interceptor objects.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
public final class HttpInterceptorList implements ViewEventSource, Cloneable {
	public final List<HttpRequestInterceptor> requestInterceptors;
	public final List<HttpResponseInterceptor> responseInterceptors;

	public HttpInterceptorList () {
		this.requestInterceptors = new ArrayList<>();
		this.responseInterceptors = new ArrayList<>();
	}

	@Override
	public Object clone () throws CloneNotSupportedException {
		// Built through the constructor rather than super.clone, so the copy gets its own lists
		// while sharing the interceptor objects with this one.
		HttpInterceptorList obj = new HttpInterceptorList();
		this.copyInterceptorsTo(obj);
		return obj;
	}

	public final void addRequestInterceptor (HttpRequestInterceptor interceptor) {
		this.appendRequestInterceptor(interceptor);
	}

	public final void addRequestInterceptorAt (HttpRequestInterceptor interceptor, int index) {
		this.insertRequestInterceptor(interceptor, index);
	}

	public final void addResponseInterceptor (HttpResponseInterceptor interceptor) {
		this.appendResponseInterceptor(interceptor);
	}

	public void appendRequestInterceptor (HttpRequestInterceptor interceptor) {
		if (interceptor == null) {
            return;
        }

        requestInterceptors.add(interceptor);
	}

	public void insertRequestInterceptor (HttpRequestInterceptor interceptor, int index) {
        if (interceptor == null) {
            return;
        }

        // List.add(index, ...) accepts 0 through size inclusive and throws
        // IndexOutOfBoundsException outside that range; a null interceptor returns before the
        // index is ever checked.
        requestInterceptors.add(index, interceptor);
	}

	public void appendResponseInterceptor (HttpResponseInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        responseInterceptors.add(interceptor);
	}

	public void copyInterceptorsTo (HttpInterceptorList copy) {
		// Clearing first makes the copy match this list exactly instead of appending to what it
		// already held.
		copy.requestInterceptors.clear();
		copy.requestInterceptors.addAll(this.requestInterceptors);
		copy.responseInterceptors.clear();
		copy.responseInterceptors.addAll(this.responseInterceptors);
	}

	public HttpRequestInterceptor getRequestInterceptor (int index) {
		// Out-of-range indexes, including negative ones, yield null instead of an exception.
		if (index >= 0 && index < requestInterceptors.size()) {
            return requestInterceptors.get(index);
        }
		return null;
	}

	public int getRequestInterceptorCount() {
		return requestInterceptors.size();
	}

	public HttpResponseInterceptor getResponseInterceptor (int index) {
		if (index >= 0 && index < responseInterceptors.size()) {
            return responseInterceptors.get(index);
        }
		return null;
	}

	public int getResponseInterceptorCount () {
		return responseInterceptors.size();
	}

	public void removeRequestInterceptorByClass (Class<? extends HttpRequestInterceptor> cls) {
		Iterator<HttpRequestInterceptor> it = this.requestInterceptors.iterator();
		while (it.hasNext()) {
			HttpRequestInterceptor interceptor = it.next();
			// Matches the exact runtime class only, so subclasses of cls are kept; removing
			// through the iterator avoids ConcurrentModificationException while looping.
			if (interceptor.getClass().equals(cls)) {
                it.remove();
            }
		}
	}

    @Override
    public void process(HttpContext httpContext, HttpParams httpParams) throws IOException, HttpException {
        // Runs in insertion order; the first interceptor that throws stops the rest from running.
        for (HttpRequestInterceptor interceptor: this.requestInterceptors) {
            interceptor.process(httpContext, httpParams);
        }
    }

    @Override
    public void process(HttpResponse httpResponse, HttpParams httpParams) throws IOException, HttpException {
        for (HttpResponseInterceptor interceptor: this.responseInterceptors) {
            interceptor.process(httpResponse, httpParams);
        }
    }
}
