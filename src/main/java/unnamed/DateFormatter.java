package unnamed;

import java.text.DateFormat;

/**
 * The styles a date or time is shown in, in the device's locale (see DateUtils).
 */
public class DateFormatter {
    public enum DateFormatStyle {
        SHORT(DateFormat.SHORT), MEDIUM(DateFormat.MEDIUM), LONG(DateFormat.LONG), FULL(DateFormat.FULL);

        /** The java.text.DateFormat style of the same name. */
        public final int style;

        DateFormatStyle(int style) {
            this.style = style;
        }
    }
}
