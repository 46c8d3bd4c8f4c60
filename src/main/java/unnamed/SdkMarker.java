/*
 * Empty marker interface annotated KeepForSdk; it declares no methods.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface SdkMarker {

}
