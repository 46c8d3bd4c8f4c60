/*
 * Wraps a boundary converter and turns InvocationHandler proxies into Android webkit framework
 * objects and back. Each "to" method casts the Object the converter returns to the framework type.
 */
package unnamed;

import android.webkit.SafeBrowsingResponse;
import android.webkit.WebMessagePort;
import android.webkit.WebResourceError;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public class WebkitConverter {
  public final WebkitToCompatConverterBoundaryInterface converter;

  public WebkitConverter(WebkitToCompatConverterBoundaryInterface converter) {
    this.converter = converter;
  }

  /**
   * The cast throws ClassCastException if the converter returns another type.
   */
  public SafeBrowsingResponse toSafeBrowsingResponse(InvocationHandler handler) {
    return (SafeBrowsingResponse)
        converter.convertSafeBrowsingResponse(handler);
  }


  /**
   * Calls the same-named converter method, and the argument's static type selects the
   * framework-to-handler overload.
   */
  public InvocationHandler fromSafeBrowsingResponse(SafeBrowsingResponse frameworksObject) {
    return converter.convertSafeBrowsingResponse(frameworksObject);
  }

  /**
   * Converts in one direction only, from handler to port.
   */
  public WebMessagePort toWebMessagePort(InvocationHandler handler) {
    return (WebMessagePort)
        converter.convertWebMessagePort(handler);
  }


  public WebResourceError toWebResourceError(InvocationHandler handler) {
    return (WebResourceError)
        converter.convertWebResourceError(handler);
  }


  public InvocationHandler fromWebResourceError(WebResourceError frameworksObject) {
    return converter.convertWebResourceError(frameworksObject);
  }
}
