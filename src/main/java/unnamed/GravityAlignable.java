package unnamed;

/**
 * A widget whose content is placed by two gravity settings: across (setBackgroundTint) and up
 * and down (setTintColor), as CheckBoxWidget does.
 */
public interface GravityAlignable {
    void setBackgroundTint(int gravity);

    void setTintColor(int gravity);
}
