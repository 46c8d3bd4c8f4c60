/*
 * AutoValue type holding a list of SessionConfig, with a factory and a matching encoder.
 */
package unnamed;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class ItemList2 {

    public abstract List<SessionConfig> items();

    public static ItemList2 of(List<SessionConfig> list) {
        return new AutoValue_ItemList2(list);
    }

    /**
     * Builds a new encoder on every call, registering AutoItemList2Encoder.CONFIG and leaving out
     * null values.
     */
    public static Encoder defaultRequest() {
        return new DataEncoderBuilder()
                .registerModule(AutoItemList2Encoder.CONFIG)
                .setIgnoreNullValues(true)
                .buildEncoder();
    }
}
