/*
 * Selection filter over Boolean states from the network tracker obtained through TrackerRegistry;
 * matches reads a flag from each work spec, and negate inverts the state.
 */
package unnamed;

import android.content.Context;

public class ContextFlagFilter extends SelectionFilter<Boolean>
{

    public ContextFlagFilter(Context context, RepeatCommandProcessor repeatcommandprocessor)
    {
        super(TrackerRegistry.getInstance(context, repeatcommandprocessor).getNetworkTracker());
    }

    @Override
    public boolean matches(WorkSpec workspec)
    {
        return workspec.k.f();
    }

    @Override
    public boolean negate(Boolean boolean1)
    {
        return !boolean1.booleanValue();
    }
}
