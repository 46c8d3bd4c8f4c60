package unnamed;

/**
 * Base of the elastic curves: an amplitude and a period that each apply only once set.
 */
public abstract class ElasticEase extends Ease {
    public double amplitude;
    public double period;
    public boolean hasAmplitude;
    public boolean hasPeriod;
}
