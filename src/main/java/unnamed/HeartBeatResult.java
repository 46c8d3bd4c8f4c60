/*
 * Value object holding a user agent string and a list of date strings. Both are required and kept
 * in final fields.
 */
package unnamed;

import java.util.List;

public final class HeartBeatResult extends HeartBeatResultBase {
  public final String userAgent;
  public final List<String> usedDates;

  public HeartBeatResult(String userAgent, List<String> usedDates) {
    // Null arguments fail at once with NullPointerException, so the accessors, equals and hashCode
    // never see null.
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    }
    this.userAgent = userAgent;
    if (usedDates == null) {
      throw new NullPointerException("Null usedDates");
    }
    this.usedDates = usedDates;
  }

  @Override
  public List<String> getUsedDates() {
    return usedDates;
  }

  @Override
  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the base type's getters, so it can equal any HeartBeatResultBase with the
    // same user agent and list.
    if (o instanceof HeartBeatResultBase) {
      HeartBeatResultBase that = (HeartBeatResultBase) o;
      return userAgent.equals(that.getUserAgent()) && usedDates.equals(that.getUsedDates());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes both field hashes by XOR and multiplication with 1000003, so equal fields give equal
    // hashes.
    int h = 1000003;
    h ^= userAgent.hashCode();
    h *= 1000003;
    h ^= usedDates.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "HeartBeatResult{userAgent=" + userAgent + ", usedDates=" + usedDates + "}";
  }
}
