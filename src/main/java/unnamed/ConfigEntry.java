/*
 * Immutable value that pairs a client type with client info, created through the
 * AutoValue-generated builder returned by builder().
 */
package unnamed;

import com.google.auto.value.AutoValue;

/**
 * Stores the Config Entry info.
 */
@AutoValue
public abstract class ConfigEntry {

  /**
   * Each constant carries a fixed integer code: 0 for UNKNOWN and 23 for ANDROID_FIREBASE.
   */
  public enum ClientType {
    UNKNOWN(0),
    ANDROID_FIREBASE(23);

    public final int code;

    ClientType(int code) {
      this.code = code;
    }
  }

  /**
   * Prepare a new ConfigEntry.
   */
  public static Builder builder() {
    return new AutoValue_ConfigEntry.Builder();
  }

  public abstract ClientType clientType();

  public abstract ClientInfo clientInfo();

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setClientType(ClientType clientType);

    public abstract Builder setClientInfo(ClientInfo clientInfo);

    public abstract ConfigEntry build();
  }
}
