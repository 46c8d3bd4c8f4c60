package unnamed;

/** Holds the one pending reminder; the lobby clears it (null) when it starts. */
public class ReminderScheduler {
    public Object reminder;

    public void setReminder(Object reminder) {
        this.reminder = reminder;
    }
}
