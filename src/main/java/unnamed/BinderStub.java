/*
 * Binder that also declares IInterface and adds no members.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public class BinderStub extends Binder implements IInterface {
}
