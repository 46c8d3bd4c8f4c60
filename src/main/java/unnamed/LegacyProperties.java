/*
 * Only get, putObject and clone are synchronized on the instance. Other inherited methods are not
 * overridden here.
 */
package unnamed;

/**
 * A map property bundle which supports cloning and synchronized access.
 */
@Deprecated
public class LegacyProperties extends AttributeMap
{
	private static final long serialVersionUID = 5387834869062660642L;

	public LegacyProperties()
	{
	}

	@Override
	public synchronized Object get( String key )
	{
		return super.get( key );
	}

	@Override
	public synchronized HttpParameters putObject( String key, Object value )
	{
		return super.putObject( key, value );
	}

	@Override
	public synchronized Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
