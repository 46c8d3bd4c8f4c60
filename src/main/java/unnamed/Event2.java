/*
 * AutoValue value type carrying a payload with a priority, an optional code and optional extras.
 * The factories leave the code null and choose between DEFAULT and HIGHEST priority.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Event2<T> {
    public static <T> Event2<T> ofDefault(T object){
        return new AutoValue_Event2<>(null, object, Priority.DEFAULT, null);
    }

    public static <T> Event2<T> ofWithExtras(T object, EventExtras extras){
        return new AutoValue_Event2<>(null, object, Priority.DEFAULT, extras);
    }
    public static <T> Event2<T> ofHighestPriority(T object){ return new AutoValue_Event2<>(null, object, Priority.HIGHEST, null);}
    /**
     * Marks getters that may return null; every factory here passes null for the code.
     */
    @interface Nullable {}

    @Nullable
    public abstract Integer getCode();
    public abstract T getPayload();
    public abstract Priority getPriority();
    @Nullable
    public abstract EventExtras getExtras();

}
