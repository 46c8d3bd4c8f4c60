/*
 * Immutable record of a long duration, an int count and a CounterPolicy, exposing the count
 * through Ranked. The Builder collects the three values with chained setters, and build() copies
 * them into a new instance.
 */
package unnamed;

public class TimedLimit
    implements Ranked
{
  public final long duration;
  public final int count;
  public final CounterPolicy policy;
  
  public static Builder builder()
  {
    return new Builder();
  }
  
  @Override
  public int getCount()
  {
    return this.count;
  }
  
  public TimedLimit(long paramLong, int paramInt, CounterPolicy paramCounterPolicy)
  {
    this.duration = paramLong;
    this.count = paramInt;
    this.policy = paramCounterPolicy;
  }
  
  /**
   * Unset fields reach build() as 0, 0 and null, so builder().build() gives a zero-duration,
   * zero-count limit with no policy.
   */
  public static class Builder
  {
    public long duration;
    public int count;
    public CounterPolicy policy;
    
    public TimedLimit build()
    {
      return new TimedLimit(this.duration, this.count, this.policy);
    }
    
    public Builder setPolicy(CounterPolicy paramCounterPolicy)
    {
      this.policy = paramCounterPolicy;
      return this;
    }
    
    public Builder setCount(int paramInt)
    {
      this.count = paramInt;
      return this;
    }
    
    public Builder setDuration(long paramLong)
    {
      this.duration = paramLong;
      return this;
    }
  }
}
