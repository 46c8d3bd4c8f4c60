/*
 * Turns error codes into localized messages through the Localizer. resolveTyped maps known
 * NetworkCallContext codes to their own resource keys, and it appends text built from the source
 * class for connection errors and unknown codes. resolveString ignores its code and always returns
 * the generic "loc_error" text.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Objects;

public class ErrorMessageProvider2 implements ErrorMapper {

    public final Localizer resources;

    public ErrorMessageProvider2(Localizer resources) {
        this.resources = resources;
        // A null Localizer throws NullPointerException here, so construction fails before the
        // provider can be used.
        Objects.requireNonNull(resources, "resources must not be null!");
    }

    @Override
    public String resolveTyped(int code, Class source) {
        return cast(code, source);
    }

    @Override
    public String resolveString(int code) {
        return cast();
    }

    private String cast() {
        return resources.localize("loc_error");
    }

    // Maps HTTP status codes and the network error code 10 to localized messages.
    private String cast(int code, Class source) {
        String text;

        switch (code) {
        case NetworkCallContext.HTTP_SERVER_UNAVAILABLE:
            text = resources.localize("loc_error_msg_unavailable");
            break;
        case NetworkCallContext.HTTP_BAD_REQUEST:
            text = resources.localize("loc_error_msg_bad_request");
            break;
        case NetworkCallContext.HTTP_UNAUTHORIZED:
            text = resources.localize("loc_error_msg_unauthorized");
            break;
        case NetworkCallContext.HTTP_FORBIDDEN:
            text = resources.localize("loc_error_msg_forbidden");
            break;
        case NetworkCallContext.HTTP_NOT_FOUND:
            text = resources.localize("loc_error_msg_not_found");
            break;
        case NetworkCallContext.HTTP_INTERNAL_SERVER_ERROR:
            text = resources.localize("loc_error_msg_internal_server_error");
            break;
        case NetworkCallContext.CONNECTION_ERROR:
            // The StringUtils.describe output for source is appended directly after the localized
            // text, with no separator added here.
            text = resources.localize("loc_network_error") + StringUtils.describe(source, "(nr) #");
            break;
        default:
            // Unknown codes keep their number: the result is the unknown-error text, then the
            // code, a space, and the describe output for source.
            text = resources.localize("loc_error_msg_unknown") + String.valueOf(code) + " " +
                StringUtils.describe(source, " #");
        }

        return text;
    }
}
