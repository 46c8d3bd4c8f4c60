/*
 * AutoValue value that holds a Context, a backend name and two TimeSource clocks. create passes
 * the name second because the generated constructor takes its arguments in getter declaration
 * order: context, name, firstClock, secondClock.
 */
package unnamed;

import android.content.Context;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Config {

    private static final String DEFAULT_BACKEND_NAME = "";

    public abstract Context getContext();

    /**
     * The name for the backend.
     */
    public abstract String getBackendName();

    public abstract TimeSource getFirstClock();

    public abstract TimeSource getSecondClock();

    public static Config create(
            Context context,
            TimeSource firstClock,
            TimeSource secondClock,
            String name) {
        return new AutoValue_Config(context, name, firstClock, secondClock);
    }
}
