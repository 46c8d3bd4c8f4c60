/*
 * Wraps a response without any parsing of its own. FACTORY passes headers, body and status code
 * unchanged to the constructor, which hands them straight to ResponseObject.
 */
package unnamed;

import java.util.Hashtable;

public class HashtableJsonObject extends ResponseObject
{

	public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>()
	{

		@Override
		public ServerResponse create(Hashtable headers, Hashtable bodyHashtable, int statusCode)
		{
			return new HashtableJsonObject(headers, bodyHashtable, statusCode);
		}
	};


	public HashtableJsonObject(Hashtable headers, Hashtable body, int statusCode)
	{
		super(headers, body, statusCode);
	}
}
