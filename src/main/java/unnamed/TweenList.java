/*
 * Keeps an ordered list of Tween objects, starting them as they are added and advancing them
 * together after dropping finished ones that ask to be removed.
 */
package unnamed;

import java.util.Vector;

public class TweenList {

    public final Vector items = new Vector();
    public boolean isUpdating = false;

    /**
     * Equal tweens are not listed twice, but a tween still flagged needsStart is started even when
     * it is already present.
     */
    public TweenList add(final Tween tween) {
        if (!items.contains(tween)) {
            items.add(tween);
        }
        if (tween.needsStart) {
            tween.start();
        }
        return this;
    }

    /**
     * Removal walks backwards so deleting an element does not shift unvisited indices. Cleanup
     * runs even while isUpdating is set, and a negative dt advances the tweens in reverse list
     * order.
     */
    public void update(final double dt) {

        //remove items from list if complete and removeOnComplete
        for (int i = items.size() - 1; i >= 0; i--) {
            Tween item = (Tween) items.get(i);
            if (item.isComplete() && item.removeOnComplete) {
                items.removeElementAt(i);
                item.release();
            }
        }

        if (isUpdating) {
            return;
        }

        if (dt >= 0.0) {
            for (int i = 0; i < items.size(); i++) {
                ((Tween) items.get(i)).update(dt);
            }
        } else {
            for (int i = items.size() - 1; i >= 0; i--) {
                ((Tween) items.get(i)).update(dt);
            }
        }
    } // update()

} // TweenList
