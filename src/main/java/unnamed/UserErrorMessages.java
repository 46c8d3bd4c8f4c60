/*
 * Turns a network error code into a localized message for the player. resolveString gives the same
 * generic error text for every code. resolveTyped picks a text for each known connection or HTTP
 * code. For connection, internal server and unknown errors, it appends StringUtils.describe of the
 * given type.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

/**
 * Maps the game backend's (nrgs) error codes to localized error messages, like the mobile core's
 * and the CRM's mappers.
 */
public class UserErrorMessages implements ErrorMapper {
    public final Localizer localizer;

    public UserErrorMessages(Localizer localizer) {
        this.localizer = localizer;
    }

    @Override
    public String resolveString(int code) {
        // The code is not read here, so every code gives the generic "loc_error" text.
        return localizer.localize("loc_error");
    }

    @Override
    public String resolveTyped(int code, Class type) {
        switch (code) {
            case NetworkCallContext.CONNECTION_ERROR:
                return localizer.localize("loc_network_error") + StringUtils.describe(type, "(nrgs) #");
            case NetworkCallContext.HTTP_BAD_REQUEST:
                return localizer.localize("loc_error_msg_bad_request");
            case NetworkCallContext.HTTP_UNAUTHORIZED:
                return localizer.localize("loc_error_msg_unauthorized");
            case NetworkCallContext.HTTP_FORBIDDEN:
                return localizer.localize("loc_error_msg_forbidden");
            case NetworkCallContext.HTTP_NOT_FOUND:
            // Not found falls through to this case, so both codes show the unavailable text.
            case NetworkCallContext.HTTP_SERVER_UNAVAILABLE:
                return localizer.localize("loc_error_msg_unavailable");
            case NetworkCallContext.HTTP_INTERNAL_SERVER_ERROR:
                return localizer.localize("loc_error_msg_internal_server_error") + StringUtils.describe(type, "(nrgs) #");
            default:
                // Any code not listed above lands here, and its suffix prefix is " #" rather than
                // "(nrgs) #".
                return localizer.localize("loc_error_msg_unknown") + StringUtils.describe(type, " #");
        }
    }
}
