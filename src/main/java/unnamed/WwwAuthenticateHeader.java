/*
 * Header definition for WWW-Authenticate, tied to status 401. extract returns the request config's
 * challenges, and INSTANCE is one shared instance.
 */
package unnamed;

import java.util.Collection;

public class WwwAuthenticateHeader extends HeaderDefinition
{
	public static final WwwAuthenticateHeader INSTANCE = new WwwAuthenticateHeader();
	
	public WwwAuthenticateHeader()
	{
		super(401, "WWW-Authenticate");
	}

	@Override
	public Collection<String> extract(RequestConfig requestConfig)
	{
		return requestConfig.getChallenges();
	}
}
