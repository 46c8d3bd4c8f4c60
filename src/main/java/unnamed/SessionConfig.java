/*
 * Immutable session configuration built through an AutoValue builder. builder() returns the
 * concrete SessionConfigImpl.Builder, and build() produces the finished instance.
 */
package unnamed;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class SessionConfig {

  public static Builder builder() {
    return new SessionConfigImpl.Builder();
  }


  public abstract ConfigEntry getTarget();

  public abstract List<SessionItem> getItems();

  public abstract Integer getCount();

  public abstract String getTitle();

  public abstract ScheduleType getSchedule();

  public abstract long getStartTime();

  public abstract long getEndTime();

  @AutoValue.Builder
  public static abstract class Builder {

    public abstract Builder setTarget(ConfigEntry product);

    public abstract Builder setItems(List<SessionItem> items);

    public abstract Builder setCount(Integer count);

    /**
     * Convenience form: the int is boxed to an Integer and forwarded to setCount.
     */
    public Builder setCountValue(int count) {
      return this.setCount(count);
    }

    public abstract Builder setTitle(String title);

    /**
     * Forwards unchanged to setTitle.
     */
    public Builder setTitleValue(String title) {
      return this.setTitle(title);
    }

    public abstract Builder setSchedule(ScheduleType schedule);

    public abstract Builder setStartTime(long startTime);

    public abstract Builder setEndTime(long endTime);

    /**
     * AutoValue's build fails if any property was never set, so every setter, including those for
     * start and end time, must be called before this one.
     */
    public abstract SessionConfig build();

  }

}
