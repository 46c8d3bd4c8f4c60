/*
 * Both create overloads ignore their argument and return a new DefaultAuthScheme on each call.
 */
package unnamed;

public class ComponentFactory implements ReaderFactory, SessionFactory
{
	public AuthScheme create(HttpParameters args)
	{
		return new DefaultAuthScheme();
	}

	public AuthScheme create(HttpParams params)
	{
		return new DefaultAuthScheme();
	}
}
