/*
 * Builds an anonymous v1 registration request carrying the country code.
 */
package unnamed;

public class RegisterRequest extends RequestBase
{
    public RegisterRequest(String countryCode, String invitationCode)
    {
        super("anonymous/register", "v1", new Object[]{"countryCode", countryCode});

        // The invitation cookie is added only for a non-null code.
        if (invitationCode != null)
        {
            addHeader("Cookie", "X-gt-invitation=" + invitationCode);
        }
    }
}
