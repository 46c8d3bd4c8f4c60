/*
 * Joins the HttpRequestInterceptor and EventProvider contracts under one type without adding
 * members.
 */
package unnamed;

public interface ViewEventSource extends HttpRequestInterceptor, EventProvider
{

}
