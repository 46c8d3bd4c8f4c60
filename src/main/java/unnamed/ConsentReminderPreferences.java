/*
 * Keeps one persistent boolean, read with a default of false and written through a single
 * committed DataModel transaction.
 */
package unnamed;

public class ConsentReminderPreferences extends DataModel {
    public static final String AVAILABLE = "consentReminderAvailable";
    public static final String MODEL_KEY = "ConsentReminder";

    public ConsentReminderPreferences(ConfigSource configSource) {
        super(MODEL_KEY, configSource);
        addPersistent(AVAILABLE, Boolean.class);
    }

    public boolean isAvailable() {
        return get(AVAILABLE, Boolean.FALSE).booleanValue();
    }

    public void setAvailable(boolean available) {
        beginTransaction().put(AVAILABLE, available).commit();
    }

}
