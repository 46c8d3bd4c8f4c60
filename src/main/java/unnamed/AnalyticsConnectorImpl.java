/*
 * Validates analytics calls and passes them to a single measurement SDK instance shared by the
 * whole process. getInstance builds that instance lazily with double-checked locking on the class.
 * It creates the SDK through a zzdn factory call, with a bundle that may carry the default
 * data-collection flag. When data collection is configurable, it also subscribes to SdkOptions
 * events that push later flag changes into that same SDK. The logging and property methods run
 * AnalyticsEventValidator checks and silently drop any call that fails. registerAnalyticsListener
 * keeps at most one listener wrapper per origin, and only for the "fiam" and "clx" origins.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzdn;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl
  implements AnalyticsConnector
{
  /**
   * Volatile so that the unlocked first null check in getInstance sees an instance fully published
   * by the thread that assigned it inside the lock.
   */
  public static volatile AnalyticsConnector instance = null;
  public final AppMeasurementSdk measurementSdk;
  /**
   * Keyed by origin, holding the FiamListener or ClxListener wrapper stored by
   * registerAnalyticsListener; a concurrent map so hasListener can read it without locking.
   */
  public final Map<String, ?> listeners;
  
  public AnalyticsConnectorImpl(AppMeasurementSdk measurementSdk)
  {
    Preconditions.checkNotNull(measurementSdk);
    this.measurementSdk = measurementSdk;
    this.listeners = new ConcurrentHashMap<>();
  }
  
  @KeepForSdk
  public static AnalyticsConnector getInstance(AppContext appContext, Context context, EventRegistry eventRegistry)
  {
    Preconditions.checkNotNull(appContext);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(eventRegistry);
    // The application context must be non-null even though the SDK is created from the passed
    // context itself.
    Preconditions.checkNotNull(context.getApplicationContext());
    if (instance == null)
    {
      synchronized (AnalyticsConnectorImpl.class)
      {
        // Second check under the lock: another thread may have created the instance between the
        // first check and taking the lock.
        if (instance == null)
        {
          // Holds at most the one dataCollectionDefaultEnabled flag and stays empty when data
          // collection is not configurable.
          Bundle bundle = new Bundle(1);
          if (appContext.isDataCollectionConfigurable())
          {
            // Forward later changes of the data collection flag to the SDK
            eventRegistry.subscribeOn(SdkOptions.class, Runnable::run, event -> {
              boolean enabled = ((SdkOptions) event.getPayload()).enabled;
              // The creating thread holds this lock until instance is assigned, so an event
              // handled on another thread during creation waits here instead of failing the null
              // check.
              synchronized (AnalyticsConnectorImpl.class)
              {
                ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance)).measurementSdk.zza(enabled);
              }
            });
            bundle.putBoolean("dataCollectionDefaultEnabled", appContext.isDataCollectionDefaultEnabled());
          }
          instance = new AnalyticsConnectorImpl(zzdn.zza(context, null, null, null, bundle).zzb());
        }
      }
    }
    return instance;
  }
  
  @Override
  @KeepForSdk
  public void setConditionalUserProperty(AnalyticsConnector.ConditionalUserProperty property)
  {
    // An invalid property is dropped with no exception and no signal to the caller.
    if (!AnalyticsEventValidator.isValidConditionalUserProperty(property)) {
      return;
    }
    this.measurementSdk.setConditionalUserProperty(AnalyticsEventValidator.toBundle(property));
  }
  
  @Override
  @KeepForSdk
  public void logEvent(String origin, String name, Bundle params)
  {
    // A null params becomes an empty Bundle so the validators and adjustParams always get a bundle
    // to read.
    if (params == null) {
      params = new Bundle();
    }
    // Checks run in order: origin, then event name with params, then whether the event is allowed
    // for that origin; adjustParams runs only after all three pass.
    if (!AnalyticsEventValidator.isValidOrigin(origin)) {
      return;
    }
    if (!AnalyticsEventValidator.isValidEvent(name, params)) {
      return;
    }
    if (!AnalyticsEventValidator.isAllowedForOrigin(origin, name, params)) {
      return;
    }
    AnalyticsEventValidator.adjustParams(origin, name, params);
    this.measurementSdk.logEvent(origin, name, params);
  }
  
  @Override
  @KeepForSdk
  public void setUserProperty(String origin, String name, Object value)
  {
    if (!AnalyticsEventValidator.isValidOrigin(origin)) {
      return;
    }
    if (!AnalyticsEventValidator.isValidUserProperty(origin, name)) {
      return;
    }
    this.measurementSdk.setUserProperty(origin, name, value);
  }
  
  @Override
  @KeepForSdk
  public void clearConditionalUserProperty(String userPropertyName, String clearEventName, Bundle clearEventParams)
  {
    // The clear event is validated only when a name is given; a null name skips validation and the
    // call is forwarded.
    if ((clearEventName != null) && (!AnalyticsEventValidator.isValidEvent(clearEventName, clearEventParams))) {
      return;
    }
    this.measurementSdk.clearConditionalUserProperty(userPropertyName, clearEventName, clearEventParams);
  }
  
  @Override
  @KeepForSdk
  public Map<String, Object> getUserProperties(boolean includeInternal)
  {
    return this.measurementSdk.getUserProperties(null, null, includeInternal);
  }
  
  @Override
  @KeepForSdk
  public int getMaxUserProperties(String origin)
  {
    return this.measurementSdk.getMaxUserProperties(origin);
  }
  
  @Override
  @KeepForSdk
  public List<AnalyticsConnector.ConditionalUserProperty> getConditionalUserProperties(String userPropertyName, String userPropertyNamePrefix)
  {
    List<AnalyticsConnector.ConditionalUserProperty> properties = new ArrayList<>();
    // Each SDK bundle is converted back to a property object; the list is empty when the SDK
    // returns no bundles.
    for (Bundle bundle : this.measurementSdk.getConditionalUserProperties(userPropertyName, userPropertyNamePrefix)) {
      properties.add(AnalyticsEventValidator.fromBundle(bundle));
    }
    return properties;
  }
  
  @Override
  @KeepForSdk
  public AnalyticsConnector.Registration registerAnalyticsListener(String origin, AnalyticsConnector.AnalyticsListener listener)
  {
    // A null listener throws, while an invalid origin only returns null.
    Preconditions.checkNotNull(listener);
    if (!AnalyticsEventValidator.isValidOrigin(origin)) {
      return null;
    }
    // One registration per origin: a second call returns null and keeps the existing wrapper.
    if (hasListener(origin)) {
      return null;
    }
    AppMeasurementSdk sdk = this.measurementSdk;
    Object wrapper;
    if ("fiam".equals(origin)) {
      wrapper = new FiamListener(sdk, listener);
    } else if ("clx".equals(origin)) {
      wrapper = new ClxListener(sdk, listener);
    } else {
      wrapper = null;
    }
    // Origins other than "fiam" and "clx" get no wrapper, so nothing is stored and null is
    // returned.
    if (wrapper != null)
    {
      ((Map) this.listeners).put(origin, wrapper);
      // The returned Registration overrides nothing; the wrapper stays in the map regardless.
      return new AnalyticsConnector.Registration() {};
    }
    return null;
  }
  
  public final boolean hasListener(String origin)
  {
    // An empty origin always counts as unregistered; for any other origin both the key and a
    // non-null value must be present.
    return (!origin.isEmpty()) && (this.listeners.containsKey(origin)) && (this.listeners.get(origin) != null);
  }
}
