/*
 * Immutable AutoValue value of backend name, optional extras bytes and priority. newBuilder
 * presets DEFAULT priority, withPriority copies the other fields into a new instance, and toString
 * renders extras as unwrapped Base64.
 */
package unnamed;

import android.util.Base64;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class TransportContext {
  public abstract String getBackendName();

  // May be null.
  public abstract byte[] getExtras();

  public abstract Priority getPriority();

  public static Builder newBuilder() {
    // Presetting DEFAULT lets callers omit setPriority.
    return new AutoValue_TransportContext.Builder().setPriority(Priority.DEFAULT);
  }

  public boolean hasExtras() {
    return getExtras() != null;
  }

  /**
   * Builds a fresh instance from this one's fields, changing only the priority.
   */
  public TransportContext withPriority(Priority priority) {
    return newBuilder()
            .setBackendName(getBackendName())
            .setPriority(priority)
            .setExtras(getExtras())
            .build();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setBackendName(String backendName);

    public abstract Builder setExtras(byte[] extras);

    public abstract Builder setPriority(Priority priority);

    public abstract TransportContext build();
  }

  @Override
  public final String toString() {
    return String.format(
            "TransportContext(%s, %s, %s)",
            getBackendName(),
            getPriority(),
            getExtras() == null ? "" : Base64.encodeToString(getExtras(), Base64.NO_WRAP));
  }
}
