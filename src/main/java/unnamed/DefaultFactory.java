/*
 * create returns a new instance on each call, with no further setup.
 */
package unnamed;

public class DefaultFactory extends BaseRecord
{
	public static DefaultFactory create()
	{
		return new DefaultFactory();
	}
}
