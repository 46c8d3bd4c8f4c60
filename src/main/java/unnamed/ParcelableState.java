package unnamed;

import android.os.Parcelable;

/**
 * Interface for saving and restoring state using parcelable objects
 *
 */
public interface ParcelableState
{

    /**
     * Save the state into a parcelable object.
     *
     * @return a parcelable object that can represent the state.
     */
    Parcelable save();

    /**
     * Restore the state from a previously saved parcelable object.
     *
     * @param savedState
     */
    void restore(Parcelable savedState);

}
