/*
 * Compares a planned connection route with the route actually established and returns a step code.
 * Single-hop and multi-hop plans each have their own check. When no route is established yet,
 * classifySingle picks the first step from the plan alone.
 */
package unnamed;

public class RouteComparator implements RouteDirector
{
    // Returns -1 when the actual route cannot reach the planned one, 0 when done, otherwise the next step.
    @Override
    public int compare(ConnectionRoute connectionRoute, ConnectionRoute connectionRoute2)
    {
        ArgChecks.notNull(connectionRoute, "Planned route");
        int cmp;
        // A null actual route, or one without hops, means nothing is established yet.
        if (connectionRoute2 == null || connectionRoute2.getHopCount() < 1)
        {
            cmp = classifySingle(connectionRoute);
        }
        else if (connectionRoute.getHopCount() > 1)
        {
            cmp = compareMultiSegment(connectionRoute, connectionRoute2);
        }
        else
        {
            cmp = compareSingleSegment(connectionRoute, connectionRoute2);
        }
        return cmp;
    }

    public int compareSingleSegment(ConnectionRoute planned, ConnectionRoute actual)
    {
        int cmp;
        // A single-hop plan fails if the actual route has more hops, a different proxy or
        // connected state, or a different local address when the plan names one.
        if (actual.getHopCount() > 1)
        {
            cmp = -1;
        }
        else if (!planned.getProxy().equals(actual.getProxy()))
        {
            cmp = -1;
        }
        else if (planned.isConnected() != actual.isConnected())
        {
            cmp = -1;
        }
        else if (planned.getLocalAddress() != null && !planned.getLocalAddress().equals(actual.getLocalAddress()))
        {
            cmp = -1;
        }
        else
        {
            cmp = 0;
        }
        return cmp;
    }

    public int classifySingle(ConnectionRoute planned)
    {
        int result;
        // Multi-hop plans start with step 2, single-hop plans with step 1.
        if (planned.getHopCount() > 1)
        {
            result = 2;
        }
        else
        {
            result = 1;
        }
        return result;
    }

    public int compareMultiSegment(ConnectionRoute planned, ConnectionRoute actual)
    {
        int cmp;
        // The actual route must itself be multi-hop, use the same proxy and not exceed the planned
        // hop count.
        if (actual.getHopCount() <= 1)
        {
            cmp = -1;
        }
        else if (!planned.getProxy().equals(actual.getProxy()))
        {
            cmp = -1;
        }
        else
        {
            int plannedHops = planned.getHopCount();
            int actualHops = actual.getHopCount();
            if (plannedHops < actualHops)
            {
                cmp = -1;
            }
            else
            {
                // Only the hops before the actual route's last one are compared. With 3 planned
                // hops and 2 actual ones, only hop 0 is checked, and the result is 4 because the
                // plan is longer.
                for (int i = 0; i < actualHops - 1; i++)
                {
                    if (!planned.getHopTarget(i).equals(actual.getHopTarget(i)))
                    {
                        return -1;
                    }
                }
                if (plannedHops > actualHops)
                {
                    cmp = 4;
                }
                else if (actual.isSecure() && !planned.isSecure())
                {
                    cmp = -1;
                }
                else if (actual.isLayered() && !planned.isLayered())
                {
                    cmp = -1;
                }
                else if (planned.isSecure() && !actual.isSecure())
                {
                    cmp = 3;
                }
                else if (planned.isLayered() && !actual.isLayered())
                {
                    cmp = 5;
                }
                else if (planned.isConnected() != actual.isConnected())
                {
                    cmp = -1;
                }
                else
                {
                    cmp = 0;
                }
            }
        }
        return cmp;
    }
}
