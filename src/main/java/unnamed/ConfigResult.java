/*
 * Immutable AutoValue value for the outcome of a configuration step: a status, a message and a
 * retry delay, built through the nested builder.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ConfigResult {

  public enum Status {
    OK,

    /** A Configure error has occurred. */
    BAD_CONFIG,

    /** An Authentication error has occurred. */
    AUTH_ERROR
  }

  /**
   * Presets the retry delay to 0, so callers only set status and message; AutoValue's build throws
   * if either of those is left unset.
   */
  public static Builder builder() {
    return new AutoValue_ConfigResult.Builder().setRetryDelay(0L);
  }

  public abstract Status getStatus();

  public abstract String getMessage();

  public abstract long getRetryDelay();

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setStatus(Status value);

    public abstract Builder setMessage(String value);

    public abstract Builder setRetryDelay(long value);

    public abstract ConfigResult build();
  }
}
