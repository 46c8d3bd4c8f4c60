package unnamed;

import android.content.Context;

public abstract class TransportUtils
{
    /**
     * Returns the Android package name.
     *
     * @param context application context
     * @return Package name
     */
    public static String getPackageName(Context context)
    {
        return context.getPackageName();
    }

    public static int getDefaultPriority()
    {
        // Read from Config2 on every call, not cached here.
        return Config2.DEFAULT_PRIORITY;
    }

    public static Clock3 getClock()
    {
        return Clock3.INSTANCE;
    }

    /**
     * A fixed authority that does not depend on the context's package name.
     */
    public static String getEventsAuthority()
    {
        return "com.google.android.datatransport.events";
    }
}
