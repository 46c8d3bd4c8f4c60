/*
 * Turns error codes into localized texts through a Localizer: resolveString always gives the
 * generic error text, and resolveTyped picks a text per HTTP or connection status.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Objects;

/**
 * Maps error codes to localized error messages.
 */

public class ResourceErrorMessages implements ErrorMapper
{
  public final Localizer resources;

  public ResourceErrorMessages(Localizer res)
  {
    resources = res;
    // Checked after assignment, so a null Localizer makes construction throw NullPointerException.
    Objects.requireNonNull(resources, "resources must not be null!");
  }

  @Override
  public String resolveString(int errorCode)
  {
    return resources.localize("loc_error");
  }

  @Override
  public String resolveTyped(int errorCode, Class errorType)
  {
    // Not found and server unavailable share one text. Internal server error, connection error and
    // unknown codes append StringUtils.describe of errorType. The first two use the "(mc) #"
    // prefix and the rest use " #".
    switch (errorCode)
    {
      case NetworkCallContext.HTTP_FORBIDDEN:
        return resources.localize("loc_error_msg_forbidden");
      case NetworkCallContext.HTTP_UNAUTHORIZED:
        return resources.localize("loc_error_msg_unauthorized");
      case NetworkCallContext.HTTP_BAD_REQUEST:
        return resources.localize("loc_error_msg_bad_request");
      case NetworkCallContext.HTTP_NOT_FOUND:
        return resources.localize("loc_error_msg_unavailable");
      case NetworkCallContext.HTTP_SERVER_UNAVAILABLE:
        return resources.localize("loc_error_msg_unavailable");
      case NetworkCallContext.HTTP_INTERNAL_SERVER_ERROR:
        return resources.localize("loc_error_msg_internal_server_error") + StringUtils.describe(errorType, "(mc) #");
      case NetworkCallContext.CONNECTION_ERROR:
        return resources.localize("loc_network_error") + StringUtils.describe(errorType, "(mc) #");
      default:
        return resources.localize("loc_error_msg_unknown") + StringUtils.describe(errorType, " #");
    }
  }
}
