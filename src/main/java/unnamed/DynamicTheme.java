/*
 * Holds a named theme with a start and an end calendar time as a mutable bean whose fields are
 * public and also reachable through plain getters and setters.
 */
package unnamed;

import java.util.GregorianCalendar;

public class DynamicTheme {
  public String name;
  public GregorianCalendar startTime;
  public GregorianCalendar endTime;

  public DynamicTheme() {}

  public GregorianCalendar getEndTime() {
      return endTime;
  }

  public String getName() {
      return name;
  }

  public GregorianCalendar getStartTime() {
      return startTime;
  }

  public void setEndTime(GregorianCalendar endTime) {
      this.endTime = endTime;
  }

  public void setName(String name) {
      this.name = name;
  }

  public void setStartTime(GregorianCalendar startTime) {
      this.startTime = startTime;
  }

  @Override
  public String toString() {
      // Embeds each GregorianCalendar through its own toString, so the text is long, and an unset
      // time prints as null.
      return "DynamicTheme{" +
              "name='" + name + '\'' +
              ", startTime=" + startTime +
              ", endTime=" + endTime +
              '}';
  }
}
