/*
 * Builds the v1 changeEmail API request, sending the given token as a header.
 */
package unnamed;

public class ChangeEmailRequest extends ApiRequest
{
    public ChangeEmailRequest(String token)
    {
        super("changeEmail", "v1");

        addHeader("X-nrgs-token", token);
    }
}
