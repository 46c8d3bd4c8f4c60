/*
 * Holds a string key with Integer start and end bounds, equal only when all three match.
 */
package unnamed;

public class RangeKey {

  public String key;
  public Integer start;
  public Integer end;

  public RangeKey(String key, Integer start, Integer end) {
    this.key = key;
    this.start = start;
    this.end = end;
  }

  public Integer getStart() {
    return this.start;
  }

  public Integer getEnd() {
    return this.end;
  }

  public String getKey() {
    return this.key;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof RangeKey)) {
      return false;
    }

    return key.equals(((RangeKey)object).getKey())
        && start.equals(((RangeKey)object).getStart())
        && end.equals(((RangeKey)object).getEnd());
  }

  @Override
  public int hashCode() {
    // Uses end alone, which keeps equal keys hashing alike; keys sharing an end but differing in
    // key or start share a hash.
    return end.hashCode();
  }
}
