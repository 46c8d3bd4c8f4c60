package unnamed;

/**
 * Event that carries a refresh mode; of() is shorthand for the constructor.
 */
public class DataEvent extends BaseRecord
{
    public final RefreshService.RefreshMode payload;

    public DataEvent(RefreshService.RefreshMode payload)
    {
        this.payload = payload;
    }

    public static DataEvent of(RefreshService.RefreshMode payload)
    {
        return new DataEvent(payload);
    }
}
