/*
 * Turns network error codes into localized messages through a Localizer, which the constructor
 * requires to be non-null. resolveString ignores its code and always returns the generic
 * "loc_error" text. resolveTyped picks a localization key per connection or HTTP code. For
 * connection errors, internal server errors and unmatched codes it appends a suffix built by
 * StringUtils.describe from the given type.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public class ErrorMessageProvider implements ErrorMapper {
   public final Localizer localizer;

   public ErrorMessageProvider(Localizer localizer) {
      this.localizer = localizer;
      // The field is assigned before this check, but the throw stops the constructor, so no
      // instance exists with a null localizer.
      if(localizer == null) {
         throw new NullPointerException(ErrorMessageProvider.class.getSimpleName() + ": resources must not be null!");
      }
   }

   @Override
   public String resolveString(int code) {
      return this.localizer.localize("loc_error");
   }

   @Override
   public String resolveTyped(int code, Class type) {
      switch(code) {
      case NetworkCallContext.CONNECTION_ERROR:
         return this.localizer.localize("loc_network_error") + StringUtils.describe(type, "(crm) #");
      case NetworkCallContext.HTTP_BAD_REQUEST:
         return this.localizer.localize("loc_error_msg_bad_request");
      case NetworkCallContext.HTTP_UNAUTHORIZED:
         return this.localizer.localize("loc_error_msg_unauthorized");
      case NetworkCallContext.HTTP_FORBIDDEN:
         return this.localizer.localize("loc_error_msg_forbidden");
      // Not-found and server-unavailable codes share the "loc_error_msg_unavailable" text.
      case NetworkCallContext.HTTP_NOT_FOUND:
         return this.localizer.localize("loc_error_msg_unavailable");
      case NetworkCallContext.HTTP_INTERNAL_SERVER_ERROR:
         return this.localizer.localize("loc_error_msg_internal_server_error") + StringUtils.describe(type, "(crm) #");
      case NetworkCallContext.HTTP_SERVER_UNAVAILABLE:
         return this.localizer.localize("loc_error_msg_unavailable");
      default:
         return this.localizer.localize("loc_error_msg_unknown") + StringUtils.describe(type, " #");
      }
   }
}
