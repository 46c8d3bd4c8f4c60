/*
 * Abstract element with a public mode field and a selection slope constant; collectNames adds no
 * names.
 */
package unnamed;

import java.util.HashSet;

public abstract class SelectableBase extends BaseElement {
    public static final float SELECTION_SLOPE = 20f;
    public int mode = DEFAULT_MODE;

    @Override
    public void collectNames(HashSet<String> names) {
       
    }
}
