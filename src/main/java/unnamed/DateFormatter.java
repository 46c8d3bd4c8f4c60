package unnamed;

import java.text.DateFormat;

/**
 * Date formatting styles: the lengths java.text.DateFormat knows, for the date and the time part
 * (DateUtils.formatDate).
 */
public class DateFormatter {
    public enum DateFormatStyle {
        SHORT(DateFormat.SHORT),
        MEDIUM(DateFormat.MEDIUM),
        LONG(DateFormat.LONG),
        FULL(DateFormat.FULL);

        public final int style;

        DateFormatStyle(int style) {
            this.style = style;
        }
    }
}
