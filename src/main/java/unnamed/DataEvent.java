/*
 * Event record carrying one refresh mode in a final field; of is shorthand for the constructor.
 */
package unnamed;

public class DataEvent extends BaseRecord
{
    public final RefreshModes.RefreshMode payload;

    public DataEvent(RefreshModes.RefreshMode payload)
    {
        this.payload = payload;
    }

    public static DataEvent of(RefreshModes.RefreshMode payload)
    {
        return new DataEvent(payload);
    }
}
