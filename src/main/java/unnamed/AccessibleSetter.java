/*
 * Turns off Java language access checks on any given reflective member.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class AccessibleSetter extends Accessor
{

    @Override
    public void makeAccessible(AccessibleObject ao)
    {
        ao.setAccessible(true);
    }
}
